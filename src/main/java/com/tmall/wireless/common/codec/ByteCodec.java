/*
 * Declares a two-way byte-array transform: compress and decompress each take raw bytes and return
 * bytes.
 */
package com.tmall.wireless.common.codec;

public abstract interface ByteCodec
{
  public abstract byte[] compress(byte[] data);
  
  public abstract byte[] decompress(byte[] data);
}

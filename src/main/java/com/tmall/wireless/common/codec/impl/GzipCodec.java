/*
 * Turns byte arrays into gzip data and back, entirely in memory, using the java.util.zip GZIP
 * streams. Both directions return null for null input. They also log and return null on any
 * IOException, so callers must treat null as failure. Each method opens its streams inside try and
 * closes any that are still referenced in finally, printing and swallowing errors from close.
 */
package com.tmall.wireless.common.codec.impl;

import android.taobao.util.TaoLog;

import com.tmall.wireless.common.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec
  implements ByteCodec
{
  @Override
  public byte[] compress(byte[] data)
  {
    if (data == null) {
      return null;
    }
    ByteArrayOutputStream byteStream = null;
    GZIPOutputStream gzipStream = null;
    try
    {
      byteStream = new ByteArrayOutputStream();
      gzipStream = new GZIPOutputStream(byteStream);
      gzipStream.write(data);
      // Closing the gzip stream finishes it and writes the gzip trailer into byteStream, so
      // reading the buffer before this would give truncated data.
      gzipStream.close();
      // already closed, so the cleanup below must not close it again
      gzipStream = null;
      // Returns a copy of everything written so far; the finally block still runs before the
      // caller receives it.
      return byteStream.toByteArray();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      TaoLog.Loge("TMALL", "Error occured when compressing data: " + e.getMessage());
      return null;
    }
    finally
    {
      if (byteStream != null) {
        try
        {
          byteStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (gzipStream != null) {
        try
        {
          gzipStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  @Override
  public byte[] decompress(byte[] data)
  {
    if (data == null) {
      return null;
    }
    ByteArrayOutputStream byteStream = null;
    GZIPInputStream gzipStream = null;
    try
    {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
      gzipStream = new GZIPInputStream(inputStream);
      byteStream = new ByteArrayOutputStream();
      // Reads the inflated output in 2048-byte chunks, so input of any size is handled without
      // knowing the decompressed length in advance.
      byte[] buffer = new byte[2048];
      while (true)
      {
        int read = gzipStream.read(buffer);
        // read returns -1 at end of stream, and a zero count is treated as the end too.
        if (read <= 0) {
          break;
        }
        byteStream.write(buffer, 0, read);
      }
      byteStream.flush();
      byte[] result = byteStream.toByteArray();
      gzipStream.close();
      byteStream.close();
      return result;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      TaoLog.Loge("TMALL", "Error occured when decompressing data: " + e.getMessage());
      return null;
    }
    finally
    {
      // Input that is not gzip or is truncated throws IOException from the constructor or from
      // read, which ends in the catch above and yields null.
      if (gzipStream != null) {
        try
        {
          gzipStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (byteStream != null) {
        try
        {
          byteStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}

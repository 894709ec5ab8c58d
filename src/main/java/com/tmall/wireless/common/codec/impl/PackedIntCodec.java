/*
 * Decodes a byte array by reading it as big-endian 32-bit ints and unpacking those ints into
 * bytes. The upper half of the second int sets how many equal blocks the remaining ints are split
 * into. Each block becomes a two-row byte table, and the links in that table choose which bytes
 * are written and in what order.
 */
package com.tmall.wireless.common.codec.impl;

import com.tmall.wireless.common.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

public class PackedIntCodec
  implements ByteCodec
{
  private byte[] unpack(int[] values)
  {
    // the block count is stored inverted in the upper half of the second int
    int blockCount = ~values[1] >>> 16;
    // Integer division drops leftover ints: for example, 10 ints with a block count of 2 give
    // blocks of 4 starting at indices 2 and 6. A block count of zero throws ArithmeticException,
    // which decompress turns into null.
    int blockLength = (values.length - 2) / blockCount;
    ArrayList<int[]> blocks = new ArrayList<>();
    for (int i = 0; i < blockCount; i++)
    {
      int[] block = new int[blockLength];
      System.arraycopy(values, i * blockLength + 2, block, 0, block.length);
      blocks.add(block);
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    Iterator<int[]> iterator = blocks.iterator();
    while (iterator.hasNext())
    {
      int[] block = iterator.next();
      // Same as new byte[2][block.length]; row 0 holds data bytes and row 1 holds link indices.
      byte[][] rows = (byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, block.length });
      for (int k = 0; k < block.length; k++)
      {
        int value = block[k];
        // Only the low 16 bits of each int are used. Entry 0 yields the starting index in row 0.
        // Later entries swap their byte order at even positions, subtract the link byte, invert
        // the link and add k - 1.
        if (k == 0)
        {
          rows[0][k] = ((byte)(value >>> 8));
          rows[1][k] = ((byte)(value & 0xFF));
          rows[0][k] = ((byte)(rows[0][k] + ~(rows[1][k] & 0xFF)));
        }
        else
        {
          if (k % 2 == 0)
          {
            rows[1][k] = ((byte)(value >>> 8));
            rows[0][k] = ((byte)(value & 0xFF));
          }
          else
          {
            rows[0][k] = ((byte)(value >>> 8));
            rows[1][k] = ((byte)(value & 0xFF));
          }
          rows[0][k] -= rows[1][k];
          rows[1][k] = ((byte)~rows[1][k]);
          rows[0][k] += (byte)(k - 1);
        }
      }
      // the second row links each data byte to the next; a negative link ends the block
      int index = rows[0][0];
      // At most length - 1 bytes are written per block. An index pointing outside the row throws
      // ArrayIndexOutOfBoundsException, which decompress catches.
      for (int k = 0; k < rows[0].length - 1; k++)
      {
        output.write(rows[0][index + 1]);
        index = rows[1][index + 1];
        if (index < 0) {
          break;
        }
      }
    }
    return output.toByteArray();
  }
  
  @Override
  public byte[] compress(byte[] data)
  {
    return null;
  }
  
  @Override
  public byte[] decompress(byte[] data)
  {
    try
    {
      DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
      // Bytes beyond a multiple of four are ignored, so a 10-byte input gives two ints; inputs
      // shorter than eight bytes make the index reads below throw.
      int[] values = new int[data.length / 4];
      int i = 0;
      while (i < values.length)
      {
        values[i] = dataStream.readInt();
        i += 1;
      }
      i = values[0];
      return unpack(values);
    }
    catch (Exception e)
    {
      // Any exception from reading or unpacking, including one from a null array, is printed and
      // the method returns null.
      e.printStackTrace();
    }
    return null;
  }
}

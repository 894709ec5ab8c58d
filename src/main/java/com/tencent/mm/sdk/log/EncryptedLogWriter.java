/*
 * Appends one DES-encrypted log record to a stream, written as a length prefix followed by the
 * ciphertext. The plain record is a local timestamp, the tag and the message joined by spaces, so
 * a reader takes the length from the ByteConverter.intToBytes prefix and then that many bytes.
 */
package com.tencent.mm.sdk.log;

import android.text.format.DateFormat;

import com.tencent.mm.algorithm.ByteConverter;

import java.io.PrintStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class EncryptedLogWriter
{
  public static void writeEncrypted(PrintStream paramPrintStream, byte[] paramArrayOfByte, String paramString1, String paramString2)
  {
    // A null stream, or a null or empty key, tag or message, writes nothing, not even a flush.
    if ((paramPrintStream == null) || (LogUtil.isNullOrEmpty(paramArrayOfByte)) || (LogUtil.isNullOrEmpty(paramString1)) || (LogUtil.isNullOrEmpty(paramString2)))
      return;
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(DateFormat.format("MM-dd kk:mm:ss", System.currentTimeMillis()));
    localStringBuffer.append(" ").append(paramString1).append(" ").append(paramString2);
    String str = localStringBuffer.toString();
    try
    {
      // DESKeySpec uses the first 8 key bytes and throws if fewer are given; that exception is
      // caught below and no record is written.
      DESKeySpec localDESKeySpec = new DESKeySpec(paramArrayOfByte);
      SecretKey localSecretKey = SecretKeyFactory.getInstance("DES").generateSecret(localDESKeySpec);
      Cipher localCipher = Cipher.getInstance("DES");
      // Mode 1 is Cipher.ENCRYPT_MODE.
      localCipher.init(1, localSecretKey);
      // getBytes uses the platform default charset.
      byte[] arrayOfByte = localCipher.doFinal(str.getBytes());
      paramPrintStream.write(ByteConverter.intToBytes(arrayOfByte.length));
      paramPrintStream.write(arrayOfByte);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // The flush runs even after an encryption failure.
    paramPrintStream.flush();
  }
}

/*
 * Writes error messages to the Android log and, through EncryptedLogWriter, to an encrypted
 * stream. logError forwards to logErrorFormatted with no arguments, so its message is used as is.
 */
package com.tencent.mm.sdk.log;

import android.os.Build;
import android.util.Log;

import java.io.PrintStream;

public class DeviceLog
{
  /**
   * Built once at class initialization from Build constants.
   */
  private static final String deviceInfo = "VERSION.RELEASE:[" + Build.VERSION.RELEASE + "] VERSION.CODENAME:[" + Build.VERSION.CODENAME + "] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL + "] BOARD:[" + Build.BOARD + "] DEVICE:[" + Build.DEVICE + "] DISPLAY:[" + Build.DISPLAY + "] FINGERPRINT:[" + Build.FINGERPRINT + "] HOST:[" + Build.HOST + "] MANUFACTURER:[" + Build.MANUFACTURER + "] MODEL:[" + Build.MODEL + "] PRODUCT:[" + Build.PRODUCT + "] TAGS:[" + Build.TAGS + "] TYPE:[" + Build.TYPE + "] USER:[" + Build.USER + "]";
  private static byte[] encryptKey = null;
  private static long lastLogTime = 0L;
  private static int logLevel = 0;
  private static PrintStream logStream;

  public static void logError(String paramString1, String paramString2)
  {
    logErrorFormatted(paramString1, paramString2, null);
  }

  public static void logErrorFormatted(String paramString1, String paramString2, Object... paramArrayOfObject)
  {
    // Messages go out only while logLevel is 4 or less; any higher value silences errors.
    if (logLevel > 4)
      return;
    String str = paramString2;
    // With null arguments the message skips String.format, so a literal % in it is not read as a
    // format specifier.
    if (paramArrayOfObject != null)
      str = String.format(paramString2, paramArrayOfObject);
    Log.e(paramString1, str);
    // The encrypted copy gets an "E/" tag prefix; nothing is written there while the stream or key
    // is null or empty.
    EncryptedLogWriter.writeEncrypted(logStream, encryptKey, "E/" + paramString1, str);
  }
}

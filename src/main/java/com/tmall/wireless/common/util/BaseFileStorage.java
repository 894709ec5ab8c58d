/*
 * Reads and writes byte files in the app's private directories, its assets or any path, and saves
 * images as JPEG files to external storage. A ByteCodec, when given, compresses data before it is
 * written and decompresses it after it is read. The int type picks a directory: 1 means the
 * private "common" directory, or a package-named external folder; 3 means the private "files"
 * directory; 2 means an external camera folder. Every file and asset read goes through readStream,
 * which closes the stream it is given. Failures print a stack trace and give null, false or
 * DataFlag(false) instead of throwing.
 */
package com.tmall.wireless.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.tmall.wireless.common.codec.ByteCodec;
import com.tmall.wireless.common.datatype.DataFlag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseFileStorage
{
  /**
   * Type 1 needs a non-null context and gives a folder named after the package under the storage
   * root, created if absent. Type 2 gives DCIM/100MEDIA, creating any missing parents. Any other
   * type, or a null storage root, gives null.
   */
  public static File getExternalDir(Context context, int type)
  {
    File dir = null;
    File storageRoot = Environment.getExternalStorageDirectory();
    if (storageRoot != null) {
      switch (type)
      {
      case 1:
        if (context != null)
        {
          dir = new File(storageRoot, context.getPackageName());
          if (!dir.exists()) {
            dir.mkdir();
          }
        }
        break;
      case 2:
        // The root's string form is its path, so a root of "/storage" gives
        // "/storage/DCIM/100MEDIA/".
        String path = storageRoot + "/DCIM/100MEDIA/";
        dir = new File(path);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        break;
      default:
        break;
      }
    }
    return dir;
  }
  
  /**
   * Only types 1 and 3 resolve to a directory; the returned file itself is not created here.
   */
  public static File getFile(Context context, int type, String name)
  {
    File dir = getInternalDir(context, type);
    if (dir != null) {
      return new File(dir, name);
    }
    return null;
  }
  
  /**
   * getDir creates the private directory when needed, and mode 0 is Context.MODE_PRIVATE. Type 2
   * has no internal directory here, so it gives null.
   */
  public static File getInternalDir(Context context, int type)
  {
    File dir = null;
    switch (type)
    {
    case 1:
      dir = context.getDir("common", 0);
      break;
    case 3:
      dir = context.getDir("files", 0);
      break;
    default:
      break;
    }
    return dir;
  }
  
  /**
   * Any IOException from opening, reading or decompressing the asset gives null. A null codec
   * returns the raw bytes.
   */
  public static byte[] readAsset(Context context, String name, ByteCodec codec)
  {
    AssetManager assetManager = context.getAssets();
    byte[] data;
    try
    {
      data = readStream(assetManager.open(name));
      if (codec != null) {
        data = codec.decompress(data);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      data = null;
    }
    return data;
  }
  
  /**
   * A missing file is first created empty, so reading a new name gives a zero-length array rather
   * than null.
   */
  protected static byte[] readFile(File dir, String name)
  {
    try
    {
      File file = new File(dir, name);
      if (!file.exists()) {
        file.createNewFile();
      }
      return readStream(new FileInputStream(file));
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e) {}
    return null;
  }
  
  /**
   * Only type 1 ("common") is handled here; every other type, including 3, gives null.
   */
  public static byte[] readFile(Context context, int type, String name, ByteCodec codec)
  {
    byte[] data = null;
    File dir;
    switch (type)
    {
    case 1:
      dir = context.getDir("common", 0);
      break;
    default:
      dir = null;
      break;
    }
    if (dir != null)
    {
      data = readFile(dir, name);
      if (codec != null) {
        data = codec.decompress(data);
      }
    }
    return data;
  }
  
  /**
   * Unlike the directory-based reader, a missing file is not created here; it gives null, as does
   * an empty path.
   */
  public static byte[] readFile(Context context, String path, ByteCodec codec)
  {
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    File file = new File(path);
    if (file.exists()) {
      try
      {
        byte[] data = readStream(new FileInputStream(file));
        if (codec != null) {
          data = codec.decompress(data);
        }
        return data;
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Sizes one buffer from available() and fills it with a single read. A read error gives null,
   * and the stream is closed in every case.
   */
  protected static byte[] readStream(InputStream inputStream)
  {
    byte[] data = null;
    if (inputStream != null)
    {
      BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
      try
      {
        byte[] buffer = new byte[bufferedStream.available()];
        bufferedStream.read(buffer);
        data = buffer;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (bufferedStream != null) {
          try
          {
            bufferedStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return data;
  }
  
  /**
   * Writes JPEG at quality 90 into the type-2 folder, replacing any file with the same name. On
   * success the DataFlag carries the file path.
   */
  public static DataFlag saveBitmap(Context context, Bitmap bitmap, String name)
  {
    if (bitmap != null)
    {
      File dir = getExternalDir(context, 2);
      if (dir != null) {
        try
        {
          File file = new File(dir, name);
          if ((file != null) && (!file.exists())) {
            file.createNewFile();
          }
          FileOutputStream outputStream = new FileOutputStream(file);
          try
          {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
          }
          finally
          {
            // Closing in finally releases the file even when compress throws.
            outputStream.close();
          }
          return new DataFlag(true, file.getPath());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return new DataFlag(false);
  }
  
  public static DataFlag savePicture(Context context, Picture picture, String name)
  {
    if (picture != null) {
      return savePictureDrawable(context, new PictureDrawable(picture), name);
    }
    return new DataFlag(false);
  }
  
  public static DataFlag savePictureDrawable(Context context, PictureDrawable drawable, String name)
  {
    if (drawable != null) {
      // drawableToBitmap draws at the drawable's intrinsic size, at least 1x1 pixels.
      return saveBitmap(context, JsonUtil.drawableToBitmap(drawable), name);
    }
    return new DataFlag(false);
  }
  
  /**
   * The data is compressed before the stream opens, and FileOutputStream truncates an existing
   * file. True is returned only after the flush and close both succeed.
   */
  protected static boolean writeFile(File dir, String name, byte[] data, ByteCodec codec)
  {
    File file = new File(dir, name);
    BufferedOutputStream outputStream = null;
    try
    {
      if (!file.exists()) {
        file.createNewFile();
      }
      if (codec != null) {
        data = codec.compress(data);
      }
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      outputStream.write(data);
      outputStream.flush();
      outputStream.close();
      return true;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
    return false;
  }
  
  /**
   * Types 1 and 3 map to "common" and "files"; any other type gives false without touching the
   * disk.
   */
  public static boolean writeFile(Context context, int type, String name, byte[] data, ByteCodec codec)
  {
    boolean written = false;
    File dir = getInternalDir(context, type);
    if (dir != null) {
      written = writeFile(dir, name, data, codec);
    }
    return written;
  }
}

/*
 * Loads whole files into memory, either from the app's bundled assets or from its private internal
 * storage, and writes byte arrays to private storage. Each method reports failure by returning
 * null or false instead of throwing, and closes its stream in a finally block.
 */
package android.taobao.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FileManagerUtils {
	/**
	 * 取得 Assets 的文件的数据内容，失败时返回 null
	 */
	public static byte[] getAssetsFileData(final Context context,String filename) {
		InputStream inputStream = null;
		try {
			inputStream =  context.getResources().getAssets().open(filename);
			// The buffer is sized from available() and filled by one read call.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			return buffer;
		} catch (Exception e) {
			// Any failure, including a missing asset, yields null rather than an exception.
			return null;
		} finally {
			if (inputStream !=null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读取本地缓存文件
	public static String readFileData(final Context context, String fileName)
	{
		String result = null;
		FileInputStream fin = null;
		try
		{
			fin = context.openFileInput(fileName);
			int length = fin.available();
			// An empty file skips decoding, so the result stays null rather than an empty string.
			if (length > 0)
			{
				byte[] buffer = new byte[length];
				fin.read(buffer);
				// The bytes are decoded as UTF-8 through the HTTP library's EncodingUtils.
				result = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fin != null)
			{
				try
				{
					fin.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	// 写本地缓存文件
	public static boolean writeFileData(final Context context, String fileName, byte[] data)
	{
		boolean result = false;
		FileOutputStream fout = null;
		try
		{
			// MODE_PRIVATE replaces any existing file of that name and keeps it readable only by
			// this app.
			fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fout.write(data);
			fout.close();
			// This is set only after both write and close succeed, so any exception leaves false.
			result = true;
		}
		catch (Exception e){}
		finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				}
				catch (IOException e){}
			}
		}
		return result;
	}
}

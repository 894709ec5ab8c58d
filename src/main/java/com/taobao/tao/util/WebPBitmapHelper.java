/*
 * Decodes WebP image bytes into Android bitmaps through a native library that is copied from
 * assets and loaded at runtime. init must run first. It picks the library copy that matches the
 * device CPU ABI, writes it to storage if it is not already there, loads it with System.load, and
 * sets mInitSuc and mIsSupportWebp. Bytes2Bimap does the decoding and returns null until mInitSuc
 * is true. File2Bitmap, getAssetWebp, getRawWebp and webpStream2Bitmap only gather bytes from
 * their sources and pass them to it, while isWebpFormat decides from the content and URL whether
 * bytes belong on this path.
 */
package com.taobao.tao.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.taobao.util.TaoLog;

import com.google.webp.a_2;
import com.taobao.tao.imagepool.utility.BitmapHelper;
import com.tmall.wireless.hd.utils.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class WebPBitmapHelper {
	private static String filePath = null;
	private static String filesTBSEnginePath = null;
	
	/**
	 * Set true only by init once the native library file has loaded; it gates every decode in
	 * Bytes2Bimap.
	 */
	static boolean mInitSuc= false;
	/**
	 * Set true only when the probe call in init reaches the decoder after a successful load;
	 * isSupportWebp reports it.
	 */
	static boolean mIsSupportWebp= false;
	/**
	 * Stored by init before its null check, so a null argument is stored as well.
	 */
	private static Context context;
	
	/**
	 * Returns null when the library is not loaded, when b is null, or when decoding throws; native
	 * link errors are caught here too, so they reach the caller only as a null result.
	 */
	public static Bitmap Bytes2Bimap(byte[] b) {
		Bitmap ret= null;
		
		if(mInitSuc==true && b!=null) {
			try {
		        int[] w=new int[1];
		        int[] h=new int[1];
		        // The native call fills w[0] and h[0] with the image size and returns the pixel
		        // bytes; single-element arrays act as out-parameters.
		        byte[] imageData=a_2.a(b, b.length, w, h);

		        // Every four bytes become one int pixel, read big-endian (the ByteBuffer default);
		        // for example, a 2x2 image gives 16 bytes and 4 ints.
		        int[] sbc = new int[imageData.length/4];

		        ByteBuffer ib = ByteBuffer.wrap(imageData);
		        IntBuffer ii = ib.asIntBuffer();
		        ii.get(sbc);
	        
				ret= Bitmap.createBitmap(sbc, w[0], h[0], Bitmap.Config.RGB_565);
			}catch (Exception e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	/**
	 * Reads the whole file into a buffer sized from File.length and decodes it; a missing file or
	 * a read error logs a stack trace and yields null. The finally block closes the stream whether
	 * or not decoding succeeds.
	 */
	public static Bitmap File2Bitmap(String filePath) {
		Bitmap ret= null;
		try {
		    File imgFile  = new File(filePath);
		    byte[] buffer =new byte[(int)imgFile.length()];
		    InputStream inStream = new FileInputStream(imgFile);
			try {
				inStream.read(buffer);
				ret= Bytes2Bimap(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Returns null at once for a null or empty name and for any name without ".webp" somewhere in
	 * it, so such assets are never opened.
	 */
	public static Bitmap getAssetWebp(Activity activity, String name) {
		Bitmap ret= null;
		if (name==null || name.equals("")) {
			return ret;
		}
		
		if (name.indexOf(".webp") >= 0) {
			try {
				InputStream is= activity.getAssets().open(name);
				Bitmap decoded= webpStream2Bitmap(is);
				is.close();
				// ret is assigned only after close, so an IOException from close yields null even
				// when decoding worked.
				ret= decoded;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Opens a raw resource by id and decodes it; as in getAssetWebp, a failure on close discards a
	 * decoded bitmap.
	 */
	public static Bitmap getRawWebp(Activity activity, int resId) {
		Bitmap ret= null;
		try {
			InputStream is= activity.getResources().openRawResource(resId);
			Bitmap decoded= webpStream2Bitmap(is);
			is.close();
			ret= decoded;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads a public static Build field by name; any failure, including a missing field or a null
	 * value whose toString throws, yields "Unknown".
	 */
	private static String getFieldReflectively(Build build, String fieldName) {
		String ret = "Unknown";
		Field field;
		try {
			field = Build.class.getField(fieldName);
			ret = field.get(build).toString();
		} catch (Exception ignored) {
		}
		return ret;
	}

	/**
	 * ABI names compared against the lowercased Build.CPU_ABI value.
	 */
	private static final String ARMEABI= "armeabi";
	private static final String MIPS= "mips";
	private static final String X86= "x86";
	
	private static final String SO_LIBRARY_NAME= "libwebp.so";
	/**
	 * Asset paths of the per-ABI library copies, all written out under the same file name.
	 */
	private static final String ARMEABI_PATH= "so/armeabi/"+SO_LIBRARY_NAME;
	private static final String MIPS_PATH= "so/mips/"+SO_LIBRARY_NAME;
	private static final String X86_PATH= "so/x86/"+SO_LIBRARY_NAME;

	/**
	 * Copies the library that matches the CPU ABI from assets to storage area 3 and reports
	 * whether the write succeeded. Only exact matches on "mips" and "x86" pick those copies;
	 * anything else, such as "armeabi-v7a" or "x86_64", falls back to the armeabi copy.
	 */
	private static boolean initSoFile(Context context) {
		boolean ret= false;
		//X86 , MIPS , armeabi(arm)
		String cpu= getFieldReflectively(new Build(), "CPU_ABI");
		// An unreadable ABI is treated as armeabi before lowercasing.
		if (cpu==null || cpu.length()==0 || cpu.equals("Unknown")) {
			cpu= ARMEABI;
		}
		cpu= cpu.toLowerCase();
		
		TaoLog.Logv("TaoSdk.ImgPool", "init webp.so. cpu is "+cpu);
		byte[] buf= null;
		if (cpu.equals(MIPS)) {
			buf= FileStorage.readAsset(context, MIPS_PATH, null);
		} else if (cpu.equals(X86)) {
			buf= FileStorage.readAsset(context, X86_PATH, null);
		} else {
			buf= FileStorage.readAsset(context, ARMEABI_PATH, null);
		}

		if (buf != null) {
			// init looks the file up with the same value 3, so both places must change together.
			ret= FileStorage.writeFile(context, 3, SO_LIBRARY_NAME, buf, null);
		} else {
			TaoLog.Loge("TaoSdk.ImgPool", "init webp.so failed cpu is "+cpu);
		}
		
		return ret;
	}
	
	/**
	 * Stores the context, then reuses an existing library file or copies one, loads it, and probes
	 * the decoder. A null context returns before any file work and leaves both flags as they were.
	 */
	public static void init(Context context) {
		WebPBitmapHelper.context = context;
		
		if (context == null) {
			return;
		}

		File soFile= FileStorage.getFile(context, 3, SO_LIBRARY_NAME);
		boolean bCopyOk = false;
		// A null file from storage leaves bCopyOk false and skips loading entirely.
		if (soFile != null) {
			if (soFile.exists()==true) {
				bCopyOk= true;	
			} else {
				bCopyOk = initSoFile(context);
			}
		}
		
		if (bCopyOk) {
			// The path is looked up again with the same storage value 3 that was used when
			// copying.
			filesTBSEnginePath = FileStorage.getFile(context, 3, SO_LIBRARY_NAME).getAbsolutePath();
			try {
				TaoLog.Logd("TaoSdk.ImgPool", "init webp libray");
				// System.load requires an absolute path, hence getAbsolutePath.
				System.load(filesTBSEnginePath);
				mInitSuc= true;
			} catch (Exception e) {
				mInitSuc=false;
				TaoLog.Loge("TaoSdk.ImgPool", "init webp failed:" + e.getMessage());
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				mInitSuc=false;
				TaoLog.Loge("TaoSdk.ImgPool", "init webp failed(UnsatisfiedLinkError):" + e.getMessage());
				e.printStackTrace();
			} catch (Error e) {
				mInitSuc=false;
				e.printStackTrace();
			}
	
			if (mInitSuc) {
				// Probe call without data: an Exception means the native decoder was reached
				try{
				// If the call returns normally, no catch runs and mIsSupportWebp keeps its
				// previous value.
				a_2.a(null, 0, null, null);
				}catch (Exception e) {
					mIsSupportWebp= true;
					TaoLog.Logv("TaoSdk.ImgPool", "init webp successed");
				} catch (UnsatisfiedLinkError e) {
					mIsSupportWebp=false;
				} catch (Error e) {
					mIsSupportWebp=false;
				}
			}
		}
	}
	
	public static boolean isSupportWebp() {
		return mIsSupportWebp;
	}

	/**
	 * data is webp when url is xxx.webp and data is not jpeg
	 */
	public static boolean isWebpFormat(byte[] data, String url) {
		// A null url is never WebP. The url match is case-sensitive, so "a.WEBP" gives false even
		// for non-JPEG data.
		if (url != null) {
			if (BitmapHelper.isJpeg(data)==false && url.endsWith(".webp")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sizes the buffer from available() and reads once; an IOException gives null. The caller
	 * still owns the stream and closes it.
	 */
	private static Bitmap webpStream2Bitmap(InputStream is) {
		Bitmap ret= null;

		byte[] buffer;
		int len = 0;
		try {
			len = is.available();
			buffer = new byte[len];
			is.read(buffer);
			ret= Bytes2Bimap(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}

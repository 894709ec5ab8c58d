/*
 * Reads the asset jsList.dat into a list of string arrays. The text is trimmed, cut at ';' into
 * records, and each record is cut at ',' into fields. NativeWebView uses field 0 as a class name
 * and field 1 as a JavaScript interface name.
 */
package com.taobao.tao.nativeWebView;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JSManager {
	private Context context;
	private String fileName = "jsList.dat";
	private static JSManager jSManager;

	public JSManager(Context context) {
		this.context = context;
	}

	/**
	 * The Context of the first caller is the one kept for all later calls. NativeWebView does not
	 * use this and creates its own instance with new.
	 */
	public static JSManager getInstance(Context context) {
		if (jSManager == null) {
			jSManager = new JSManager(context);
		}
		return jSManager;
	}

	public List<String[]> getJS2NativeMap() {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		List<String[]> innerList = new ArrayList<String[]>();

		try {
			inputStream = context.getAssets().open(fileName);
			inputStreamReader = new InputStreamReader(inputStream);
			
			char[] temp = new char[255];
			int flag = -1;
			StringBuffer buffer = new StringBuffer();
			while((flag = inputStreamReader.read(temp))!=-1){
				buffer.append(new String(temp, 0, flag));
			}
			String lines = buffer.toString();
			if(lines==null || "".equals(lines)){
				return innerList;
			}
			// E.g. "a.B,x;c.D,y" gives [a.B, x] and [c.D, y]. A trailing ';' adds no empty record
			// because split drops trailing empty strings. A missing or unreadable asset yields an
			// empty list.
			String[] array = lines.trim().split(";");
			int len = array.length;
			for(int i=0;i<len;i++){
				innerList.add(array[i].split(","));
			}
		} catch (IOException e) {
		} finally {
			try {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return innerList;
	}
}

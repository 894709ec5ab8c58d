/*
 * Holds one cache index record for a web resource and writes it as the UTF-8 string that
 * WebViewFICreator parses: expire time, modify-since and last access, a '-' or '_' validity mark,
 * then the file name. compareTo orders records by last access time, then by expire time. The
 * position field is kept only through its getter and setter and is not part of the composed
 * string.
 */
package android.taobao.nativewebview;

import android.taobao.filecache.FileInfo;
import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;

public class WebViewFileInfo implements FileInfo,Comparable <WebViewFileInfo> {
	private long expireTime;
	private long pos;
	private long lstAccessTime;
	private String fileName;
	private long modifySince;
	/**
	 * Cleared only by invalidate; nothing shown sets it back to true.
	 */
	private boolean validate = true;

	@Override
	public int compareTo(WebViewFileInfo f) {
		int result;
		if (this == f) {
			result = 0;
		} else if (lstAccessTime == f.lstAccessTime && expireTime == f.expireTime) {
			result = 0;
		} else if(lstAccessTime > f.lstAccessTime
				|| (lstAccessTime == f.lstAccessTime && expireTime > f.expireTime)
				){
			result = 1;
		}
		else{
			result=-1;
		}
		
		return result;
	}

	@Override
	public byte[] composeFileInfoStr() {

		StringBuffer stringBuffer = new StringBuffer();
		// A zero time is written as 13 zeros to keep the fixed width. A non-zero time is written
		// in plain decimal with no padding, so the layout holds only for 13-digit values such as
		// millisecond timestamps.
		if (expireTime != 0)
			stringBuffer.append(expireTime);
		else
			stringBuffer.append("0000000000000");

		if (modifySince != 0)
			stringBuffer.append(modifySince);
		else
			stringBuffer.append("0000000000000");

		if (lstAccessTime != 0)
			stringBuffer.append(lstAccessTime);
		else
			stringBuffer.append("0000000000000");

		// The '-' or '_' mark lands at index 39, which the parser checks.
		if (validate)
			stringBuffer.append('-');
		else
			stringBuffer.append('_');
		 
		stringBuffer.append(fileName);
		TaoLog.Logd("WebViewFileInfo", "toByteArray:" + stringBuffer);

		try {
			return stringBuffer.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 encoding is unsupported.
		return null;
 
	}

	public long getExpireTime() {
		return expireTime;
	}

	@Override
	public long getFileInfoPos() {
		
		return pos;
	}

	@Override
	public long getFileInfoTime(long curtime) {
		
		return lstAccessTime;
	}

	@Override
	public String getFileName() {
		 
		return fileName;
	}

	public long getLstAccessTime() {
		return lstAccessTime;
	}

	public long getMdfSince() {
		return modifySince;
	}

	@Override
	public void invalidate() {
		validate = false;
		
	}

	public void  setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	@Override
	public void setFileInfoPos(long pos) {
		this.pos = pos;
	}

	@Override
	public void setFileName(String filename) {
		this.fileName = filename;
	}

	public void setLstAccessTime(long lstAccessTime) {
		this.lstAccessTime = lstAccessTime;
	}

	public void setMdfSince(long mdfSince) {
		this.modifySince = mdfSince;
	}
}

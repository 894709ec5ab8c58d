/*
 * Parses and updates cache index records for web resources. A record holds three 13-character
 * times (expire, modify-since, last access) in characters 0 to 38, a status character at index 39,
 * and the file name from index 40. onUpdateFileInfo applies an update code to a record; codes 4
 * and 2 copy expire and modify-since from headers that putFileInfo stored earlier. fileInfoBuf is
 * shared between these two methods and guarded by this instance's lock.
 */
package android.taobao.nativewebview;

import android.taobao.filecache.FileInfo;
import android.taobao.filecache.FileInfoCreator;
import android.taobao.util.TaoLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebViewFICreator implements FileInfoCreator {
	/**
	 * Keyed by the path relative to baseUrl, the same key onUpdateFileInfo builds from a file
	 * name.
	 */
	private Map<String,CacheMgr.WebResHeader> fileInfoBuf ;
	private String baseUrl;
	
	public WebViewFICreator(String baseurl) {
		TaoLog.Logd("WebViewFICreator", "baseUrl:" + baseurl);
		baseUrl=baseurl;		
		fileInfoBuf=new HashMap<String, CacheMgr.WebResHeader>();
	}
	
	
	@Override
	public int getFileInfoMinLength() {
		return 40;
	}

	@Override
	public FileInfo onParseFileInfo(byte[] byteArray, int start, int dataLen) {
		WebViewFileInfo wfi=null;
		String infostr;
		try {
			infostr = new String(byteArray,start,dataLen,"UTF-8");
			// Records marked '_' by invalidate are not parsed and give null, as do records whose
			// times fail to parse. With '-' at 39 and 41 characters, the file name is the single
			// character at 40.
			if (infostr.length()<=39 || infostr.charAt(39)=='-'){
				wfi=new WebViewFileInfo();
				try{
					wfi.setExpireTime(Long.parseLong(infostr.substring(0, 13)));
					wfi.setMdfSince(Long.parseLong(infostr.substring(13, 26)));
					wfi.setLstAccessTime(Long.parseLong(infostr.substring(26, 39)));
				}catch(Exception e){
					e.printStackTrace();
					wfi=null;
					return wfi;
				}
				wfi.setFileName(new String(infostr.substring(40)));
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

		return wfi;
	}

	@Override
	public FileInfo onUpdateFileInfo(String fileName, FileInfo fileInfo,
			int update, long time) {
		TaoLog.Logd("WebViewFICreator", "onUpdateFileInfo start:"
				+ fileName + "operation:" + update);
		WebViewFileInfo wfi = (WebViewFileInfo) fileInfo;
		switch (update) {
		case 1:
			wfi.setLstAccessTime(time);
			break;
		// Falls through into case 2 with a fresh record, so creating a record fills it exactly
		// like an update.
		case 4:
			wfi = new WebViewFileInfo();
		case 2:
			
			wfi.setFileName(fileName);
			wfi.setLstAccessTime(time);
			synchronized (this) {
				// Strips baseUrl plus one separator character. For example, baseUrl "/c" and file
				// name "/c/abc" give the key "abc".
				CacheMgr.WebResHeader wrh = fileInfoBuf.get(fileName.substring(baseUrl
						.length() + 1));
				if (wrh != null) {
					TaoLog.Logd("WebViewFICreator", "ExpireTime:"
							+ wrh.expireTime + "ModifySince:" + wrh.modifySince);
					wfi.setExpireTime(wrh.expireTime);
					wfi.setMdfSince(wrh.modifySince);
				}
			}
			break;
		case 3:
			// The record is marked invalid, so its composed form carries '_' and onParseFileInfo
			// later skips it.
			wfi.invalidate();
			break;
		default:
			break;

		}
		return wfi;
	}
	
	public synchronized void putFileInfo(String url,CacheMgr.WebResHeader webResHeader){
		fileInfoBuf.put(url, webResHeader);
	}
}

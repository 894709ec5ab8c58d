/*
 * Downloads a list of resource URLs, read from an asset file, into the app's files directory and
 * remembers which ones are usable locally, behind a single shared instance. updateRes builds
 * preparedRes as [remote url, local path] pairs ordered by used count, then hands a worker
 * Runnable to the given ThreadPage. The worker walks that list under the instance lock and fetches
 * each URL, sending If-Modified-Since when a stored version and file exist. It writes 200 bodies
 * to disk and collects fetched or unchanged entries in updatedRes, which getLocalRes returns. An
 * entry with no response code sets failed, which triggers another pass; destory clears the
 * instance and ends the worker loop through running.
 */
package com.taobao.tao.nativeWebView;

import android.content.Context;
import android.taobao.apirequest.ApiConnector;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.util.TaoLog;

import com.taobao.tao.nativeWebView.connectorhelper.ResConnHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class ResourceUpdater {
	
	private Context context;
	private File folder;
	private ResUsedCounter resCounter;
	List<String[]> preparedRes;
	List<String[]> updatedRes;
	ResVersionMgr resVMgr;
	
	protected ResourceUpdater(Context context) {
		this.context = context;
		resCounter = new ResUsedCounter(context);
		resVMgr = new ResVersionMgr(context);
		this.folder = context.getFilesDir();
		updatedRes = new ArrayList<String[]>();
	}
	
	// Keeps the part of the url from the second slash of "//" on, or null
	private String getFileName(String url){
		int cutHttp = url.indexOf("//");
		String fileName = null;
		if (cutHttp != -1 && cutHttp < url.length()-1) {
			fileName = url.substring(cutHttp+1);
		}
		return fileName;
	}

	private static ResourceUpdater resUpdater;
	
	/**
	 * The first caller's context is kept; later contexts are ignored until destory clears the
	 * instance.
	 */
	public static synchronized ResourceUpdater getInstance(Context ct) {
		if (resUpdater == null) {
			resUpdater = new ResourceUpdater(ct);
		}
		
		return resUpdater;
	}
	
	
	private final String filename = "resList.dat";
	private List<String[]> prepareUpdList() {
		String[] urls = readUpdList();
		List<String[]> preparedRes = new ArrayList<String[]>();
		 
		if (urls == null || urls.length == 0) return preparedRes;
		
		int len = urls.length;
		// Sorted by used count, the list position breaks ties
		TreeMap<Integer, String> sortMap = new TreeMap<Integer, String>();
		
		for(int i = 0 ; i < len ; i++) {
			// Key is count*1000 plus position, so a url used 2 times at position 3 gets 2003 and
			// sorts after any url used once.
			sortMap.put(resCounter.readUsedCount(urls[i])*1000 + i, urls[i]);
		}
		
		Object[] sorted = sortMap.values().toArray();
		int reLen = sorted.length;
		for(int j = 0 ; j < reLen ; j++){
			String localUrl = toLocalUrl(sorted[j].toString());
			if (localUrl != null) {
				// Inserting at the front reverses the ascending map order, so the most used urls
				// come first, and among equal counts the later list position comes first.
				preparedRes.add(0, new String[]{sorted[j].toString(), localUrl});
			}
		}
		return preparedRes;
	}
	
	/**
	 * Reads the asset as text in 255-char chunks and splits it on ";"; returns null if the asset
	 * cannot be opened or read.
	 */
	private String[] readUpdList() {
		char[] buffer = new char[255];
		StringBuffer content = new StringBuffer();
		InputStreamReader reader = null;
		InputStream is = null;
		try {
			 is =  context.getAssets().open(filename);
			 
			reader = new InputStreamReader(is);
			while(true) {
			    int len = reader.read(buffer , 0 , 255);
			    if (len != -1) {
			    	content.append(new String(buffer, 0 , len));
			    }else {
					break;
				}
			}
			
		}catch(IOException e){
			return null;
		}finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (is != null) {
					is.close();
				}
				
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		String cont = content.toString();
		String[] result = null;
		if (cont == null || filename.length() == 0) {
			return result;
		}
		
		cont = cont.trim();
		result = cont.split(";");
		return result;
	}
	
	private String toLocalUrl(String uri) {
		String uriName = getFileName(uri);
		if (uriName != null) {
			String furi = folder.getAbsolutePath() + uriName;
			return furi;
		}
		return null;
	}
	
	/**
	 * Volatile because the worker thread reads it while destory sets it from another thread.
	 */
	volatile boolean running = true;
	
	public void destory() {
		synchronized (ResourceUpdater.class) {
			resUpdater = null;
		}
		this.running = false;
	}
	
	/**
	 * index is the worker's cursor into preparedRes and failed marks a pass with a connection
	 * failure; both are changed only while holding the instance lock.
	 */
	boolean failed = false;
	int index = 0;
	public List<String[]> getLocalRes() {
		return updatedRes;
	}	
	
	class updateThread implements Runnable {
		private ApiConnector apiConnector;
		private ResConnHelper connHelper;
		
		public updateThread(Context context) {
			connHelper = new ResConnHelper();
			apiConnector = new ApiConnector((android.app.Application) context.getApplicationContext(), "", connHelper, null);
			// Later setUrl calls go to the helper the connector itself returns, not the one built
			// on the line above.
			connHelper = (ResConnHelper)apiConnector.getConnectorHelper();
			cssNativer = new CSSNativer();
		}
		
		
		private CSSNativer cssNativer;
		@Override
		public void run() {
			while(running) {	
				long lastModified = 0;
				String[] res = null;
				String version = null;
				int updateIndex = 0;
				// Takes the entry at index and advances. Past the end, a pass with a failure
				// starts over at 0, and a clean pass ends the loop. Slots cleared after success
				// come back as null and only cost a 100 ms sleep.
				synchronized (ResourceUpdater.this) {
					if (index < preparedRes.size()) {
						updateIndex = index;
						res = preparedRes.get(index);
					}
					index++;
					if (index >= preparedRes.size() && failed) {
						index = 0;
						failed = false;
					}else if (index >= preparedRes.size() && !failed && res == null) {
						break;
					}
					if (res != null) {
						version = resVMgr.getVersion(res[1]);
					}
				}
				if (res != null) {
					int code = -1;
					boolean fileCreated = false;
					Map<String , String> header = new HashMap<String , String>();
					File resFile = new File(res[1]);
					// A deleted local file loses the conditional header, so it is fetched in full.
					if (version != null && resFile.exists()) {
						header.put("If-Modified-Since", version);
						TaoLog.Loge("If-Modified-Since", version);
					}
					connHelper.setUrl(res[0]);
					String resource = (String)apiConnector.syncConnect(null, header);
					// The same map carries the reply back; with no "response-code" entry code
					// stays -1 and the entry is marked failed.
					if (header.containsKey("response-code")) {
						code = Integer.parseInt(header.get("response-code"));
					}
					TaoLog.Loge("RES_CODE:", "" + code);
					if (code == 200 && resource != null) {
						// Empty bodies or bodies containing "html" are not saved; with code 200
						// the slot is still cleared but not recorded.
						if (resource.length() > 0 && !resource.contains("html")) {
							if (header.containsKey("last-modified")) {
								// Read as milliseconds, since it is later passed to new Date.
								lastModified = Long.parseLong(header.get("last-modified"));
							}
							resFile.delete();
							FileOutputStream fos = null;
							try{
								resFile.getParentFile().mkdirs();	
								resFile.createNewFile();
								fos = new FileOutputStream(resFile);
								 int index = res[0].lastIndexOf("/");
								 if (res[0].endsWith("css") && index != -1) {
									 resource = cssNativer.replace(resource, res[0].substring(0, index+1));
								 }
								 
								 if (resource == null) {
									resFile.delete();
								}else {
									if ((res[0].endsWith("css") && index != -1) || !res[0].endsWith("css")) {
										fos.write(resource.getBytes("UTF-8"));
										fileCreated = true;
									}
								}
								
							}catch(FileNotFoundException e){
								resFile.delete();
								e.printStackTrace();
							}catch(IOException e){
								resFile.delete();
								e.printStackTrace();
							}finally {
								try {
									if (fos != null) {
										fos.close();
									}
									
								}catch(IOException e){
									e.printStackTrace();
								}
							}
						}
					}
					synchronized (ResourceUpdater.this) {
						// 200 and 304 clear the slot so retry passes skip it. Other codes leave it
						// to be fetched again only if a retry pass happens. A 304 is recorded
						// because the existing local file stays valid.
						if (code == 200 || code ==304) {
							preparedRes.set(updateIndex, null);
							if (code == 200 && fileCreated) {
								if (lastModified != 0) {
									// Stored as an HTTP date in GMT, the format the
									// If-Modified-Since header is built from.
									SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
																					Locale.ENGLISH);
									format.setTimeZone(TimeZone.getTimeZone("GMT"));
									resVMgr.setVersion(res[1], format.format(new Date(lastModified)));
								}
								updatedRes.add(res);
							}
							if (code == 304) {
								updatedRes.add(res);
							}
						}else if (code == -1) {
							failed = true;
						}
						
					}
					
				}else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {
					// Pauses 500 ms between requests.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	public void updateRes(ThreadPage excutor) {
		// Built on the calling thread so the list exists before the worker starts reading it.
		preparedRes = prepareUpdList(); 
		excutor.execute(new updateThread(this.context), 3);
	}
	
	/**
	 * The counts stored here decide the download order the next time the list is prepared.
	 */
	public void updateUsedCount(String url) {
		resCounter.updateUsedCount(url);
	}
	
	
}

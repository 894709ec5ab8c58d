/*
 * Sends a plain HTTP request for the P4P SDK and wraps the outcome in a JSON object. ApiConnector
 * builds an HttpURLConnection carrying a form content type and the SDK's User-Agent, Referer,
 * Accept-Language and Accept headers. syncConnect uses that connection and either reports a
 * temporary redirect's Location or reads the whole body as UTF-8 text. isNetworkAvailable is a
 * separate check a caller can make before sending. Each syncConnect call owns its connection and
 * disconnects it before returning.
 */
package com.taobao.muniontaobaosdk.p4p.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.util.TaoLog;

import com.taobao.muniontaobaosdk.MunionManager;
import com.taobao.muniontaobaosdk.util.Constants;
import com.taobao.muniontaobaosdk.util.MunionDeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	/**
	 * Keeps nothing from the context; the other methods are either static or take their own
	 * context.
	 */
	public ApiRequest(Context context){
	}

	/**
	 * Returns null when the URL cannot be parsed. An IOException while opening or configuring is
	 * printed, and whatever connection exists so far is returned, which may be null.
	 */
	public static HttpURLConnection ApiConnector(String url, String method) {
		URL apiUrl = null; 
		HttpURLConnection conn = null;
		// Sets the process-wide default for new HttpURLConnections. The per-instance setting below
		// turns redirects off for this connection, so a 302 reaches syncConnect instead of being
		// followed.
		HttpURLConnection.setFollowRedirects(true);

		try {
			apiUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			conn = (HttpURLConnection) apiUrl.openConnection();  		
			conn.setDoOutput(true);   
			conn.setDoInput(true); 		
			conn.setInstanceFollowRedirects(false);
			// A read that waits longer than 3000 ms fails with an IOException, which syncConnect
			// turns into a null result.
			conn.setReadTimeout(3000);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");


			conn.setRequestProperty("User-Agent", MunionDeviceUtil.getUserAgent());
			conn.setRequestProperty("Referer", Constants.REFERER);
			conn.setRequestProperty("Accept-Language", Constants.Accept_Language);
			conn.setRequestProperty("Accept", MunionManager.getAccept());
		} catch (IOException e) {
			e.printStackTrace();
		} 
				
		
		return conn;
	}
	
	
	 public boolean isNetworkAvailable(Context context) {
	        ConnectivityManager connectivity = (ConnectivityManager) context
	                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
	        // When there is no active network this is null, which counts as unavailable.
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        if (info != null) {
	            return info.isAvailable();
	        }
	        return false;
	    }


	/**
	 * Returns {"code":302,"data":Location} on a temporary redirect, or {"code":200,"data":body}
	 * once the body is read, with a newline after every line. Returns null when an IOException is
	 * thrown. The connection is disconnected and cleared in finally.
	 */
	public JSONObject syncConnect(String url_all, String method){
		String url = url_all;

			String readLine = null;
			InputStream responseStream = null;
			OutputStream os = null;
			StringBuffer msg = new StringBuffer();
			// A null connection means setup failed, so there is nothing to disconnect.
			HttpURLConnection conn = ApiConnector(url, method);
			if (conn == null) {
				return null;
			}
			JSONObject result = new JSONObject();
			try {
				// Getting the output stream connects before the status code is queried; no body is
				// written to it.
				os = conn.getOutputStream();
	            // With redirects off, a temporary redirect shows up here. Only its Location header
	            // is returned, and no body is read.
	            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) { 
	            	String type = conn.getHeaderField("Location");
					TaoLog.Logd(Constants.LOG_TAG, "Location is "+type);
	            	try{
		            	result.put("code", 302);
		            	result.put("data", type);
	            	}
	            	catch(JSONException e){
	            		e.printStackTrace();
	            		TaoLog.Logd(Constants.LOG_TAG, "Request P4P API result is error");
	            	}
	            			
	            	return result;				
	            }
				conn.connect();
				// An error status makes getInputStream throw, which ends in the IOException branch
				// and a null result. Any other non-302 response is labelled code 200 below.
				responseStream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						responseStream, "UTF-8"), 2048);

				
				// readLine drops line terminators, so each line gets "\n" back; a body "a\r\nb"
				// comes out as "a\nb\n".
				while ((readLine = reader.readLine()) != null) {
					msg.append(readLine).append("\n");
				}
				
				String data = msg.toString();
				os.close();
						
				try{
					result.put("code", 200);
					TaoLog.Logd(Constants.LOG_TAG, "Request data is " + data);				

		        	result.put("data",data);

				}
				catch (JSONException e) {
					TaoLog.Logd(Constants.LOG_TAG, "Request P4P API result is error");
				}

				return result;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit, including the 302 and 200 returns, so the caller receives
				// only the JSON and never a live connection.
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			}
			
			return null;
	}
}

/*
 * Builds click ids and reports ad clicks for user tracking. The constructor stores the context and
 * location in static fields and hands the parsed longitude and latitude to MunionManager. A click
 * then makes a fresh id, logs a start event, and asks a new MunionP4PManager to fetch the click
 * url in the background. That fetch's success callback stores the returned ali_trackid and logs a
 * second event. Context, location, click id and track id are static, so all instances share them,
 * and the constructor must run before click.
 */
package com.taobao.muniontaobaosdk.p4p;

import android.content.Context;
import android.os.Bundle;
import android.taobao.util.TaoLog;

import com.taobao.muniontaobaosdk.MunionManager;
import com.taobao.muniontaobaosdk.util.MunionDeviceUtil;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.statistic.TBS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This object provides means for accessing all of the client
 * request API.<br>
 *
 * <p>MunionP4P         <br>
 *
 * */
public class MunionP4P {
	private MunionP4PManager munionP4PMgr;
	private static Context m_context;
	private static String clickid;
	private static String localinfo;
	private static String aliTrackID;
	/**
	 * MunionP4P construct
	 *
	 * @param context
	 * @param location
	 */
	public MunionP4P(Context context, String location){
		// Set before setLocationInfo, which passes this context to MunionManager.getInstance.
		MunionP4P.m_context = context;
		MunionDeviceUtil.setAppContext(context);
		setLocationInfo(location);
		MunionP4P.localinfo = location;
	}

	/**
	 * Generates a new click id from the utdid, the current time and a random number
	 *
	 * @return
	 * the click id
	 */
	public static String clickID(){
		// This stays null if getUtdid throws; the id then starts with the time.
		String sysUTDID = null;
		try {
			String utdid = MunionDeviceUtil.getUtdid();
			sysUTDID = utdid;
		}catch(Exception e) {}
		
		long now = System.currentTimeMillis();

		Random ran = new Random();
		int r = ran.nextInt(1000);
		
		// The parts are joined with no separator or padding, so the length varies: utdid "U1",
		// time 1234 and random 7 give "U112347"; a null utdid gives "12347".
		MunionP4P.clickid = (sysUTDID != null ? sysUTDID : "") + now + r;

	   TaoLog.Logd("Munion","clickid is " + clickid);
	    
		return MunionP4P.clickid;
	}
	
	public static String getAliTrackID()
	{
		
		return MunionP4P.aliTrackID;
	}
	
	public static void setAliTrackID(String str)
	{
		MunionP4P.aliTrackID = str;
	}
	
	private void setLocationInfo(String location) {

		JSONObject json = SdkUtil.getParseStr(location, ",");
		
		Bundle bundle = new Bundle();

		try {
			// JSONObject.get throws when a key is absent, so a missing Longitude skips Latitude as
			// well, and the bundle goes on with whatever was put before the throw.
			if (json.get("Longitude") != null)
				bundle.putString("longitude", (String)json.get("Longitude"));
			if (json.get("Latitude") != null)
				bundle.putString("latitude", (String)json.get("Latitude"));
    	} catch(JSONException e) {
    		e.printStackTrace();
    	}


		MunionManager.getInstance(m_context,bundle);

		// 设置接受信息
		MunionManager.setAccept();
	}

	final void userTrackLogs(String ali_trackid, String redirecturl) {
		userTrackLogs(ali_trackid, redirecturl, clickid);
	}

	private void userTrackLogs(String ali_trackid, String redirecturl, String clickid) {
		
		String sdkversion = "2.0";
		
		
		int appnums = MunionDeviceUtil.getAppNum();
		
		String pageName = "MunionP4P";
		
		TBS.Page.create(pageName);
		
		
		
		
		
		// A null track id marks the start of a click and logs event 9001 with four fields; a track
		// id from the server logs event 9002, which also carries the track id and the UTF-8
		// encoded redirect url.
		if(ali_trackid != null)
		{
	
			try {
				TBS.Ext.commitEvent(9002, "", "", "", new String[]{"sdkversion="+sdkversion, "clickid="+clickid, "localinfo="+localinfo,"appnums=" + appnums,"ali_trackid=" + ali_trackid, "redirecturl=" + URLEncoder.encode(redirecturl, "UTF-8")});
			} catch(UnsupportedEncodingException e) {
				TaoLog.Logd("Munion","usertrack log error");
			}
			
		}else{
	
			try {
				TBS.Ext.commitEvent(9001, "", "", "", new String[]{"sdkversion="+sdkversion, "clickid="+clickid, "localinfo=" + localinfo,"appnums=" + appnums});
			} catch(Exception e) {
				TaoLog.Logd("Munion","usertrack log error");
			}
			
			
		}
	}

	public String click(String clickUrl){
		
		// Kept in a final local so the callback logs this click's id even if a later click
		// replaces the static clickid before the response arrives.
		final String currentClickID = this.clickID();
	    
		userTrackLogs(null,null);
		
		munionP4PMgr = new MunionP4PManager(m_context);
		
		TaoLog.Logd("Munion","Munion P4P clickurl is " + clickUrl);
		
        munionP4PMgr.asyncConnect(clickUrl, new ReportCallback(){
        	public void onSuccess(String ali_trackid,String redirectUrl)
    	    {
        		
        		MunionP4P.setAliTrackID(ali_trackid);
        		
        		userTrackLogs(ali_trackid,redirectUrl,currentClickID);
        		
    	    }
    	    
    	    public void onFailure()
    	    {
    	    	
    	    	TaoLog.Logd("Munion","Munion P4P click errors!");
        		
    	    }
		    	   
		});       
		
		return MunionP4P.clickid;
	}
}

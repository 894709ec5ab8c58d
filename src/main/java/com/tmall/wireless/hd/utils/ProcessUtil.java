/*
 * Finds the name of the running process by matching this process's pid against the activity
 * manager's list of running app processes.
 */
package com.tmall.wireless.hd.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

	public static String getCurrentProcessName(Context c) {
		int pid = android.os.Process.myPid();
		ActivityManager aManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> runningApp = aManager.getRunningAppProcesses();
	    for (RunningAppProcessInfo i : runningApp) {
	        if (i.pid == pid) {
	            return i.processName;
	        }
	    }
	    // Null when no listed process has this pid.
	    return null;
	}
	
}

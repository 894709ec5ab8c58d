// Stand-in for the ad SDK's user-track logger (com.taobao.muniontaobaosdk.log.UserTrackLogs): the
// ad service is not rebuilt; each event is only written to the Android log.
package com.taobao.muniontaobaosdk.log;

import android.util.Log;

import com.taobao.muniontaobaosdk.util.Constants;

public class UserTrackLogs {
    public static void trackLog(int eventId, String args) {
        Log.d(Constants.USERTRACK_TAB, "event " + eventId + " " + args);
    }
}

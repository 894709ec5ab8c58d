/*
 * Fetches the server's timestamp in the background, records it with the local update time in a
 * content provider row, and works out how far the server clock is ahead of the device. requestSync
 * queues token 1, which runInBackground maps to syncServerTime. The resulting offset goes to
 * TMHDApplication.setSessionKey and is returned as the task result.
 */
package com.tmall.wireless.hd.module.time;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.tmall.wireless.api.TimestampApi;
import com.tmall.wireless.api.TimestampResponse;
import com.tmall.wireless.hd.TMHDApplication;
import com.tmall.wireless.hd.dataprovider.contract.TimestampUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.Calendar;
import java.util.TimeZone;

public class ServerTimeSync extends BaseDataModel {
    /**
     * Keeps its last value across calls, starting at 0, so a failed fetch still reports and stores
     * the previous offset.
     */
    private long serverTimeOffset = 0;

    public ServerTimeSync(Context context, ResultListener listener) {
        super(context, listener);
    }

    private long syncServerTime() {
        TimestampApi api = new TimestampApi();
        TimestampResponse response = (TimestampResponse) api.execute();
        if (response != null && response.isSuccess()) {
            long timestamp = response.getTime();
            int id = queryId(TimestampUris.getTimestampUri(false));
            ContentValues cv = new ContentValues();
            cv.put("server_time_stamp", timestamp);
            cv.put("update_time",
                    System.currentTimeMillis());
            // An existing row is updated in place; when queryId returns -1, a new row is inserted
            // instead.
            if (id != -1) {
                Uri uri = TimestampUris.getTimestampUri(id, true);
                getResolver().update(uri, cv, null, null);
            } else {
                Uri uri = TimestampUris.getTimestampUri(true);
                getResolver().insert(uri, cv);
            }
            Calendar cal = Calendar.getInstance(TimeZone
                    .getTimeZone("GMT+0"));
            // Calendar millis count from the epoch whatever the zone, so this is server time minus
            // device time: a server stamp of 1000500 against a device clock of 1000000 gives 500.
            serverTimeOffset = timestamp - cal.getTimeInMillis();
        }
        TMHDApplication.setSessionKey(serverTimeOffset);
        return serverTimeOffset;
    }

    @Override
    public Object runInBackground(int token, Object... params) {
        Object result = null;
        switch (token) {
            case 1:
                result = syncServerTime();
                break;
            default:
                result = super.runInBackground(token, params);
        }
        return result;
    }

    public void requestSync() {
        executeAsyncDiscard(1);
    }
}

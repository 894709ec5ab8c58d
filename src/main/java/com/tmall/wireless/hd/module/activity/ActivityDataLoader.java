/*
 * Fetches activity banner JSON from a remote request, stores it as one provider row, and later
 * reads that row back and parses it into Banner objects. Both jobs go through the base class's
 * executeAsync: api type 2001 runs the save and returns null, and 2002 runs the load and returns
 * its list from runInBackground. registerListener attaches an observer to the same URI that saves
 * write to.
 */
package com.tmall.wireless.hd.module.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tmall.wireless.activity.ActivityRequest;
import com.tmall.wireless.activity.ActivityResponse;
import com.tmall.wireless.hd.datatype.Banner;
import com.tmall.wireless.hd.dataprovider.DataObserver;
import com.tmall.wireless.hd.dataprovider.contract.HuodongUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityDataLoader extends BaseDataModel {

    public ActivityDataLoader(final Context context, final ResultListener listener) {
        super(context, listener);
    }

    private void saveActivities() {
        final ActivityRequest request = new ActivityRequest();
        final ActivityResponse resp = (ActivityResponse) request.send();
        String str = null;

        if (resp != null && resp.isSuccess()) {
            str = resp.getJson();
        }

        // Failed or blank responses leave the stored row untouched, so the last good JSON stays
        // available to loadActivities.
        if (str != null && !str.trim().equals("")) {
            final Uri defaultUri = HuodongUris.getHuodongUri(false);
            int id = queryId(defaultUri);
            final ContentValues values = new ContentValues();
            values.put("huodong_str", str);
            values.put("update_time", System.currentTimeMillis());

            // Updates the row queryId found, or inserts when it reports -1, so repeated saves
            // reuse one row instead of adding copies.
            if (id != -1) {
                Uri uri = HuodongUris.getHuodongUri(id, true);
                getResolver().update(uri, values, null, null);
            } else {
                getResolver().insert(HuodongUris.getHuodongUri(true), values);
            }
        }
    }

    private ArrayList<Banner> loadActivities() {
        final Uri uri = HuodongUris.getHuodongUri(false);
        final Cursor cursor = getResolver().query(uri, null, null, null,
                BaseColumns._ID + " DESC");
        String str = null;
        final int index = cursor.getColumnIndexOrThrow("huodong_str");
        ArrayList<Banner> list = null;

        try {
            // Each row overwrites list, so the result comes from the last row the cursor returns;
            // under _ID DESC that is the lowest id.
            while (cursor.moveToNext()) {
                str = cursor.getString(index);
                list = Banner.parseList(new JSONArray(str));
            }
        } catch (JSONException e) {
            // A parse failure ends the loop and returns the list from earlier rows, or null if the
            // first row failed.
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return list;
    }

    public void requestSave() {
        executeAsync(2001, -1);
    }

    public void requestLoad(final int requestId) {
        executeAsync(2002, requestId);
    }

    public void registerListener(final DataObserver dataObserver) {
        registerObserver(HuodongUris.getHuodongUri(true), dataObserver);
    }

    @Override
    public Object runInBackground(final int apiType, final Object... params) {
        switch (apiType) {
        case 2001:
            saveActivities();
            break;

        case 2002:
            return loadActivities();

        default:
            break;
        }

        return null;
    }
}

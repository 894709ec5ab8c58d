/*
 * Background job that sends one device report through AdRequester.requestAds, using
 * MunionTracker's shared appId and deviceId, and records the outcome in preferences.
 */
package com.taobao.munion.sdk.android;

import android.util.Log;

import org.json.JSONObject;

import com.taobao.munion.sdk.android.device.DeviceInfo2;

final class ReportTask implements Runnable {

    private MunionTracker tracker;

    ReportTask(MunionTracker tracker){
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // reportDone is set true at the top of each pass, so the loop repeats only if it was set
        // false again during that pass.
        while (!MunionTracker.reportDone.get()) {
            MunionTracker.reportDone.set(true);
            try {
                String response = AdRequester.requestAds(MunionTracker.appId, MunionTracker.deviceId);
                Log.d("Munion", "requestAds Result is " + response);
                if (AdRequester.isNotBlank(response)) {
                    JSONObject jsonResult = new JSONObject(response);
                    // An "i" of 1 marks success: the returned "id" replaces the stored UUID when
                    // it differs, ignoring case, and reportCount becomes "1", which makes
                    // reportTracker skip later reports.
                    if (1 == jsonResult.getInt("i")) {
                        if (!jsonResult.getString("id").equalsIgnoreCase(tracker.getClientDeviceId())) {
                            Log.i("Munion", "reset MunionDeviceInfo");
                            DeviceInfo2.saveDeviceUuid(jsonResult.getString("id"));
                        }
                        DeviceInfo2.putPreference("Munion.reportCount", "1");
                    }
                }
            } catch (Exception e) {
                // A missing key or an unparsable body lands here and resets reportCount to "0", so
                // a later reportTracker call tries again.
                Log.e("Munion", "Report is Error!!! " + e.getMessage(), e);
                DeviceInfo2.putPreference("Munion.reportCount", "0");
            }
            // Clears the flag that startReport tests with compareAndSet, which lets a new report
            // thread start.
            MunionTracker.reporting.set(false);
        }
    }
}

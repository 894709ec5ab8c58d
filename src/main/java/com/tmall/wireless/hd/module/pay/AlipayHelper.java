/*
 * Starts Alipay payments and checks whether an Alipay app is installed. startPay packs an order
 * number and an optional phase id into a PayRequest. startPayTask runs a PayRunnable on a fresh
 * thread, and its outcome reaches the caller only as a message on the given Handler.
 * isAlipayAvailable accepts either of two packages, the second only from a minimum version checked
 * by compareVersion.
 */
package com.tmall.wireless.hd.module.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.tmall.wireless.hd.framework.BaseActivity;

public class AlipayHelper {
    public static void startPayTask(BaseActivity activity,
            Handler handler, PayRequest request, int requestCode) {
        PayRunnable payRunnable = new PayRunnable(request, activity,
                handler, requestCode);

        // Returns at once; no result exists until the handler receives a message whose what equals
        // requestCode.
        new Thread(payRunnable).start();
    }

    public static void startPay(BaseActivity activity,
            Handler handler, String orderNo, long payPhaseId,
            int requestCode) {
        PayRequest request = new PayRequest();
        request.orderNo = orderNo;
        // Ids of zero or below leave payPhaseId empty, and PayRunnable then leaves it out of the
        // payment string.
        if (payPhaseId > 0)
            request.payPhaseId = String.valueOf(payPhaseId);
        startPayTask(activity, handler, request, requestCode);
    }

    public static boolean isAlipayAvailable(Context context) {
        if (hasAlipayPackage(context))
            return true;
        if (hasAlipayClientV7(context))
            return true;
        return false;
    }

    public static boolean hasAlipayPackage(Context context) {
        boolean result = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.alipay.android.app", PackageManager.GET_META_DATA);
            if (info == null) {
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    public static boolean hasAlipayClientV7(Context context) {
        boolean result = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.eg.android.AlipayGphone", PackageManager.GET_META_DATA);
            // The installed versionName is compared number by number, one dot-separated part at
            // a time. Anything ordering below "7.0.0.0602" counts as unavailable.
            if (info == null
                    || compareVersion(info.versionName, "7.0.0.0602") < 0) {
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }

        return result;
    }

    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String da = i < pa.length ? pa[i].replaceAll("\\D.*", "") : "";
            String db = i < pb.length ? pb[i].replaceAll("\\D.*", "") : "";
            long va = da.isEmpty() ? 0 : Long.parseLong(da);
            long vb = db.isEmpty() ? 0 : Long.parseLong(db);
            if (va != vb)
                return va < vb ? -1 : 1;
        }
        return 0;
    }
}

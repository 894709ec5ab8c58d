// Stand-in for the payment SDK's pay entry (com.alipay.android.app.sdk.AliPay), a billing service
// that is not rebuilt here. It takes no money and shows nothing: every payment is answered as
// cancelled by the user (resultStatus 6001), so an order stays unpaid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class AliPay {

    public AliPay(Activity activity, Handler handler) {
    }

    /** Answers in the SDK's result format: resultStatus={code};memo={text};result={...}. */
    public String pay(String orderInfo) {
        Log.d("AliPay", "pay " + orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}

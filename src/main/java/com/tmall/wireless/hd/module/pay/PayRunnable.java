/*
 * Runs one Alipay payment on a background thread. It builds the payment parameter string from the
 * request and the logged-in user's token, calls the SDK's pay, pulls the numeric result status out
 * of the reply and posts everything to the handler.
 */
package com.tmall.wireless.hd.module.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.app.sdk.AliPay;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.framework.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PayRunnable implements Runnable {
    final PayRequest request;

    final BaseActivity context;

    final Handler handler;

    final int requestCode;

    PayRunnable(PayRequest request, BaseActivity context, Handler handler,
            int requestCode) {
        this.request = request;
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Without a request or an order number nothing is paid and no message is posted, so the
        // handler never hears back.
        if (request != null && !TextUtils.isEmpty(request.orderNo)) {
            // Commas in the order number become semicolons before it is quoted into trade_no.
            String pay_params = String
                    .format("trade_no=\"%s\"&extern_token=\"%s\"&partner=\"PARTNER_TAOBAO_ORDER\"&app_name=\"tb\"&appenv=\"appid=taobao^system=android^version=3.0.1.2\"",
                            request.orderNo.replace(",", ";"), EnvironmentHolder
                                    .get().getLoginManager().getUser().getToken());

            // The phase id is appended only when it is set and is not "0".
            if (!TextUtils.isEmpty(request.payPhaseId)
                    && !request.payPhaseId.equals("0")) {
                pay_params += ("&payPhaseId=\"" + request.payPhaseId + "\"");
            }

            AliPay alipay = new AliPay(context, handler);

            // 调用pay接口，获取支付结果
            String result = alipay.pay(pay_params);

            // 通过回调结果得到支付返回的信息
            Message msg = new Message();
            msg.what = requestCode;
            // Stays -1 unless the result holds resultStatus={digits} that parse. For example,
            // "resultStatus={123};memo={}" yields 123, while "resultStatus={}" matches an empty
            // group, parseInt fails and -1 is kept.
            int resultCode = -1;

            // 通过解析支付结果得到支付接口的返回码
            Pattern pattern = Pattern
                    .compile("resultStatus=\\{(\\d*)\\}");
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                String tmp = matcher.group(1);
                try {
                    resultCode = Integer.parseInt(tmp);
                } catch (Exception e) {
                    resultCode = -1;
                }
            }

            msg.arg1 = resultCode;
            msg.obj = result;

            // The handler gets what = requestCode, arg1 = the status code and obj = the raw result
            // string.
            handler.sendMessage(msg);
        }
    }
}

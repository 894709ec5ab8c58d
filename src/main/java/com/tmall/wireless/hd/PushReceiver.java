/*
 * Handles the two broadcasts that PushController.init registers for. A channel status update is
 * stored in the controller's connected flag and sent on again as a ready or disconnected
 * broadcast. A message is logged and shown as a notification. Both controller and
 * PushController.application must be set before the first broadcast arrives.
 */
package com.tmall.wireless.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PushReceiver extends BroadcastReceiver {
    PushController controller;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tmall.wirelessplatform.push.channel.status".equals(intent.getAction())) {
            // A missing status extra counts as disconnected.
            controller.connected = intent.getBooleanExtra("status", false);
            Intent intent1 = new Intent();
            if (controller.connected) {
                intent1.setAction("com.tmall.wireless.hd.twp_push_android_example.push_ready");
            } else {
                intent1.setAction("com.tmall.wireless.hd.twp_push_android_example.push_discon");
            }
            PushController.application.sendBroadcast(intent1);

        } else if ("com.tmall.wirelessplatform.push.msg".equals(intent.getAction())) {
            String msg_body = intent.getStringExtra("msg_body");
            String msg_type = intent.getStringExtra("msg_type");
            Log.d("TMHDPushController", "msgBody：" + msg_body);
            Log.d("TMHDPushController", "msgType：" + msg_type);
            controller.showNotification(context, msg_type, msg_body);
        }
    }
}

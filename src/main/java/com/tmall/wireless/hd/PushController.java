package com.tmall.wireless.hd;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tmall.wirelessplatform.push.a.MessageUtil;

public class PushController {
    static Application application = null;
    Boolean connected = false;
    private PushReceiver receiver = null;

    /**
     * Created eagerly once; the private constructor allows no other instance.
     */
    private static final PushController instance = new PushController();

    private PushController() {
    }

    /**
     * The id is always 0, so each new message replaces the notification still showing.
     */
    final void showNotification(Context context, String msg_type, String msg_body) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification myNotify = new Notification(R.drawable.icon, msg_body, when);
        myNotify.defaults = Notification.DEFAULT_SOUND;
        // This assignment replaces any earlier flags. Auto cancel removes the notification when
        // tapped.
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        myNotify.setLatestEventInfo(context, "示例无线推送平台", msg_body, PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        int id = 0;
        manager.notify(id, myNotify);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    protected void destroy() {
        Log.d("TMHDPushController", "MessageUtil.destory(sApplicationcontext)");
        connected = false;
        MessageUtil.destroy(application);
        application.unregisterReceiver(receiver);
    }
}

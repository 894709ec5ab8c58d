/*
 * Connects the push SDK to the app through one instance, built when the class loads. init stores
 * the Application, creates a PushReceiver that points back at that instance, and registers it for
 * the channel status and message actions. It then starts MessageUtil. The receiver later sets
 * connected and calls showNotification. destroy needs init to have run first, since it uses the
 * application and receiver stored there.
 */
package com.tmall.wireless.hd;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.tmall.wirelessplatform.push.a.MessageUtil;

public class PushController {
    /**
     * Static so that PushReceiver can send its status broadcasts through it. It is null until init
     * runs.
     */
    static Application application = null;
    Boolean connected = false;
    private PushReceiver receiver = null;

    private static final PushController instance = new PushController();

    private PushController() {
    }

    /**
     * Registers the receiver for the channel status and message broadcasts and binds the push
     * service. The Application calls it in onCreate; destroy undoes it.
     */
    static PushController init(Application app, String appKey, String channel) {
        application = app;
        instance.receiver = new PushReceiver();
        instance.receiver.controller = instance;
        IntentFilter filter = new IntentFilter("com.tmall.wirelessplatform.push.channel.status");
        filter.addAction("com.tmall.wirelessplatform.push.msg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up the flag is passed, so the receiver is not exported to other apps.
            app.registerReceiver(instance.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(instance.receiver, filter);
        }
        // The receiver is registered before MessageUtil starts, so broadcasts sent right after the
        // start already have a receiver.
        MessageUtil.init(app, appKey, channel);
        return instance;
    }

    final void showNotification(Context context, String msg_type, String msg_body) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Notification myNotify = new Notification(R.drawable.icon, msg_body, when);
        myNotify.defaults = Notification.DEFAULT_SOUND;
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        myNotify = Notification.Builder.recoverBuilder(context, myNotify).setContentTitle("示例无线推送平台")
                .setContentText(msg_body).setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
        // A constant id makes each new message replace the previous notification rather than add
        // another one.
        int id = 0;
        manager.notify(id, myNotify);
    }

    protected void destroy() {
        Log.d("TMHDPushController", "MessageUtil.destory(sApplicationcontext)");
        connected = false;
        MessageUtil.destroy(application);
        application.unregisterReceiver(receiver);
    }
}

/*
 * Stand-in for the platform's push service (TMSDKService), on a device a program of its own that
 * keeps the push channel and hands messages to the apps bound to it by Messenger. It answers the
 * client's protocol (com.tmall.wirelessplatform.push.a): what 0 registers the client's Messenger
 * and reports the channel connected, what 1 unregisters it and reports the channel disconnected.
 * Started with the extras "type" and "body", it sends that message (what 5) to every registered
 * client.
 */
package com.tmall.wirelessplatform.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TMSDKService extends Service {
    /** appkey/channel -> the client's Messenger; kept across instances, as one service would. */
    private static final Map<String, Messenger> CLIENTS = new ConcurrentHashMap<String, Messenger>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String client = data.getString("appkey") + "/" + data.getString("channel");
            if (msg.what == 0 && msg.replyTo != null) {
                CLIENTS.put(client, msg.replyTo);
                channelStatus(true);
            } else if (msg.what == 1) {
                CLIENTS.remove(client);
                channelStatus(false);
            }
        }
    });

    private void channelStatus(boolean connected) {
        Intent intent = new Intent("com.tmall.wirelessplatform.push.channel.status");
        intent.setPackage(getPackageName());
        intent.putExtra("status", connected);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("body")) {
            for (Messenger client : CLIENTS.values()) {
                Message msg = Message.obtain(null, 5);
                Bundle bundle = new Bundle();
                bundle.putString("type", intent.getStringExtra("type"));
                bundle.putString("body", intent.getStringExtra("body"));
                msg.setData(bundle);
                try {
                    client.send(msg);
                } catch (RemoteException e) {
                    CLIENTS.values().remove(client);
                }
            }
        }
        return START_NOT_STICKY;
    }
}

/*
 * Checks the push wiring the application sets up when it starts: a message delivered through
 * TMSDKService ends up as a notification, and onTerminate removes the PushReceiver. startApp idles
 * the main looper so that start-up work the application posted has run before each test.
 * pushReceiver scans the shadow application's registered receivers for a PushReceiver.
 */
package com.tmall.wireless.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tmall.wirelessplatform.push.service.TMSDKService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The platform push channel the Application joins at start: its messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {
    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Runs whatever the application posted while starting, such as joining the push channel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageSentThroughPushServiceShowsNotification() {
        // The extras the service reads; with type "2" the body is expected as the notification's
        // text.
        Intent send = new Intent(app, TMSDKService.class).putExtra("type", "2").putExtra("body", "新品到货");
        Robolectric.buildService(TMSDKService.class, send).create().startCommand(0, 1);
        // Lets the work posted by the service command reach the notification manager.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is expected under id 0.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("新品到货", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, shown.icon);
    }

    @Test
    public void terminatingTheAppUnregistersTheReceiver() {
        // Kept so that it can be registered again once the test has checked it is gone.
        BroadcastReceiver receiver = pushReceiver();
        assertNotNull(receiver);
        app.onTerminate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pushReceiver());
        // Robolectric terminates the app again after the test: give it the receiver back.
        app.registerReceiver(receiver, new IntentFilter());
    }

    /**
     * Returns the first registered PushReceiver, or null when none is registered.
     */
    private BroadcastReceiver pushReceiver() {
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.getBroadcastReceiver() instanceof PushReceiver) {
                return registered.getBroadcastReceiver();
            }
        }
        return null;
    }
}

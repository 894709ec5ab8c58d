package com.tmall.wireless.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tmall.wirelessplatform.push.service.TMSDKService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The platform push channel: PushController binds the push service and shows what it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushControllerTest {
    private Application app;
    private PushController controller;

    @Before
    public void startPushChannel() {
        // Robolectric then creates and binds the manifest's services as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        controller = PushController.init(app, "push-app", "hd");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageSentThroughPushServiceShowsNotification() {
        assertTrue(controller.connected);
        Intent send = new Intent(app, TMSDKService.class).putExtra("type", "2").putExtra("body", "新品到货");
        Robolectric.buildService(TMSDKService.class, send).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("新品到货", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, shown.icon);
    }

    @Test
    public void destroyUnregistersReceiver() {
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.connected);
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof PushReceiver);
        }
    }
}

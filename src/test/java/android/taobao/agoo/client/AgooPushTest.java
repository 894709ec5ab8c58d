/*
 * Runs the push SDK end to end under Robolectric against a local push server on port 18484:
 * register, receive messages over the persistent channel, bind a user, get a message for that
 * user, unbind. Robolectric does not run started services by itself, so await idles the main
 * looper, runs AgooService and the caller's service for each started intent, and checks the events
 * CallerService queues. setUp starts the server and registers the caller's receiver before a test
 * registers; tearDown destroys the service and stops the server. Each step waits for its event
 * before the next, since later calls rely on earlier ones having completed.
 */
package android.taobao.agoo.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.service.AgooService;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import localserver.LocalServer;
import localserver.PushApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The push SDK for a caller: its AgooBaseIntentService gets what the local push server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooPushTest {
    /** The caller's service, as the README's example writes it. */
    public static class CallerService extends AgooBaseIntentService {
        /**
         * Static, so every CallerService instance that await builds writes to the one queue the
         * test reads.
         */
        static final BlockingQueue<String> EVENTS = new LinkedBlockingQueue<String>();

        public CallerService() {
            super("caller");
        }

        @Override
        protected void onRegistered(Context context, String code) {
            EVENTS.add("registered " + code);
        }

        @Override
        protected void onMessage(Context context, String code, Message[] messages) {
            // Records the code with the first message's digest and content, so the test can match
            // the exact text it sent; a null array gives only the code.
            EVENTS.add("message " + code + (messages == null ? "" : " " + messages[0].getDigest() + ":" + messages[0].getContent()));
        }

        @Override
        protected void onBind(Context context, String code) {
            EVENTS.add("bind " + code);
        }

        @Override
        protected void onUnbind(Context context, String code) {
            EVENTS.add("unbind " + code);
        }

        @Override
        protected void onMessageContent(Context context, String code, Message[] messages) {
        }

        @Override
        protected void onUnregistered(Context context, String code) {
        }

        @Override
        protected void onUpdateConfig(Context context, String code, HashMap<String, String> config) {
        }

        @Override
        protected void onGetSubscribe(Context context, String code, Subscibe.SUBSCRIBE_STATUS status, List<Subscibe> list) {
        }

        @Override
        protected void onUpdateSubscribe(Context context, String code, Subscibe.SUBSCRIBE_STATUS status, List<Subscibe> list) {
        }
    }

    private Application app;
    private ServiceController<AgooService> agoo;

    @Before
    public void setUp() throws Exception {
        LocalServer.start(18484);
        app = RuntimeEnvironment.getApplication();
        AgooRegistrar.setUsedTaoSDK(app, false);
        ShadowAlarmManager.setAutoSchedule(true);
        // the caller's receiver, registered as in the README's example
        IntentFilter filter = new IntentFilter(AgooConstants.INTENT_FROM_AGOO_REGISTRATION_CALLBACK);
        filter.addAction(AgooConstants.INTENT_FROM_AGOO_UNREGISTRATION_CALLBACK);
        filter.addAction(AgooConstants.INTENT_FROM_AGOO_MESSAGE);
        filter.addAction(AgooConstants.INTENT_FROM_AGOO_BIND_USER);
        filter.addAction(AgooConstants.INTENT_FROM_AGOO_UNBIND_USER);
        filter.addCategory(app.getPackageName());
        app.registerReceiver(new AgooBroadcastReceiver() {
            @Override
            protected String getIntentServiceClassName(Context context) {
                // Names CallerService as the service this receiver starts for each callback.
                return CallerService.class.getName();
            }
        }, filter, app.getPackageName() + ".permission.agoo", null);
    }

    @After
    public void tearDown() {
        if (agoo != null) {
            // agoo is set only after await has started AgooService, so a test that never got that
            // far has nothing to destroy.
            agoo.destroy();
        }
        LocalServer.stop();
    }

    @Test
    public void persistentChannelDeliversMessagesAsTheyAreSent() throws Exception {
        HashMap<String, String> config = new HashMap<String, String>();
        // Head-only is set to "0" because the awaited message events below include the content.
        config.put(AgooConstants.EXTRA_AGOO_MSG_HEAD_ONLY, "0");
        AgooRegistrar.register(app, "push-app", "1.0", config);
        await("registered SUCCESS");
        // the default persistent mode opens its channel 5 s after registering
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PushApis.send("push-app", null, "promo", "今日", "半价");
        await("message SUCCESS 今日:半价");

        // The server session for user u1 gives the sid that bindUser uses; the later push is
        // addressed to u1.
        String sid = LocalServer.openSession("u1", "tester").sid;
        AgooRegistrar.bindUser(app, sid);
        await("bind SUCCESS");
        // Addressed to u1 only, so its arrival shows the binding took effect.
        PushApis.send("push-app", "u1", "order", "发货通知", "订单已发货");
        await("message SUCCESS 发货通知:订单已发货");

        AgooRegistrar.unbindUser(app, sid);
        await("unbind SUCCESS");
    }

    /** Runs the services Android would start until the caller's service has seen the event. */
    private void await(String event) throws InterruptedException {
        // At most 200 rounds with a 50 ms sleep each, about 10 s, before the test fails.
        for (int i = 0; i < 200; i++) {
            // Idling the main looper delivers posted work and broadcasts, which records the
            // services they start.
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every service start recorded since the previous round.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent().getClassName().equals(AgooService.class.getName())) {
                    // One AgooService controller is kept across intents so the same service
                    // instance handles every command; withIntent hands it the new intent.
                    agoo = agoo == null ? Robolectric.buildService(AgooService.class, started).create()
                            : agoo.withIntent(started);
                    agoo.startCommand(0, i);
                } else {
                    // Each caller intent gets a new CallerService; its events still land in the
                    // shared static queue.
                    Robolectric.buildService(CallerService.class, started).create().startCommand(0, 1);
                }
            }
            // Events are removed as they are read, so one that does not match is not seen again.
            for (String seen; (seen = CallerService.EVENTS.poll()) != null; ) {
                if (seen.equals(event)) {
                    return;
                }
            }
            // A real sleep gives the SDK's background threads and the local server's replies time
            // to arrive.
            Thread.sleep(50);
        }
        fail("no " + event);
    }
}

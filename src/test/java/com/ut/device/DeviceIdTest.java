/*
 * Checks how UTDevice produces the utdid: 24 characters, the same on every call, absent as plain
 * text from its preferences, with the IMEI matching PhoneInfo's. A second test has another app of
 * the family answer the query broadcast with its own ids. These are adopted only when their
 * checksum matches DeviceInfoStore.computeChecksum.
 */
package com.ut.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.taobao.util.PhoneInfo;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device ids a caller reads through UTDevice: made once, kept encrypted, shared by the family's apps. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void bindServices() {
        // the app's start binds the manifest's push service: Robolectric binds it as Android does
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Test
    public void theDeviceIdIsStored() {
        String utdid = UTDevice.getUtdid(app);
        assertEquals(24, utdid.length());
        // The dump of the ut_device preferences must not contain the id as text, and a second call
        // must return the same value.
        assertFalse(app.getSharedPreferences("ut_device", 0).getAll().toString().contains(utdid));
        assertEquals(utdid, UTDevice.getUtdid(app));
        assertEquals(PhoneInfo.getImei(app), UTDevice.getUtImei(app));
    }

    /** Reads the utdid on a worker thread while another app of the family answers the query with theirs. */
    private String utdidAnswered(DeviceInfo2 theirs) throws Exception {
        String[] read = new String[1];
        // The array carries the result out of the lambda. The read runs off the main thread, so
        // this loop can keep idling the main looper while it waits.
        Thread worker = new Thread(() -> read[0] = UTDevice.getUtdid(app));
        worker.start();
        boolean answered = false;
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Copying the list keeps iteration apart from broadcasts the idle adds. The flag sends
            // one reply only, to the src the first query named.
            for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                if (!answered && "UT.QueryWhoHasOne".equals(sent.getAction())) {
                    BQueryWhoHasOne.a(app, sent.getStringExtra("src"), theirs);
                    answered = true;
                }
            }
            Thread.sleep(20);
        }
        return read[0];
    }

    @Test
    public void anotherAppsIdsAreTakenOnlyWhenTheirChecksumHolds() throws Exception {
        DeviceInfo2 theirs = new DeviceInfo2();
        theirs.setImei("865000000000001");
        theirs.setImsi("460000000000001");
        theirs.setDeviceId("their-device");
        theirs.setUtdid("THEIRUTDIDTHEIRUTDID0001");
        theirs.setTimestamp(1700000000000L);

        // A checksum one off breaks the check, so the returned id must differ from theirs.
        theirs.setChecksum(DeviceInfoStore.computeChecksum(theirs) + 1);
        assertNotEquals("THEIRUTDIDTHEIRUTDID0001", utdidAnswered(theirs));

        // Clearing the stored prefs and the recorded broadcasts makes the second read query again
        // instead of returning the id stored by the first.
        app.getSharedPreferences("ut_device", 0).edit().clear().commit();
        shadowOf(app).clearBroadcastIntents();
        theirs.setChecksum(DeviceInfoStore.computeChecksum(theirs));
        assertEquals("THEIRUTDIDTHEIRUTDID0001", utdidAnswered(theirs));
        assertEquals("865000000000001", UTDevice.getUtImei(app));
    }
}

/*
 * Runs sign-in, the user centre and sign-out through the real screens under Robolectric, against
 * LocalServer on port 18484 for the whole class. start builds a screen from an intent's class
 * name. signIn types a user name and password and presses the button. Robolectric records screens
 * started for a result but delivers nothing back. So each test passes the finished screen's result
 * code to the user centre itself, with receiveResult. Whether a user is signed in is read from the
 * login service of EnvironmentHolder.
 */
package com.tmall.wireless.hd;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.module.login.TMLoginActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;


import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign in, the user centre and sign out (J7, J8) against the local server's sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Named, not imported: the user centre is built once the screens it opens are. */
    private static final String USER_CENTRE = "com.tmall.wireless.hd.module.account.TMHDUserActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start(18484);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }


    /** Starts the screen the intent names, as Android would. */
    private static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup takes the screen through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure that names the missing class.
            throw new AssertionError("not in the build: " + e.getMessage());
        }
    }

    /** The sign-in screen started by intent, with the user name and password typed and sent. */
    private static Activity signIn(Intent intent, String username, String password) {
        Activity login = start(intent);
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click only begins the sign-in. Callers then wait for the screen to finish or for a
        // toast to appear.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int pages(Activity activity, int id) {
        return ((ViewPager) activity.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void signingInFromTheUserCentreFillsItWithTheUsersNickAndFavourites() throws Exception {
        // Before sign-in, the centre shows its signed-out layout.
        Activity centre = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), USER_CENTRE));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.unlogin_layout).getVisibility());

        // The login button starts the sign-in screen for a result.
        centre.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        Activity login = signIn(request.intent, "tmtest", "tm123456");
        assertTrue(waitFor(login::isFinishing));
        // Hands the sign-in screen's result code back to the centre, with no data, as Android
        // would on return.
        shadowOf(centre).receiveResult(request.intent, shadowOf(login).getResultCode(), null);

        assertEquals(View.VISIBLE, centre.findViewById(R.id.has_login_layout).getVisibility());
        // The favourites and the nick load after the result arrives, so the test waits for all
        // three.
        assertTrue(waitFor(() -> pages(centre, R.id.itemFav_pagerView) > 0
                && pages(centre, R.id.shopFav_pagerView) > 0 && text(centre, R.id.text_username).length() > 0));
        assertEquals("测试用户", text(centre, R.id.text_username));
        assertEquals("积分:1280", text(centre, R.id.text_user_level));
        // the order bubbles count the user's orders on the server: two to pay, one to ship
        assertEquals("2", ReflectionHelpers.getField(centre.findViewById(R.id.text_waitting_pay), "tipText"));
        assertEquals("1", ReflectionHelpers.getField(centre.findViewById(R.id.text_waitting_car), "tipText"));
        // 7 favourite items at 5 a page, 3 shops at 6 a page
        assertEquals(2, pages(centre, R.id.itemFav_pagerView));
        assertEquals(1, pages(centre, R.id.shopFav_pagerView));
    }

    @Test
    public void aWrongPasswordKeepsTheUserSignedOutWithTheServersMessage() throws Exception {
        // The screen is started directly rather than for a result, so only the toast and the
        // session show the outcome.
        Activity login = signIn(new Intent(RuntimeEnvironment.getApplication(), TMLoginActivity.class),
                "tmtest", "wrong");
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));

        // The toast uses its own view, with the message in toast_msg.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("用户名或密码错误", message.getText().toString());
        // The sign-in screen stays open, and no session is made.
        assertFalse(login.isFinishing());
        assertNull(EnvironmentHolder.get().getLoginService().getSession());
    }

    @Test
    public void signingOutEndsTheSessionAndClearsTheUserCentre() throws Exception {
        // a caller hands the sign-in screen the screen to open once signed in
        Intent login = new Intent(RuntimeEnvironment.getApplication(), TMLoginActivity.class);
        // key_login_for_intent holds the screen to open after sign-in, here the user centre.
        IntentDataHelper.putIntentData(login, "key_login_for_intent",
                new Intent().setClassName(RuntimeEnvironment.getApplication(), USER_CENTRE));
        Activity signIn = signIn(login, "tmtest", "tm123456");
        assertTrue(waitFor(signIn::isFinishing));
        // The sign-in screen started the user centre itself, so the centre is built from that
        // recorded intent.
        Activity centre = start(shadowOf(signIn).getNextStartedActivity());
        assertTrue(waitFor(() -> pages(centre, R.id.itemFav_pagerView) > 0
                && text(centre, R.id.text_username).length() > 0));

        // Pressing the header opens the sign-out screen for a result.
        centre.findViewById(R.id.user_header).performClick();
        ShadowActivity.IntentForResult request = shadowOf(centre).getNextStartedActivityForResult();
        Activity logout = start(request.intent);
        assertEquals("测试用户", text(logout, R.id.login_out_username));
        logout.findViewById(R.id.login_out_button).performClick();
        // Checked at once, with no wait: the click finishes the sign-out screen before it returns.
        assertTrue(logout.isFinishing());
        // Passing the result back returns the centre to its signed-out state.
        shadowOf(centre).receiveResult(request.intent, shadowOf(logout).getResultCode(), null);

        // The session ends on the login service as well as on the screen.
        assertNull(EnvironmentHolder.get().getLoginService().getSession());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.unlogin_layout).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.has_login_layout).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.itemFav_pagerView).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.shopFav_pagerView).getVisibility());
    }
}

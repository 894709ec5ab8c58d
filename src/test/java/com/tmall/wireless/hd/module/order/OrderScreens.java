package com.tmall.wireless.hd.module.order;

import static com.tmall.wireless.hd.MainLooper.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.common.datatype.order.OrderDetail;
import com.tmall.wireless.common.network.mtop.order.OrderDetailRequest;
import com.tmall.wireless.common.network.mtop.order.OrderDetailResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.login.TMLoginActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the order and rating tests share: signing in, waiting for the screens, finding views. */
public final class OrderScreens {
    private OrderScreens() {
    }


    /** Signs the test user in on the sign-in screen. */
    public static void signIn() throws InterruptedException {
        Activity login = Robolectric.buildActivity(TMLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TMLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("tmtest");
        ((EditText) login.findViewById(R.id.login_password)).setText("tm123456");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** The order as the server has it now, read with the app's own detail call. */
    public static OrderDetail serverOrder(String orderId) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.setOrderId(Long.parseLong(orderId));
        return ((OrderDetailResponse) request.execute()).getOrderDetail();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_msg);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

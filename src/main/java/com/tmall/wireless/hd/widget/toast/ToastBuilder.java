/*
 * Builds and shows custom toasts with an icon and a message through one Toast instance shared by
 * all builders. The static make factories resolve a status code or drawable id to an icon via
 * ToastIconMapper, set the message and duration, and return the builder. show() then writes the
 * builder's icon, message and duration into the shared toast's view and displays it, so each show
 * replaces what the previous one displayed.
 */
package com.tmall.wireless.hd.widget.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.hd.R;

public class ToastBuilder {

    /**
     * Status -2 maps to the default icon.
     */
    public static ToastBuilder makeStatus(Context context, int messageResid, int duration) {
        return makeStatusWithDuration(context, -2, messageResid, duration);
    }

    /**
     * The status is either a known negative code or a drawable resource id, which ToastIconMapper
     * passes through unchanged.
     */
    public static ToastBuilder makeStatusWithDuration(Context context, int status, int messageResid,
            int duration) {
        ToastBuilder builder = new ToastBuilder(context);
        int iconId = ToastIconMapper.mapStatusToIcon(status);
        builder.setIcon(iconId);
        builder.setMessage(messageResid);
        builder.setDuration(duration);
        return builder;
    }

    public static ToastBuilder makeStatusText(Context context, int status, CharSequence message,
            int duration) {
        ToastBuilder builder = new ToastBuilder(context);
        int iconId = ToastIconMapper.mapStatusToIcon(status);
        builder.setIcon(iconId);
        builder.setMessage(message);
        builder.setDuration(duration);
        return builder;
    }

    public static ToastBuilder makeText(Context context, CharSequence message, int duration) {
        return makeStatusText(context, -2, message, duration);
    }

    /**
     * Built lazily from the first builder's context and reused for every later show.
     */
    private static Toast sharedToast = null;

    private LayoutInflater inflater;
    private Resources resources;
    private CharSequence message;
    private Context context;
    private Drawable icon;
    private int duration;


    public ToastBuilder(Context context) {
        this.icon = null;
        this.message = null;
        this.duration = Toast.LENGTH_SHORT;
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    public Toast buildToast() {
        Toast toast = new Toast(context);
        // Inflated without a parent, so layout attributes on the XML root are not applied against
        // one.
        View layout = inflater.inflate(R.layout.widget_toast_base, null);
        toast.setView(layout);
        return toast;
    }


    /**
     * Resolved at once through this builder's resources; an unknown id makes getDrawable throw
     * Resources.NotFoundException.
     */
    public void setIcon(int resId) {
        Drawable icon = resources.getDrawable(resId);
        setIcon(icon);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void show() {
        if (sharedToast == null) {
            sharedToast = buildToast();
        }
        View layout = sharedToast.getView();
        // A null icon sets the default image, replacing any icon left over from the previous show.
        if (icon != null) {
            ((ImageView) layout.findViewById(R.id.toast_icon)).setImageDrawable(icon);
        } else {
            ((ImageView) layout.findViewById(R.id.toast_icon))
                    .setImageResource(R.drawable.tm_toast_status_default_icon);
        }
        // A null message leaves the text from the previous show in the shared view.
        if (message != null) {
            ((TextView) layout.findViewById(R.id.toast_msg)).setText(message);
        }
        // Unless it was set, the duration is the LENGTH_SHORT value from the constructor.
        sharedToast.setDuration(duration);
        sharedToast.show();
    }

    public void setMessage(int resId) {
        // The string is resolved immediately, so the builder keeps the text rather than the id.
        String message = resources.getString(resId);
        setMessage(message);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}

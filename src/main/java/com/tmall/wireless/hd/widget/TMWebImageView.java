package com.tmall.wireless.hd.widget;

import android.app.Application;
import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows the picture at a URL, loaded through the image pool.
 */
public class TMWebImageView extends ImageView {
    private ImagePoolBinder binder;

    public TMWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (binder == null) {
            binder = new ImagePoolBinder(0, "TMWebImageView",
                    (Application) getContext().getApplicationContext(), 1, 0, null);
        }
        setImageDrawable(null);
        binder.setImageDrawable(url, this);
    }
}

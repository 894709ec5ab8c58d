package com.tmall.wireless.hd.widget.effect;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlideableMaskLayout extends RelativeLayout {

    private boolean stoken;

    public boolean getStoken() {
        return stoken;
    }

    public void setStoken(boolean stoken) {
        this.stoken = stoken;
    }

    /**
     * Protected, so only subclasses and this package can call it.
     */
    protected SlideableMaskLayout(Context context) {
        super(context);
    }

}

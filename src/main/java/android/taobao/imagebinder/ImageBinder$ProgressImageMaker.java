package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;

/**
 * Makes the drawable shown while url downloads; percent runs from 0 in steps of 10. Null shows
 * nothing new.
 */
public interface ImageBinder$ProgressImageMaker {

    public Drawable getProgressImage(int percent, String url);
}

package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Called on the main thread before ImageBinder puts a drawable on a view. Returning true means the
 * listener has taken care of the view, and ImageBinder does not set the drawable itself.
 */
public interface ImageBinder$ImageBinderListener {

    public boolean onImageBind(String url, boolean isBindBackgroud, Drawable drawable, View view);

    public boolean onProgressBind(String url, Drawable drawable, View view);
}

package android.taobao.imagebinder;

import android.view.View;

/**
 * Called on the main thread once for each view still waiting on the failed URL. With no listener
 * set, ImageBinder acts as if this returned false and drops the view.
 */
public interface ImageBinder$ImageBinderFailedListener {

    /**
     * ImageBinder call this method when the download of the image correspond
     * with url fails.
     * 
     * @param url
     *            the url of the image which fails to be downloaded
     * @param isBindBackgroud
     *            the Drawable will be bind as background or image
     * @param view
     *            the view which to receive the Drawable of the image
     * @return return false, ImageBinder will remove it from the map data
     *         structure, otherwise it continues to monitor the view, note that
     *         if any other images are downloaded successfully coincidentally
     *         and bind with this view successful,
     *         {@link ImageBinder$ImageBinderListener#onImageBind(String, boolean, android.graphics.drawable.Drawable, View)
     *         ImageBinderListener.onImageBind} return false, the ImageBinder
     *         will delete this item (including onBindFailed return false) from
     *         the map data . so you should be careful not to bind the
     *         {@link ImageBinder#setImageDrawable(String, android.widget.ImageView)}
     *         {@link ImageBinder#setBackgroundDrawable(String, View)} with one same View
     *         more than one time .
     */
    public boolean onBindFailed(String url, boolean isBindBackgroud, View view);
}

/*
 * Stands in for a real Drawable so the image can be handed back to its ImageBinder and fetched
 * again when needed. A proxy comes from a static pool through obtain. While it holds a real
 * drawable it forwards most Drawable calls to it; otherwise it falls back to base Drawable
 * behaviour. flushImg2Cache releases the real drawable to the owner. The next draw then asks the
 * owner's memory for it by URL and, on a miss, asks the owner to bind the URL to the bound view
 * again. recycle releases the drawable, clears state and returns the proxy to the pool.
 */
package android.taobao.imagebinder;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawableProxy extends Drawable {

    /**
     * Null after a flush or recycle; draw reloads it by mUrl while the proxy is not recycled.
     */
    protected Drawable mRealDrawable;
    private String mUrl;
    /**
     * Used only as the link in the static free list while the proxy sits in the pool.
     */
    protected DrawableProxy mNext;
    /**
     * Once true, draw stops trying to reload; obtain resets it when the proxy is reused.
     */
    private boolean mIsRecycled;
    /**
     * The view this proxy is drawn into; without it, draw requests no rebind when the image is
     * missing from memory.
     */
    private View mBindedView;
    private ImageBinder mOwner;

    private DrawableProxy(Drawable drawable, String urlKey, ImageBinder owner) {
        TaoLog.Logd("DrawableProxy", "create DrawableProxy:" + urlKey);
        mRealDrawable = drawable;
        mUrl = urlKey;
        mIsRecycled = false;
        mOwner = owner;
        // Needs a non-null drawable; the new proxy starts with the same bounds as that drawable.
        super.setBounds(mRealDrawable.getBounds());
    }

    /**
     * At most 50 idle proxies are kept; any recycled beyond that are not linked in and are left to
     * the garbage collector.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static DrawableProxy sPool;
    private static Object sPoolSync = new Object();
    private static int sPoolSize = 0;

    public static DrawableProxy obtain(Drawable drawable, String urlKey,
                                          ImageBinder owner) {
        // Pops the head of the free list under the lock. A reused proxy is not given the
        // drawable's bounds here, so it keeps the zero bounds recycle left until setBounds is
        // called.
        synchronized (sPoolSync) {
            if (sPool != null) {
                DrawableProxy p = sPool;
                sPool = sPool.mNext;
                p.mNext = null;
                p.mIsRecycled = false;
                p.mUrl = urlKey;
                p.mOwner = owner;
                p.mRealDrawable = drawable;
                sPoolSize--;
                return p;
            }
        }
        return new DrawableProxy(drawable, urlKey, owner);
    }

    protected void flushImg2Cache() {
        TaoLog.Logd("DrawableProxy", "cache img:" + mUrl);
        if (mRealDrawable != null) {
            // The field is cleared before the release so draw sees null and reloads, and a second
            // call releases nothing.
            Drawable d = mRealDrawable;
            mRealDrawable = null;
            mOwner.releaseDrawable(d);
        }
    }

    protected void recycle() {
        TaoLog.Logd("DrawableProxy", "recycle:" + mUrl);
        flushImg2Cache();
        mIsRecycled = true;
        mUrl = null;
        mBindedView = null;
        mOwner = null;
        // After the flush mRealDrawable is null, so only this proxy's own bounds are zeroed.
        setBounds(0, 0, 0, 0);
        // return to pool
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                mNext = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    protected boolean isRecycled() {
        return mIsRecycled;
    }

    @Override
    protected void finalize() throws Throwable {
        // After recycle mRealDrawable is already null, so the cleared mOwner is not touched here.
        flushImg2Cache();
        super.finalize();
    }

    @Override
    public void draw(Canvas arg0) {
        // Reload path, taken only when the drawable was released and the proxy is still live.
        if (!mIsRecycled && mRealDrawable == null) {
            TaoLog.Logd("DrawableProxy", "reload:" + mUrl);
            mRealDrawable = mOwner.getDrawableInMem(mUrl);
            if (mRealDrawable == null) {
                // re-download
                if (mBindedView != null) {
                    // Marking recycled first stops later draws from repeating the rebind. The URL
                    // is bound as a background when this proxy is the view's background; otherwise
                    // the view is cast to ImageView.
                    mIsRecycled = true;
                    if (mBindedView.getBackground() == this) {
                        mOwner.setBackgroundDrawable(mUrl, mBindedView);
                    } else {
                        mOwner.setImageDrawable(mUrl, (ImageView)mBindedView);
                    }
                }
            } else {
                // All-zero bounds mean the fetched drawable was never sized. It takes this proxy's
                // bounds, and the view is laid out and redrawn while this frame is skipped. With
                // no bound view it is drawn at once.
                if (mRealDrawable.getBounds().left == 0 && mRealDrawable.getBounds().right == 0 && mRealDrawable.getBounds().top == 0 && mRealDrawable.getBounds().bottom == 0) {
                    mRealDrawable.setBounds(getBounds());
                    if (mBindedView != null) {
                        mBindedView.requestLayout();
                        mBindedView.invalidate();
                        return;
                    }
                }
            }
        }
        // Bounds are copied on every draw so a reloaded drawable always follows this proxy's
        // bounds.
        if (mRealDrawable != null) {
            mRealDrawable.setBounds(getBounds());
            mRealDrawable.draw(arg0);
        }
    }

    protected String getUrl() {
        return mUrl;
    }

    protected void setBindedView(View v) {
        mBindedView = v;
    }

    protected View getBindedView() {
        return mBindedView;
    }

    public Drawable getRealDrawable() {
        return mRealDrawable;
    }

    /**
     * These getters answer from the real drawable when one is held and from base Drawable defaults
     * otherwise, so their results change after a flush.
     */
    @Override
    public int getChangingConfigurations() {
        if (mRealDrawable != null) {
            return mRealDrawable.getChangingConfigurations();
        } else {
            return super.getChangingConfigurations();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (mRealDrawable != null) {
            return mRealDrawable.getIntrinsicHeight();
        } else {
            return super.getIntrinsicHeight();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (mRealDrawable != null) {
            return mRealDrawable.getIntrinsicWidth();
        } else {
            return super.getIntrinsicWidth();
        }
    }

    @Override
    public int getMinimumHeight() {
        if (mRealDrawable != null) {
            return mRealDrawable.getMinimumHeight();
        } else {
            return super.getMinimumHeight();
        }
    }

    @Override
    public int getMinimumWidth() {
        if (mRealDrawable != null) {
            return mRealDrawable.getMinimumWidth();
        } else {
            return super.getMinimumWidth();
        }
    }

    @Override
    public int getOpacity() {
        if (mRealDrawable != null) {
            return mRealDrawable.getOpacity();
        } else {
            // With nothing to draw, opacity is reported as unknown instead of a base value.
            return PixelFormat.UNKNOWN;
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        if (mRealDrawable != null) {
            return mRealDrawable.getPadding(padding);
        } else {
            return super.getPadding(padding);
        }
    }

    @Override
    public int[] getState() {
        if (mRealDrawable != null) {
            return mRealDrawable.getState();
        } else {
            return super.getState();
        }
    }

    @Override
    public Region getTransparentRegion() {
        if (mRealDrawable != null) {
            return mRealDrawable.getTransparentRegion();
        } else {
            return super.getTransparentRegion();
        }
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
            throws XmlPullParserException, IOException {
        // Inflation is ignored when no real drawable is held.
        if (mRealDrawable != null) {
            mRealDrawable.inflate(r, parser, attrs);
        }

    }

    @Override
    public boolean isStateful() {
        if (mRealDrawable != null) {
            return mRealDrawable.isStateful();
        } else {
            return super.isStateful();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // This setter and the ones like it are dropped while no real drawable is held, and the
        // value is not stored, so a drawable reloaded later does not receive it.
        if (mRealDrawable != null) {
            mRealDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Both bounds are updated so the proxy keeps its own copy to hand to a drawable reloaded
        // later.
        super.setBounds(left, top, right, bottom);
        if (mRealDrawable != null) {
            mRealDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (mRealDrawable != null) {
            mRealDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setChangingConfigurations(int configs) {
        if (mRealDrawable != null) {
            mRealDrawable.setChangingConfigurations(configs);
        }
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        if (mRealDrawable != null) {
            mRealDrawable.setColorFilter(color, mode);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mRealDrawable != null) {
            mRealDrawable.setColorFilter(cf);
        }
    }

    @Override
    public void setDither(boolean dither) {
        if (mRealDrawable != null) {
            mRealDrawable.setDither(dither);
        }
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if (mRealDrawable != null) {
            mRealDrawable.setFilterBitmap(filter);
        }
    }

    @Override
    public boolean setState(int[] state) {
        if (mRealDrawable != null) {
            return mRealDrawable.setState(state);
        } else {
            return super.setState(state);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (mRealDrawable != null) {
            return mRealDrawable.setVisible(visible, restart);
        } else {
            return super.setVisible(visible, restart);
        }
    }

    @Override
    public void clearColorFilter() {
        if (mRealDrawable != null) {
            mRealDrawable.clearColorFilter();
        }
    }
}

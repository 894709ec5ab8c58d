/*
 * Binds images fetched by URL onto views, either as an ImageView's image or as any View's
 * background, and leaves fetching, caching and releasing to a subclass through the abstract
 * methods. A bind call on the main thread does one of two things. It shows a drawable that is
 * already in memory at once, or it records the URL against the view, optionally shows a progress
 * image, and starts a download. The subclass then reports progress, success or failure through the
 * protected on... callbacks, which only post messages and so may run on any thread. handleMessage
 * then finds each view still waiting on that URL and binds it, updates it or drops it, with four
 * concurrent per-view maps as the shared state.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.CalledFromWrongThreadException;
import android.taobao.util.SafeHandler;
import android.taobao.util.TaoLog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements Handler.Callback so that results posted from download callbacks are applied to views
 * in handleMessage on the main looper.
 */
public abstract class ImageBinder implements Handler.Callback {

    /**
     * Milliseconds per unit of the percent passed to onImageDownloaded. 0 posts the bind message
     * at once; 20 with percent 3 delays it by 60 ms.
     */
    private long mDelayTime = 0;  // split download call back Ui Message

    /**
     * Written only by flushImg2Cache(boolean), from a system property. While it is true,
     * flushCache2Img rebinds views whose entries were turned back into URLs.
     */
    private boolean mForceGPU = false;

    /**
     * Progress images appear only when this is true and a ProgressImageMaker is set;
     * onImageProgress also posts nothing while this is false.
     */
    private boolean mShowProgress = false;

    /**
     * Animation resource started on a view each time a downloaded image is bound to it in bindImg;
     * 0 means no animation.
     */
    private int mAnimId;

    private ScaleType mProgressScaleType = ScaleType.CENTER;

    private ImageBinderListener mImageBinderListener;

    private ImageBinderFailedListener mBinderFailedListener;

    /**
     * Read only to load the mAnimId animation.
     */
    private Application mContext;

    /**
     * Held for subclasses; nothing in this class reads it.
     */
    protected BitmapConvertor mConvertor;

    /**
     * Per ImageView, the URL String while its download is pending, replaced by the DrawableProxy
     * once bound; every method tells the two states apart by the value's type. ConcurrentHashMap
     * is used because download threads call containsValue while the main thread edits the map. It
     * also rejects null values, which is why a null URL removes the entry instead of being stored.
     */
    private Map<ImageView, Object> mSrcMap = new ConcurrentHashMap<ImageView, Object>();
    /**
     * Same two-state scheme as mSrcMap, for views bound as backgrounds.
     */
    private Map<View, Object> mBkgMap = new ConcurrentHashMap<View, Object>();
    /**
     * Progress drawable last recorded for each view. A TBDrawable entry holds an ImagePool image
     * handler, which is released when the entry is replaced, when the real image is bound, or on
     * recycle.
     */
    private Map<View, Drawable> mProgressMap = new ConcurrentHashMap<View, Drawable>();
    /**
     * Scale type an ImageView had before the progress scale type was applied; bindImg restores it
     * when the real image arrives.
     */
    private Map<View, ScaleType> mScaleTypeMap = new ConcurrentHashMap<View, ScaleType>();

    private static final int UPDATE_IMG = 1001;  // image downloaded message
    // info

    private static final int UPDATE_PROGRESS = 1002; // download progress percent
    // message info

    private static final int UPDATE_IMG_FAILED = 1003; // download failed
    // message info

    private SafeHandler mMainHandler = new SafeHandler(Looper.getMainLooper(), this);

    /**
     * System property read reflectively by flushImg2Cache(boolean) to set mForceGPU.
     */
    private static final String HARDWARE_UI_PROPERTY = "persist.sys.ui.hw";

    /**
     * Leaves mAnimId at 0 and mContext null, so images bound by this instance are never animated.
     */
    public ImageBinder() {

    }

    public ImageBinder(int animId, Application context) {
        this();
        mAnimId = animId;
        mContext = context;
    }

    public ImageBinder(int animId, Application context, BitmapConvertor convertor) {
        this();
        mAnimId = animId;
        mContext = context;
        mConvertor = convertor;
    }

    /**
     * Drops each view in map whose value is a String equal to url, unless the failed listener
     * returns true to keep watching it; with no listener every such view is dropped. Views already
     * holding a DrawableProxy are untouched. The entry set is copied to an array first so that
     * removals, and any rebinding the listener does, cannot disturb the loop.
     */
    private void bindImageFail(Map map, String url, boolean isBkg) {
        Object[] entrys = map.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<View, Object>) entrys[i]).getValue();
            if (entry instanceof String) {
                if (url.equals((String) entry)) {
                    View key = ((Entry<View, Object>) entrys[i]).getKey();
                    boolean isFinish = false;
                    if (mBinderFailedListener != null) {
                        // The listener returns true to keep the view, so the result is negated
                        // into "finished".
                        isFinish = !mBinderFailedListener.onBindFailed(url, isBkg, key);
                    } else {
                        isFinish = true;
                    }
                    if (isFinish) {
                        map.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Binds the downloaded image for url to each view in map still waiting on it. d, if given,
     * goes only to the first such view and is then nulled, so every later view gets a fresh proxy
     * from getDrawableInner, since a proxy is bound to one view. A view for which no proxy can be
     * made keeps its URL entry and stays waiting.
     */
    private void bindImg(Map map, String url, boolean isBkg, DrawableProxy d) {
        Object[] entrys = map.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<View, Object>) entrys[i]).getValue();
            if (entry instanceof String) {
                if (url.equals(entry)) {
                    // the given drawable goes to the first matching view, the others get their own
                    DrawableProxy proxy;
                    if (d != null) {
                        proxy = d;
                        d = null;
                    } else {
                        proxy = getDrawableInner(url);
                    }
                    if (proxy != null) {
                        View key = ((Entry<View, Object>) entrys[i]).getKey();
                        // Retires any progress image before the real one is set, releasing a
                        // TBDrawable's pool handler.
                        Drawable dImg = mProgressMap.get(key);
                        if (dImg != null && dImg instanceof TBDrawable) {
                            ImagePool.instance().releaseImageHandler(((TBDrawable) dImg).getImageHandler());
                            mProgressMap.remove(key);
                        }
                        boolean isFinish = false;
                        if (mImageBinderListener != null) {
                            // Unlike in setDrawable, true here both skips the binder's own binding
                            // and removes the view from map, so it is no longer tracked; with no
                            // listener the binder always binds.
                            isFinish = mImageBinderListener.onImageBind(url, isBkg, proxy.getRealDrawable(), key);
                        }
                        if (isFinish) {
                            map.remove(key);
                        } else {
                            if (isBkg) {
                                key.setBackgroundDrawable(proxy);
                            } else {
                                if (key instanceof ImageView) {
                                    ImageView imgView = (ImageView) key;
                                    // Restores the scale type saved when the progress image was
                                    // shown.
                                    if (mScaleTypeMap.get(key) != null) {
                                        imgView.setScaleType(mScaleTypeMap.get(key));
                                    }
                                    imgView.setImageDrawable(proxy);
                                }
                            }
                            if (mAnimId != 0) {
                                key.startAnimation(AnimationUtils.loadAnimation(mContext, mAnimId));
                                TaoLog.Logd("ImageBinder", "animation:"
                                        + key.toString());
                            }
                            // Marking the proxy as bound tells handleMessage that d was used.
                            // Storing the proxy in place of the URL ends the wait, so later
                            // messages for url skip this view.
                            proxy.setBindedView(key);
                            map.put(key, proxy);
                            TaoLog.Logd("ImageBinder", "image download and bind:"
                                    + url);
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows progress drawable d on each view still waiting for url; a null d, as getPercentImage
     * gives with no maker, changes nothing. The old progress TBDrawable's handler is released
     * before d replaces it in mProgressMap. d is always recorded, but the binder sets it on the
     * view only when there is no listener or onProgressBind returns false.
     */
    private void bindProgressImg(Map map, String url, boolean isBkg, Drawable d) {
        if (d != null) {
            Object[] entrys = map.entrySet().toArray();
            for (int i = 0; i < entrys.length; i++) {
                Object entry = ((Entry<View, Object>) entrys[i]).getValue();
                if (entry instanceof String) {
                    if (url.equals(entry)) {
                        View key = ((Entry<View, Object>) entrys[i]).getKey();

                        Drawable dImg = mProgressMap.get(key);
                        if (dImg != null && dImg instanceof TBDrawable) {
                            ImagePool.instance().releaseImageHandler(((TBDrawable) dImg).getImageHandler());

                        }

                        mProgressMap.put(key, d);
                        boolean isFinish = false;
                        if (mImageBinderListener != null) {
                            isFinish = !mImageBinderListener.onProgressBind(url, d, key);
                        } else {
                            isFinish = true;
                        }
                        if (isFinish) {
                            // An ImageView bound as source takes the progress scale type with d as
                            // its image; background binds get d as the background.
                            if (!isBkg && key instanceof ImageView) {
                                ((ImageView) key).setScaleType(mProgressScaleType);
                                ((ImageView) key).setImageDrawable(d);
                            } else {
                                key.setBackgroundDrawable(d);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Memory-only lookup used by setDrawable, so a miss falls through to starting a download; null
     * when getDrawableInMem has nothing.
     */
    private DrawableProxy getDrawableInMemInner(String url) {
        Drawable d = getDrawableInMem(url);
        return d != null ? DrawableProxy.obtain(d, url, this) : null;
    }

    /**
     * Full lookup through getDrawable, used once a download has finished; wraps the result in a
     * DrawableProxy tied to url and this binder, or returns null.
     */
    private DrawableProxy getDrawableInner(String url) {
        Drawable d = getDrawable(url);
        return d != null ? DrawableProxy.obtain(d, url, this) : null;
    }

    /**
     * Null when no maker is set, which onImageProgress treats as nothing to post.
     */
    private Drawable getPercentImage(int i, String url) {
        return mPercentImageMaker != null ? mPercentImageMaker.getProgressImage(i, url) : null;
    }

    private ProgressImageMaker mPercentImageMaker;

    /**
     * Passes no BitmapCreator, so a download goes through downloadImg(url).
     */
    private boolean setDrawable(String url, View v, Map map, boolean isBackground) {
        return setDrawable(url, v, map, isBackground, null);
    }

    /**
     * Core of all four public bind methods. Returns true when the view is settled (already showing
     * url, bound from memory now, or cleared for a null url) and false while a download for url is
     * pending. It touches views, so any thread but the main one gets
     * CalledFromWrongThreadException.
     */
    private boolean setDrawable(String url, View v, Map map, boolean isBackground, BitmapCreator c) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        boolean isFinish = false;

        // Previous state of the view: null if untracked, a String if still waiting, a
        // DrawableProxy if bound.
        Object key = map.get(v);

        if (key != null) {

            if (key instanceof DrawableProxy) {
                // Same URL and its proxy not recycled: the view already shows it.
                if (url != null && url.equals(((DrawableProxy) key).getUrl())
                        && !((DrawableProxy) key).isRecycled()) {
                    TaoLog.Logi("ImageBinder", "rebind and loaded:" + url);
                    return true;
                } else {
                    // Different URL, or a recycled proxy: the old proxy is taken off the view
                    // first and then recycled.
                    if (isBackground) {
                        v.setBackgroundDrawable(null);
                    } else {
                        ((ImageView) v).setImageDrawable(null);
                    }
                    ((DrawableProxy) key).recycle();
                }
            } else {
                // Still waiting on this same URL: the download in flight will bind it, so no
                // second request is made.
                if (key.equals(url)) {
                    TaoLog.Logi("ImageBinder", "rebind and loading:" + url);
                    return false;
                } else {
                    // The view now wants another URL, so the old URL's download is cancelled;
                    // cancelDownload is given only the URL, not the view.
                    cancelDownload((String) key);
                }

            }
        }

        // Checked only after the old entry is dealt with, so a null URL clears the view and ends
        // its tracking.
        if (url == null) {
            TaoLog.Logi("ImageBinder", "url is null error");
            map.remove(v);
            return true;
        }

        // Memory hit: bound at once. Here a listener returning true only skips setting the
        // drawable; the proxy is still stored.
        DrawableProxy d = getDrawableInMemInner(url);
        if (d != null) {
            d.setBindedView(v);
            if (mImageBinderListener != null) {
                isFinish = !mImageBinderListener.onImageBind(url, isBackground, d.getRealDrawable(), v);

            } else {
                isFinish = true;
            }
            if (isFinish) {
                TaoLog.Logd("ImageBinder", "done:" + url);
                if (isBackground) {
                    v.setBackgroundDrawable(d);
                } else {
                    ((ImageView) v).setImageDrawable(d);
                }
            }

            // Stored even when the listener handled the view, so a repeat call with the same URL
            // returns true early.
            map.put(v, d);
            TaoLog.Logd("ImageBinder", "image binded:" + url);
            return true;
        } else {
            TaoLog.Logd("ImageBinder", "image to be downloaded:" + url);
            // show progress
            if (isShowProgress() && mPercentImageMaker != null) {
                if (!isBackground && v instanceof ImageView) {
                    // Saved before the progress image changes the scale type, unless the view
                    // still shows a progress image and so already has the progress scale type.
                    Drawable shown = mProgressMap.get(v);
                    if (shown == null || ((ImageView) v).getDrawable() != shown) {
                        mScaleTypeMap.put(v, ((ImageView) v).getScaleType());
                    }
                }
                // The first progress image is for 0 percent; onImageProgress supplies the later
                // steps.
                Drawable dImg = mPercentImageMaker.getProgressImage(0, url);
                if (dImg != null) {
                    if (mImageBinderListener != null) {
                        isFinish = !mImageBinderListener.onProgressBind(url, dImg, v);
                    } else {
                        isFinish = true;
                    }
                    if (isFinish) {
                        if (isBackground) {
                            v.setBackgroundDrawable(dImg);
                        } else {
                            ((ImageView) v).setScaleType(mProgressScaleType);
                            ((ImageView) v).setImageDrawable(dImg);
                        }
                    }

                    // The previous progress TBDrawable's handler is released only if it is a
                    // different object, so a rebind that gets the same drawable back does not
                    // release the handler still in use.
                    Drawable prev = mProgressMap.put(v, dImg);
                    if (prev != dImg && prev instanceof TBDrawable) {
                        ImagePool.instance().releaseImageHandler(((TBDrawable) prev).getImageHandler());
                    }
                }
            }
            // The URL is recorded before downloadImg, so a subclass that reports completion from
            // inside downloadImg still finds this view waiting in onImageDownloaded.
            map.put(v, url);
            if (c == null) {
                downloadImg(url);
            } else {
                downloadImg(url, c);
            }
        }
        return false;
    }

    /**
     * Views stay waiting on url until the subclass reports through onImageDownloaded or
     * onImageDownloadedFailed.
     */
    protected abstract void downloadImg(String url);

    protected abstract void downloadImg(String url, BitmapCreator c);

    /**
     * Called from onImageDownloaded on whatever thread reports completion; a null result is
     * handled as a failure in handleMessage.
     */
    protected abstract Drawable getDrawable(String url);

    /**
     * Consulted by setDrawable on the main thread; null leads to a download.
     */
    protected abstract Drawable getDrawableInMem(String url);

    protected abstract void releaseDrawable(Drawable d);

    /**
     * Called with the URL a view has just stopped wanting.
     */
    protected abstract void cancelDownload(String url);

    /**
     * Runs last in recycle, after every view has been detached and the maps emptied.
     */
    protected abstract void clearCache();

    public abstract boolean setImageDrawableDelay(String url, ImageView v);

    public abstract void destroy();

    public abstract void pauseDownload();

    public abstract void resumeDownload();

    public abstract void stop();

    public abstract void resume();

    /**
     * Builds the proxy on the calling thread and posts it to the main looper, where handleMessage
     * binds it. Nothing is posted unless some view's value equals url, so a download whose views
     * were rebound or recycled is ignored.
     */
    protected void onImageDownloaded(String url, int percent) {
        TaoLog.Logd("ImageBinder", "image download:" + url);
        if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_IMG;
            // A null here is still posted; handleMessage turns it into a failure.
            msg.obj = getDrawableInner(url);
            Bundle b = msg.getData();
            b.putString("url", url);

            if (mDelayTime != 0) {
                mMainHandler.sendMessageDelayed(msg, mDelayTime * percent);
            } else {
                mMainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only the URL is posted; handleMessage passes each waiting view to bindImageFail. percent is
     * not used.
     */
    protected void onImageDownloadedFailed(String url, int percent) {
        TaoLog.Logd("ImageBinder", "image download Failed:" + url);
        if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_IMG_FAILED;
            msg.obj = url;
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * sumBytes must be non-zero. The percent is rounded down to tens: 450 of 1000 bytes gives 4500
     * / 1000 = 4, times 10 = 40, and anything under 10 percent gives 0. soFarBytes * 10 overflows
     * an int once soFarBytes passes about 214 million.
     */
    protected void onImageProgress(String url, int soFarBytes, int sumBytes) {
        if (isShowProgress()) {
            TaoLog.Logd("ImageBinder", "image onProgress:" + soFarBytes + "/" + sumBytes);
            if (mBkgMap.containsValue(url) || mSrcMap.containsValue(url)) {
                Message msg = Message.obtain();
                msg.what = UPDATE_PROGRESS;
                msg.obj = getPercentImage(soFarBytes * 10 / sumBytes * 10, url);
                Bundle b = msg.getData();
                b.putString("url", url);
                // No maker, or the maker returned null: nothing is posted.
                if (msg.obj != null) {
                    mMainHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Second half of the GPU refresh. After flushImg2Cache(true) has turned bound entries back
     * into URLs, this rebinds each view holding a URL through the public bind methods, and does
     * nothing unless mForceGPU is set. Each entry is removed first so that setDrawable does not
     * see the same URL and return early as still loading; it tries memory instead, and otherwise
     * downloads again. Main thread only, through setDrawable's check.
     */
    public void flushCache2Img() {
        if (mForceGPU) {
            Object[] entrys = mBkgMap.entrySet().toArray();
            for (int i = 0; i < entrys.length; i++) {
                Object entry = ((Entry<View, Object>) entrys[i]).getValue();
                View key = ((Entry<View, Object>) entrys[i]).getKey();
                if (entry instanceof String) {
                    mBkgMap.remove(key);
                    setBackgroundDrawable((String) entry, key);
                }
            }

            entrys = mSrcMap.entrySet().toArray();
            for (int i = 0; i < entrys.length; i++) {
                Object entry = ((Entry<ImageView, Object>) entrys[i]).getValue();
                ImageView key = ((Entry<ImageView, Object>) entrys[i]).getKey();
                if (entry instanceof String) {
                    mSrcMap.remove(key);
                    setImageDrawable((String) entry, key);
                }
            }
        }
    }

    /**
     * Asks each bound proxy, in both maps, to flush; views and map entries are left as they are.
     * Main thread only.
     */
    public void flushImg2Cache() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }

        Object[] entrys = mBkgMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<View, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).flushImg2Cache();
            }
        }

        entrys = mSrcMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<ImageView, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).flushImg2Cache();
            }
        }
    }

    /**
     * Clears mForceGPU and, when isCheckHardware is true, sets it from the boolean system property
     * read through SystemProperties.getBoolean by reflection, with false as the default; any
     * reflection failure is printed and leaves it false. When it ends up true, every tracked view
     * is also cleared and each bound proxy is replaced in its map by its URL, ready for
     * flushCache2Img to rebind.
     */
    void flushImg2Cache(boolean isCheckHardware) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        mForceGPU = false;
        if (isCheckHardware) {
            Class<?> c;
            try {
                c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("getBoolean", String.class, boolean.class);
                // getBoolean is static, so the receiver passed to invoke is ignored.
                boolean rs = (Boolean) (get.invoke(c, HARDWARE_UI_PROPERTY, false));
                mForceGPU = rs;
            } catch (IllegalArgumentException e) {
                // Just ignore
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                // Just ignore
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Just ignore
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                // Just ignore
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                // Just ignore
                e.printStackTrace();
            }
        }

        Object[] entrys = mBkgMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<View, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).flushImg2Cache();
            }
            // The view is cleared even when its entry is still a pending URL, and that entry is
            // left unchanged.
            if (mForceGPU) {
                View key = ((Entry<View, Object>) entrys[i]).getKey();
                key.setBackgroundDrawable(null);
                if (entry instanceof DrawableProxy) {
                    mBkgMap.put(key, ((DrawableProxy) entry).getUrl());
                }
            }
        }

        entrys = mSrcMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<ImageView, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).flushImg2Cache();
            }
            if (mForceGPU) {
                ImageView key = ((Entry<ImageView, Object>) entrys[i]).getKey();
                key.setImageDrawable(null);
                if (entry instanceof DrawableProxy) {
                    mSrcMap.put(key, ((DrawableProxy) entry).getUrl());
                }
            }
        }
    }

    /**
     * Releases everything this binder tracks, on the main thread only. Each bound proxy is
     * recycled and taken off its view, each progress TBDrawable handler is released, all four maps
     * are emptied, and clearCache runs last. Pending downloads are not cancelled, but with their
     * URL entries gone their later callbacks find no waiting view and post nothing.
     */
    public void recycle() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new CalledFromWrongThreadException();
        }
        Object[] entrys = mBkgMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<View, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).recycle();
                View v = ((Entry<View, Object>) entrys[i]).getKey();
                v.setBackgroundDrawable(null);
            }
        }
        mBkgMap.clear();

        entrys = mSrcMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Object entry = ((Entry<ImageView, Object>) entrys[i]).getValue();
            if (entry instanceof DrawableProxy) {
                ((DrawableProxy) entry).recycle();
                ((ImageView) ((Entry<ImageView, Object>) entrys[i]).getKey()).setImageDrawable(null);
            }
        }
        mSrcMap.clear();

        entrys = mProgressMap.entrySet().toArray();
        for (int i = 0; i < entrys.length; i++) {
            Drawable dImg = ((Entry<View, Drawable>) entrys[i]).getValue();
            if (dImg != null && dImg instanceof TBDrawable) {
                ImagePool.instance().releaseImageHandler(((TBDrawable) dImg).getImageHandler());
            }
        }
        mProgressMap.clear();
        mScaleTypeMap.clear();

        clearCache();
    }

    /**
     * Returns true only for the three message kinds posted by the on... callbacks. For a finished
     * image, background views are served before source views.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        if (msg.what == UPDATE_IMG) {
            DrawableProxy d = (DrawableProxy) msg.obj;
            // getDrawable gave nothing although the download reported success, so this is handled
            // as a failure.
            if (d == null) {
                String url = msg.getData().getString("url");
                bindImageFail(mBkgMap, url, true);
                bindImageFail(mSrcMap, url, false);
                ret = true;
            } else {
                String url = d.getUrl();
                bindImg(mBkgMap, url, true, d);
                // If a background view took d, each source view gets its own proxy; otherwise d is
                // offered to the first waiting ImageView. One waiting background and two waiting
                // ImageViews for the same URL therefore use d plus two new proxies.
                if (d.getBindedView() == null) {
                    bindImg(mSrcMap, url, false, d);
                } else {
                    bindImg(mSrcMap, url, false, null);
                }
                // d went to no view, because none was waiting or every listener handled its view,
                // so it is recycled here.
                if (d.getBindedView() == null) {
                    d.recycle(); // if the drawable is not used, release it
                    // immediately.
                }
                ret = true;
            }
        } else if (msg.what == UPDATE_PROGRESS) {
            String url = msg.getData().getString("url");
            Drawable d = (Drawable) msg.obj;
            bindProgressImg(mBkgMap, url, true, d);
            bindProgressImg(mSrcMap, url, false, d);
            ret = true;
        } else if (msg.what == UPDATE_IMG_FAILED) {
            String url = (String) msg.obj;
            bindImageFail(mBkgMap, url, true);
            bindImageFail(mSrcMap, url, false);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true if the background is settled now and false while its download is pending; main
     * thread only.
     */
    public boolean setBackgroundDrawable(String url, View v) {
        return setDrawable(url, v, mBkgMap, true);
    }

    /**
     * c reaches downloadImg(url, c) only when a download starts; a memory hit ignores it.
     */
    public boolean setBackgroundDrawable(String url, View v, BitmapCreator c) {
        return setDrawable(url, v, mBkgMap, true, c);
    }

    /**
     * Returns true if the image is settled now and false while its download is pending; main
     * thread only.
     */
    public boolean setImageDrawable(String url, ImageView v) {
        return setDrawable(url, v, mSrcMap, false);
    }

    public boolean setImageDrawable(String url, ImageView v, BitmapCreator c) {
        return setDrawable(url, v, mSrcMap, false, c);
    }

    public void showProgress(boolean isShowProgress) {
        mShowProgress = isShowProgress;
    }

    public boolean isShowProgress() {
        return mShowProgress;
    }

    /**
     * Scale type an ImageView uses while it shows a progress image; defaults to CENTER.
     */
    public void setProgressScaleType(ScaleType mProgressScaleType) {
        this.mProgressScaleType = mProgressScaleType;
    }

    public void setImageBinderListener(ImageBinderListener mImageBinderListener) {
        this.mImageBinderListener = mImageBinderListener;
    }

    public void setImageBinderFailedListener(ImageBinderFailedListener mBinderFailedListener) {
        this.mBinderFailedListener = mBinderFailedListener;
    }

    /**
     * Progress images need this together with showProgress(true).
     */
    public void setProgressImageMaker(ProgressImageMaker mPercentImageMaker) {
        this.mPercentImageMaker = mPercentImageMaker;
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }

    /**
     * Also consulted when a download reported success but getDrawable returned null.
     */
    public interface ImageBinderFailedListener {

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
         *         {@link ImageBinderListener#onImageBind(String, boolean, android.graphics.drawable.Drawable, View)
         *         ImageBinderListener.onImageBind} return false, the ImageBinder
         *         will delete this item (including onBindFailed return false) from
         *         the map data . so you should be careful not to bind the
         *         {@link ImageBinder#setImageDrawable(String, android.widget.ImageView)}
         *         {@link ImageBinder#setBackgroundDrawable(String, View)} with one same View
         *         more than one time .
         */
        public boolean onBindFailed(String url, boolean isBindBackgroud, View view);
    }

    /**
     * Called on the main thread before ImageBinder puts a drawable on a view. Returning true means the
     * listener has taken care of the view, and ImageBinder does not set the drawable itself.
     */
    public interface ImageBinderListener {

        /**
         * In setDrawable, true only skips setting the drawable and the view stays tracked; in
         * bindImg, true also removes the view from its map.
         */
        public boolean onImageBind(String url, boolean isBindBackgroud, Drawable drawable, View view);

        /**
         * True means the binder does not set the progress drawable on the view; it is still
         * recorded in mProgressMap and released later.
         */
        public boolean onProgressBind(String url, Drawable drawable, View view);
    }

    /**
     * Makes the drawable shown while url downloads; percent runs from 0 in steps of 10. Null shows
     * nothing new.
     */
    public interface ProgressImageMaker {

        /**
         * setDrawable asks for 0 and onImageProgress for multiples of 10. A returned TBDrawable
         * has its ImagePool handler released when it is replaced or the real image is bound.
         */
        public Drawable getProgressImage(int percent, String url);
    }
}

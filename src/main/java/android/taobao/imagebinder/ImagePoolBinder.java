package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.widget.ImageView;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds pooled images to views. mUrlsToLoad is a queue with a cursor: URLs before mDownloadIndex
 * have been handed to the image group, URLs from the cursor on are still waiting.
 */
public class ImagePoolBinder extends ImageBinder{

	Map<String,BitmapCreator> mMapUrlToCreator=new HashMap<String,BitmapCreator>();
	ImagePoolBinder$ImageGroupImp mImageGroup;
	private int mCachePolicy;
	/**
	 * Caller must hold the mUrlsToLoad lock. Only the first match is removed. Removing an entry
	 * before the cursor moves the cursor back so it still points at the same next URL: [a,b,c]
	 * with cursor 2, removing a gives [b,c] with cursor 1, still on c.
	 */
	final void removeDownloadUrl(String url)
	{
		int index=mUrlsToLoad.indexOf(url);
		if(index<mDownloadIndex&&index!=-1)
			mDownloadIndex--;
		if(index!=-1)
			try
			{
				mUrlsToLoad.remove(index);
			}
		catch(IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void cancelDownload(String url) {
		TaoLog.Logd("ImagePoolBinder","cancelDownload:"+url);
		ImagePool.instance().cancelLoad(url);
		synchronized(mUrlsToLoad)
		{
			removeDownloadUrl(url);
		}
	}
	@Override
	protected void clearCache() {
		// Only cache policy 0 clears the shared pool cache.
		if(this.mImageGroup.getCachePolicy()==0)
		ImagePool.instance().clearCache(0);
	}
	@Override
	public void destroy() {
		mImageGroup.destroy();
		mUrlContainer.clear();
		recycle();
	}
	@Override
	protected void downloadImg(String url) {
		downloadImg(url,null);
	}
	
	@Override
	protected void downloadImg(String url, BitmapCreator creator) {
		TaoLog.Logd("ImagePoolBinder","downloadImg:"+url);
		// scheduleNext reads the list and cursor under this same lock. Duplicate URLs are queued
		// twice, and a later creator replaces the earlier one for that URL.
		synchronized(mUrlsToLoad)
		{
			mUrlsToLoad.add(url);
			if(creator!=null)
				mMapUrlToCreator.put(url, creator);
		}
		if(!mIsPaused)
			resumeDownload();
	}
	
	@Override
	protected BitmapDrawable getDrawable(String url) {
		BitmapDrawable drawable=null;

			ImageHandler ih = null;
			ih = ImagePool.instance().getImageHandler(url, mCachePolicy);
			if (ih != null) {
				if(mConvertor != null)
					drawable = (BitmapDrawable) ih.getDrawable(mConvertor);
				else

				drawable = (BitmapDrawable) ih.getDrawable();
			}
			// A null or recycled bitmap counts as a miss, so callers never receive a recycled
			// bitmap.
			if(drawable==null||(drawable).getBitmap()==null||(drawable).getBitmap().isRecycled())
			{
				TaoLog.Logw("TaoSdk.ImgPool", "getImageHandler return a recycled drawable! ");
				drawable=null;
			}
		
		return drawable;
	}
	@Override
	protected Drawable getDrawableInMem(String url) {
		ImageHandler imageHandler=ImagePool.instance().getImageHandlerInMemory(url);
		if(imageHandler!=null)
		{
			BitmapDrawable bd=(BitmapDrawable) imageHandler.getDrawable();
			return bd;
		}
		else
			return null;
	}
	@Override
	public void pauseDownload() {
		mImageGroup.pause();
	}
	@Override
	protected void releaseDrawable(Drawable drawable) {
		if(drawable!=null)
		{
			// The drawable must be a TBDrawable, or the cast throws.
			ImageHandler ih=((TBDrawable)drawable).getImageHandler();
			if(ih!=null)
				ImagePool.instance().releaseImageHandler(ih);
			else
			{
				TaoLog.Loge("TaoSdk.ImgPool", "releaseDrawable not released");
			}
		}
	}
	@Override
	public void resume() {
		resumeDownload();
		flushCache2Img();
	}
	@Override
	public void resumeDownload() {
		mImageGroup.resume();
		// mImageGroup.resume() has just cleared mIsPaused, so views parked while paused are bound
		// here and the parking map is emptied.
		if(!mIsPaused)
		{
			for(Map.Entry<ImageView, String> entry:mUrlContainer.entrySet())
			{
				ImageView v=entry.getKey();
				String url=entry.getValue();
				setImageDrawable(url, v);
			}
			mUrlContainer.clear();
		}
	}
	@Override
	public boolean setImageDrawableDelay(String url, ImageView view) {
		boolean isDrawableReset=false;
		if(!mIsPaused)
		{
			mUrlContainer.remove(view);
			isDrawableReset=this.setImageDrawable(url, view);
		}
		else
		{
			mUrlContainer.put(view, url);
			view.setImageDrawable(null);
		}
		return isDrawableReset;
	}
	@Override
	public void stop() {
		pauseDownload();
		// Pause first so no new downloads are scheduled while images are flushed to the cache.
		flushImg2Cache(true);
	}
	
	private ConcurrentHashMap<ImageView,String> mUrlContainer=new ConcurrentHashMap<ImageView,String>(16);
	ArrayList<String> mUrlsToLoad=new ArrayList<String>();
	/**
	 * Next queue position to schedule, kept between 0 and mUrlsToLoad.size().
	 */
	int mDownloadIndex=0;
	boolean mIsPaused=false;
	

	public ImagePoolBinder(int imageSize,String name, Application context,
			int imagePriority, int cachePolicy) {
		super(imageSize, context);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImagePoolBinder$ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}
	public ImagePoolBinder(String name, Application context,
			int imagePriority, int cachePolicy) {
		this(name, context, imagePriority, cachePolicy,null);
	}
	public ImagePoolBinder(String name, Application context,
			int imagePriority, int cachePolicy,BitmapConvertor convertor) {
		super(0, context,convertor);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImagePoolBinder$ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}
	

	public ImagePoolBinder(int imageSize, String name, Application context,
			int imagePriority, int cachePolicy,BitmapConvertor convertor) {
		super(imageSize, context,convertor);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImagePoolBinder$ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}
}

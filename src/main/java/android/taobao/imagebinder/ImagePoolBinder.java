/*
 * Binds image URLs to ImageViews through the shared ImagePool singleton. URLs to fetch wait in the
 * mUrlsToLoad queue. mDownloadIndex marks the first entry not yet handed out. The nested
 * ImageGroupImp is the pool group that hands out queued URLs through scheduleNext and reports each
 * result back through feedImage, which dequeues or requeues the URL. Queue and cursor are changed
 * only while holding the mUrlsToLoad lock. While paused, view requests are parked in mUrlContainer
 * and replayed by resumeDownload.
 */
package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.taobao.util.TaoLog;
import android.widget.ImageView;

import com.taobao.tao.imagepool.BitmapConvertor;
import com.taobao.tao.imagepool.BitmapCreator;
import com.taobao.tao.imagepool.ImageGroupBase;
import com.taobao.tao.imagepool.ImageHandler;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.ScheduleInfo;
import com.taobao.tao.imagepool.utility.TBDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePoolBinder extends ImageBinder{

	Map<String,BitmapCreator> mMapUrlToCreator=new HashMap<String,BitmapCreator>();
	ImageGroupImp mImageGroup;
	private int mCachePolicy;
	/**
	 * Caller must hold the mUrlsToLoad lock. Removing an entry before the cursor shifts later
	 * entries left, so the cursor is decremented to keep pointing at the same undispatched URL:
	 * with [a,b,c] and cursor 2, removing a gives [b,c] and cursor 1, still at c.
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
		// The pool load is cancelled first, then the URL is dropped from the queue so scheduleNext
		// cannot hand it out again.
		ImagePool.instance().cancelLoad(url);
		synchronized(mUrlsToLoad)
		{
			removeDownloadUrl(url);
		}
	}
	@Override
	protected void clearCache() {
		if(this.mImageGroup.getCachePolicy()==0)
		ImagePool.instance().clearCache(0);
	}
	@Override
	public void destroy() {
		// Group destroy marks the binder paused and unregisters the group from the pool; views
		// still waiting for resume are then forgotten.
		mImageGroup.destroy();
		mUrlContainer.clear();
		recycle();
	}
	@Override
	protected void downloadImg(String url) {
		// A null creator makes scheduleNext build the handler with the pool's default creation
		// path.
		downloadImg(url,null);
	}
	
	@Override
	protected void downloadImg(String url, BitmapCreator creator) {
		TaoLog.Logd("ImagePoolBinder","downloadImg:"+url);
		synchronized(mUrlsToLoad)
		{
			// A URL queued twice gets two entries, while the creator map keeps only the latest
			// creator for it.
			mUrlsToLoad.add(url);
			if(creator!=null)
				mMapUrlToCreator.put(url, creator);
		}
		// When paused, the URL just waits in the queue until the next resume.
		if(!mIsPaused)
			resumeDownload();
	}
	
	@Override
	protected BitmapDrawable getDrawable(String url) {
		BitmapDrawable drawable=null;

			ImageHandler ih = null;
			// The handler is looked up with this binder's cache policy, and mConvertor is applied
			// when one was given.
			ih = ImagePool.instance().getImageHandler(url, mCachePolicy);
			if (ih != null) {
				if(mConvertor != null)
					drawable = (BitmapDrawable) ih.getDrawable(mConvertor);
				else

				drawable = (BitmapDrawable) ih.getDrawable();
			}
			// A missing or recycled bitmap is reported as null, so callers treat it as not yet
			// loaded.
			if(drawable==null||(drawable).getBitmap()==null||(drawable).getBitmap().isRecycled())
			{
				TaoLog.Logw("TaoSdk.ImgPool", "getImageHandler return a recycled drawable! ");
				drawable=null;
			}
		
		return drawable;
	}
	@Override
	protected Drawable getDrawableInMem(String url) {
		// Checks memory only, and mConvertor is not applied here.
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
			// The drawable must be a TBDrawable, or the cast throws ClassCastException; its
			// handler is what the pool releases.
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
		// Group resume restores the group priority in the pool and clears mIsPaused.
		mImageGroup.resume();
		if(!mIsPaused)
		{
			for(Map.Entry<ImageView, String> entry:mUrlContainer.entrySet())
			{
				ImageView v=entry.getKey();
				String url=entry.getValue();
				// Each view parked during the pause is bound to the last URL requested for it, and
				// the map is then emptied.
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
			// Any parked URL for this view is dropped so a later resume cannot overwrite the newer
			// binding.
			mUrlContainer.remove(view);
			isDrawableReset=this.setImageDrawable(url, view);
		}
		else
		{
			// The map is keyed by view, so only the newest URL per view survives the pause; the
			// view is blanked meanwhile and false is returned.
			mUrlContainer.put(view, url);
			view.setImageDrawable(null);
		}
		return isDrawableReset;
	}
	@Override
	public void stop() {
		pauseDownload();
		flushImg2Cache(true);
	}
	
	/**
	 * View-to-URL requests made while paused, replayed on resume.
	 */
	private ConcurrentHashMap<ImageView,String> mUrlContainer=new ConcurrentHashMap<ImageView,String>(16);
	/**
	 * Download queue shared with ImageGroupImp; entries before mDownloadIndex have already been
	 * scheduled.
	 */
	ArrayList<String> mUrlsToLoad=new ArrayList<String>();
	int mDownloadIndex=0;
	boolean mIsPaused=false;
	

	public ImagePoolBinder(int imageSize,String name, Application context,
			int imagePriority, int cachePolicy) {
		super(imageSize, context);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}
	/**
	 * Delegates with no convertor.
	 */
	public ImagePoolBinder(String name, Application context,
			int imagePriority, int cachePolicy) {
		this(name, context, imagePriority, cachePolicy,null);
	}
	public ImagePoolBinder(String name, Application context,
			int imagePriority, int cachePolicy,BitmapConvertor convertor) {
		// This form passes 0 as the image size.
		super(0, context,convertor);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}
	

	public ImagePoolBinder(int imageSize, String name, Application context,
			int imagePriority, int cachePolicy,BitmapConvertor convertor) {
		super(imageSize, context,convertor);
		mCachePolicy=cachePolicy;
		mImageGroup=new ImageGroupImp(this, name, context, imagePriority, cachePolicy);
	}

	/**
	 * Pool-side group for one binder. The pool pulls work through scheduleNext and reports results
	 * through feedImage and onProgress.
	 */
	public static class ImageGroupImp extends ImageGroupBase{
		final ImagePoolBinder binder;
		public ImageGroupImp(ImagePoolBinder binder,String name,Application context,int priority,int policy)
		{
			super(name, context, priority, policy);
			this.binder=binder;
			// The group listens to its own image events, and start() runs as soon as the binder
			// builds it.
			setImageListener(this);
			start();
		}
		@Override
		public void feedImage(int type, String uri, int nImageExternID) {
			if(type==0)
			{
				TaoLog.Logd("ImagePoolBinder", "downloadSuccess:"+uri);
				synchronized(binder.mUrlsToLoad)
				{
					binder.removeDownloadUrl(uri);
				}
				binder.onImageDownloaded(uri,nImageExternID);
			}
			else
			{
				TaoLog.Logd("ImagePoolBinder", "downloadFailed:"+uri);
				synchronized(binder.mUrlsToLoad)
				{
					int index=binder.mUrlsToLoad.indexOf(uri);
					if(index<binder.mDownloadIndex&&index!=-1)
						binder.mDownloadIndex--;
					try
					{
						// A failed URL is moved to the end of the queue for retry, and the cursor
						// adjustment makes it the next one handed out if nothing else is pending:
						// with [a,b,c], cursor 3 and b failing, the result is [a,c,b] with cursor
						// 2. If the URL is no longer queued, index is -1, remove throws, and the
						// catch skips both the requeue and the failure callback.
						binder.mUrlsToLoad.remove(index);
						// -2: failed, no retry
						if(type!=-2)
				  			binder.mUrlsToLoad.add(uri);
						else{
							TaoLog.Logd("ImagePoolBinder", "FAIL_NO_REPEAT:"+uri);
							binder.onImageDownloadedFailed(uri,nImageExternID);
						}
					}
					catch(IndexOutOfBoundsException e)
					{
						e.printStackTrace();
					}
				}
				// Restores the group priority so a retried URL gets scheduled; a paused binder stays
				// paused, and its resume schedules the URL.
				if(!binder.mIsPaused)
					resume();
			}
		}
	

		@Override
		public void destroy()
		{
			binder.mIsPaused=true;
			clear();
			setImageListener(null);
			ImagePool.instance().removeGroup(this);
		}

		@Override
		public void pause() {
			// Moves the group from its own priority to 2 in the pool scheduler; resume applies the
			// reverse change.
			ImagePool.instance().groupPriorityChanged(this, m_priority, 2);
			binder.mIsPaused=true;
		}

		@Override
		public void resume() {
			ImagePool.instance().groupPriorityChanged(this, 2, m_priority);
			binder.mIsPaused=false;
		}

		@Override
		public void appendList(ArrayList arrayList) {
		}

		@Override
		public void appendURIList(ArrayList arrayList) {
		}

		@Override
		public void setHandlerList(ArrayList arrayList) {
		}

		@Override
		public void setURIList(ArrayList arrayList) {
		}


		@SuppressWarnings("unchecked")
		@Override
		public ScheduleInfo scheduleNext() {
			TaoLog.Logd("ImagePoolBinder", "scheduleNext"+toString()+"ispause: "+ binder.mIsPaused);
			// Returning null tells the pool this group has nothing to schedule.
			if(this.binder.mIsPaused)return null;
			synchronized(binder.mUrlsToLoad)
			{
				int size=binder.mUrlsToLoad.size();
				// The cursor advances past each entry it reads, and null entries are skipped.
				// result.index is the cursor after the increment, so the first URL gives 1.
				while(binder.mDownloadIndex<size)
				{
					try
					{
						String url=binder.mUrlsToLoad.get(binder.mDownloadIndex);
						binder.mDownloadIndex++;

						TaoLog.Logd("ImagePoolBinder", "get url to download:"+toString()+url);
						if(url!=null)
						{
							ScheduleInfo result=new ScheduleInfo();
							result.index=binder.mDownloadIndex;
							// A creator registered through downloadImg takes precedence over
							// default handler creation.
							if(url!=null&&binder.mMapUrlToCreator!=null&&binder.mMapUrlToCreator.get(url)!=null)
								result.ih=ImagePool.instance()._createImageHandler(url, m_cachePolicy,binder. mMapUrlToCreator.get(url));
							else
								result.ih=ImagePool.instance()._createImageHandler(url, m_cachePolicy);
							return result;
						}
					}
					catch(IndexOutOfBoundsException e)
					{
						e.printStackTrace();
						return null;
					}
				}
			}
			return null;
		}
	
		@Override
		public boolean setActiveWindow(int start, int end) {
			return true;
		}

		@Override
		public void clear() {
			if(binder.mImageGroup.getCachePolicy()==0)
				ImagePool.instance().clearCache(0);
		}

		@Override
		public void deleteImage(String uri) {
		}

		@Override
		public void onProgress(String name, int max, int progress, String uri,int nExternID) {
			// Download progress is forwarded to the binder by URI.
			binder.onImageProgress(uri, max, progress);
		}
	
	}
}

package android.taobao.imagebinder;

import android.app.Application;
import android.taobao.util.TaoLog;

import com.taobao.tao.imagepool.ImageGroupBase;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.imagepool.ScheduleInfo;

import java.util.ArrayList;

/**
 * Download group that feeds the owning binder's queue to ImagePool. It registers itself as
 * listener and starts as soon as it is constructed.
 */
public class ImagePoolBinder$ImageGroupImp extends ImageGroupBase{
	final ImagePoolBinder binder;
	public ImagePoolBinder$ImageGroupImp(ImagePoolBinder binder,String name,Application context,int priority,int policy)
	{
		super(name, context, priority, policy);
		this.binder=binder;
		setImageListener(this);
		start();
	}
	@Override
	public void feedImage(int type, String uri, int nImageExternID) {
		// Type 0 is success. Any other type removes the URL, and unless the type is -2 appends it
		// again at the end for a retry. With [a,b,c], cursor 2 and b failing, the cursor drops to
		// 1 and the list becomes [a,c,b].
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
					// An unknown uri gives index -1. remove(-1) throws and is caught, so nothing
					// is re-added and no failure callback fires.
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
			// Unpauses the binder and restores the group priority so a retried URL gets scheduled.
			resume();
		}
	}
	

	@Override
	public void destroy()
	{
		// Marked paused first so scheduleNext hands out nothing more once the group is torn down.
		binder.mIsPaused=true;
		clear();
		setImageListener(null);
		ImagePool.instance().removeGroup(this);
	}

	@Override
	public void pause() {
		// pause and resume swap the group priority between m_priority and 2 in opposite
		// directions.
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
		if(this.binder.mIsPaused)return null;
		synchronized(binder.mUrlsToLoad)
		{
			int size=binder.mUrlsToLoad.size();
			// Null entries are skipped. result.index is the cursor after the increment, so the
			// first URL reports 1.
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
		binder.onImageProgress(uri, max, progress);
	}
	
}

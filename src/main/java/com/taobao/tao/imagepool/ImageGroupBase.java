package com.taobao.tao.imagepool;

import android.app.Application;

import java.util.ArrayList;

/**
 * A queue of images that ImagePool serves. start() registers the group; the pool's workers then
 * ask scheduleNext() for work, groups of lower priority value first, and report each URL to the
 * listener: feedImage type 0 when the image is in the memory cache, -2 when it failed.
 */
public abstract class ImageGroupBase {
	protected String m_name;
	protected Application m_context;
	protected int m_priority;
	protected int m_cachePolicy;
	volatile ImageGroupBase m_listener;

	public ImageGroupBase(String name, Application context, int priority, int cachePolicy) {
		m_name = name;
		m_context = context;
		m_priority = priority;
		m_cachePolicy = cachePolicy;
	}

	public void setImageListener(ImageGroupBase listener) {
		m_listener = listener;
	}

	public int getCachePolicy() {
		return m_cachePolicy;
	}

	public void start() {
		ImagePool.instance().addGroup(this);
	}

	public abstract void feedImage(int type, String uri, int nImageExternID);

	/** soFar and total are byte counts of the download of uri. */
	public abstract void onProgress(String name, int soFar, int total, String uri, int nExternID);

	public abstract ScheduleInfo scheduleNext();

	public abstract void destroy();

	public abstract void pause();

	public abstract void resume();

	public abstract void clear();

	public abstract void appendList(ArrayList arrayList);

	public abstract void appendURIList(ArrayList arrayList);

	public abstract void setHandlerList(ArrayList arrayList);

	public abstract void setURIList(ArrayList arrayList);

	public abstract boolean setActiveWindow(int start, int end);

	public abstract void deleteImage(String uri);
}

package com.taobao.tao.imagepool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.taobao.util.TaoLog;

import com.taobao.tao.imagepool.utility.BitmapHelper;
import com.taobao.tao.imagepool.utility.BitmapHelperFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Loads the images that registered groups schedule: from the memory cache (bitmaps by the URL
 * asked for, least recently used dropped past an eighth of the heap), else the file cache (one
 * file per fetched URL under the cache dir given to Init, oldest dropped past maxSize bytes), else
 * over HTTP from the URL that the quality strategy decides. Worker threads serve the groups in
 * order of priority value, lowest first, and report each URL to the group's listener.
 * A bitmap is recycled only when no unreleased handler holds it and it has left the memory cache.
 */
public class ImagePool {
	private static final String TAG = "TaoSdk.ImgPool";
	private static final int WORKERS = 3;
	private static ImagePool sInstance;

	static class Entry {
		final Bitmap bitmap;
		final int policy;
		int refs;
		boolean cached = true;

		Entry(Bitmap bitmap, int policy) {
			this.bitmap = bitmap;
			this.policy = policy;
		}
	}

	private Context mContext;
	private File mDir;
	private long mMaxFileBytes = 10 * 1024 * 1024;
	private volatile IImageQualityStrategy mStrategy;

	private final LinkedHashMap<String, Entry> mMem = new LinkedHashMap<String, Entry>(32, 0.75f, true);
	private long mMemBytes;
	private final long mMaxMemBytes = Runtime.getRuntime().maxMemory() / 8;

	private final ArrayList<ImageGroupBase> mGroups = new ArrayList<ImageGroupBase>();
	private final HashMap<ImageGroupBase, Integer> mPriorities = new HashMap<ImageGroupBase, Integer>();
	private int mKicks;
	private final Set<String> mCancelled = Collections.synchronizedSet(new HashSet<String>());

	public static synchronized ImagePool instance() {
		if (sInstance == null)
			sInstance = new ImagePool();
		return sInstance;
	}

	private ImagePool() {
		for (int i = 0; i < WORKERS; i++) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					work();
				}
			}, "ImagePool-" + i);
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * dirName names the file cache folder under the app's cache dir; maxSize is its limit in
	 * bytes (a value that is not a number keeps 10 MB).
	 */
	public synchronized void Init(Context context, String dirName, String maxSize) {
		mContext = context.getApplicationContext();
		mDir = new File(mContext.getCacheDir(), dirName);
		mDir.mkdirs();
		try {
			mMaxFileBytes = Long.parseLong(maxSize);
		} catch (NumberFormatException e) {
			TaoLog.Logd(TAG, "cache size kept: " + maxSize);
		}
	}

	public void setImageQualityStrategy(IImageQualityStrategy strategy) {
		mStrategy = strategy;
	}

	synchronized Resources getResources() {
		return mContext != null ? mContext.getResources() : null;
	}

	public ImageHandler _createImageHandler(String url, int cachePolicy) {
		return new ImageHandler(url, cachePolicy, null);
	}

	public ImageHandler _createImageHandler(String url, int cachePolicy, BitmapCreator creator) {
		return new ImageHandler(url, cachePolicy, creator);
	}

	public synchronized ImageHandler getImageHandlerInMemory(String url) {
		Entry e = url != null ? mMem.get(url) : null;
		return e != null ? acquire(url, e) : null;
	}

	/** From memory, else from the file cache; never over the network. */
	public ImageHandler getImageHandler(String url, int cachePolicy) {
		ImageHandler ih = getImageHandlerInMemory(url);
		if (ih == null && url != null) {
			String fetch = fetchUrl(url);
			Bitmap b = decode(readFile(fetch), fetch, null);
			if (b != null) {
				synchronized (this) {
					ih = acquire(url, put(url, b, cachePolicy));
				}
			}
		}
		return ih;
	}

	public synchronized void releaseImageHandler(ImageHandler ih) {
		Entry e = ih != null ? ih.m_entry : null;
		if (e != null) {
			ih.m_entry = null;
			if (--e.refs == 0 && !e.cached)
				e.bitmap.recycle();
		}
	}

	/** Empties the memory cache, recycling the bitmaps that no handler holds. */
	public synchronized void ForceBitmapRecycleAll() {
		dropMem(false, 0);
	}

	/** Drops from the memory cache the images loaded under this cache policy. */
	public synchronized void clearCache(int cachePolicy) {
		dropMem(true, cachePolicy);
	}

	/** A load of url that is running stops and reports nothing. */
	public void cancelLoad(String url) {
		if (url != null)
			mCancelled.add(url);
	}

	public void groupPriorityChanged(ImageGroupBase group, int oldPriority, int newPriority) {
		synchronized (mGroups) {
			if (mPriorities.containsKey(group)) {
				mPriorities.put(group, newPriority);
				sortGroups();
			}
		}
		kick();
	}

	public void removeGroup(ImageGroupBase group) {
		synchronized (mGroups) {
			mGroups.remove(group);
			mPriorities.remove(group);
		}
	}

	/** A new group goes before older groups of the same priority. */
	void addGroup(ImageGroupBase group) {
		synchronized (mGroups) {
			if (!mPriorities.containsKey(group))
				mGroups.add(0, group);
			mPriorities.put(group, group.m_priority);
			sortGroups();
		}
		kick();
	}

	private void sortGroups() {
		Collections.sort(mGroups, new Comparator<ImageGroupBase>() {
			public int compare(ImageGroupBase a, ImageGroupBase b) {
				return mPriorities.get(a) - mPriorities.get(b);
			}
		});
	}

	private ImageHandler acquire(String url, Entry e) {
		e.refs++;
		ImageHandler ih = new ImageHandler(url, e.policy, null);
		ih.m_entry = e;
		return ih;
	}

	private synchronized Entry put(String url, Bitmap b, int policy) {
		Entry old = mMem.remove(url);
		if (old != null)
			uncache(old);
		Entry e = new Entry(b, policy);
		mMem.put(url, e);
		mMemBytes += b.getByteCount();
		Iterator<Entry> it = mMem.values().iterator();
		while (mMemBytes > mMaxMemBytes && it.hasNext()) {
			Entry eldest = it.next();
			if (eldest == e)
				break;
			it.remove();
			uncache(eldest);
		}
		return e;
	}

	private void dropMem(boolean byPolicy, int policy) {
		Iterator<Entry> it = mMem.values().iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			if (!byPolicy || e.policy == policy) {
				it.remove();
				uncache(e);
			}
		}
	}

	private void uncache(Entry e) {
		e.cached = false;
		mMemBytes -= e.bitmap.getByteCount();
		if (e.refs == 0)
			e.bitmap.recycle();
	}

	/**
	 * Each worker asks the groups for work; with none, it waits for the next kick (a group added or
	 * its priority changed, which binders do whenever they queue a URL).
	 */
	private void work() {
		while (true) {
			int seen;
			ImageGroupBase[] groups;
			synchronized (mGroups) {
				seen = mKicks;
				groups = mGroups.toArray(new ImageGroupBase[mGroups.size()]);
			}
			boolean busy = false;
			for (ImageGroupBase g : groups) {
				ScheduleInfo si = g.scheduleNext();
				if (si != null && si.ih != null) {
					load(g, si);
					busy = true;
					break;
				}
			}
			if (!busy) {
				synchronized (mGroups) {
					while (seen == mKicks) {
						try {
							mGroups.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}
	}

	private void kick() {
		synchronized (mGroups) {
			mKicks++;
			mGroups.notifyAll();
		}
	}

	private void load(ImageGroupBase g, ScheduleInfo si) {
		ImageHandler ih = si.ih;
		String url = ih.m_url;
		boolean ok;
		synchronized (this) {
			ok = mMem.containsKey(url);
		}
		if (!ok) {
			String fetch = fetchUrl(url);
			byte[] data = readFile(fetch);
			boolean fromFile = data != null;
			if (!fromFile) {
				mCancelled.remove(url);
				data = download(g, fetch, url, si.index);
				if (data == null && mCancelled.remove(url)) {
					TaoLog.Logd(TAG, "cancelled: " + url);
					return;
				}
			}
			Bitmap b = decode(data, fetch, ih.m_creator);
			if (b != null) {
				put(url, b, ih.m_cachePolicy);
				if (!fromFile)
					writeFile(fetch, data);
				ok = true;
			}
		}
		ImageGroupBase listener = g.m_listener;
		if (listener != null)
			listener.feedImage(ok ? 0 : -2, url, si.index);
	}

	private String fetchUrl(String url) {
		IImageQualityStrategy s = mStrategy;
		return s != null ? s.decideUrl(url) : url;
	}

	/** A helper that claims the data but cannot decode it hands over to the platform decoder. */
	private Bitmap decode(byte[] data, String fetch, BitmapCreator creator) {
		if (data == null)
			return null;
		if (creator != null)
			return creator.createBitmap(data);
		Bitmap b = BitmapHelperFactory.Bytes2Bimap(data, fetch);
		return b != null ? b : BitmapHelper.Bytes2Bimap(data);
	}

	private byte[] download(ImageGroupBase g, String fetch, String url, int index) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(fetch).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				TaoLog.Logw(TAG, "HTTP " + conn.getResponseCode() + ": " + fetch);
				return null;
			}
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 8192);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				if (mCancelled.contains(url))
					return null;
				out.write(buf, 0, n);
				ImageGroupBase listener = g.m_listener;
				if (total > 0 && listener != null)
					listener.onProgress(g.m_name, out.size(), total, url, index);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			TaoLog.Logw(TAG, "download failed: " + fetch + " " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Stored as md5(base URL) + "_" + the encoded last path segment, so that the strategy can pick
	 * among the stored sizes of one image.
	 */
	private String filePrefix(String fetch) {
		IImageQualityStrategy s = mStrategy;
		return md5(s != null ? s.getBaseUrl(fetch) : fetch) + "_";
	}

	private static String segment(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private synchronized File cacheDir() {
		return mDir;
	}

	private byte[] readFile(String fetch) {
		File dir = cacheDir();
		if (dir == null)
			return null;
		try {
			String prefix = filePrefix(fetch);
			String name = segment(fetch);
			IImageQualityStrategy s = mStrategy;
			String[] names = dir.list();
			if (s != null && names != null) {
				ArrayList<String> stored = new ArrayList<String>();
				for (String n : names)
					if (n.startsWith(prefix))
						stored.add(URLDecoder.decode(n.substring(prefix.length()), "UTF-8"));
				name = s.decideStoragePath(name, stored.toArray(new String[stored.size()]));
			}
			File f = new File(dir, prefix + URLEncoder.encode(name, "UTF-8"));
			if (!f.isFile())
				return null;
			byte[] data = new byte[(int) f.length()];
			InputStream in = new FileInputStream(f);
			try {
				int off = 0, n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
					off += n;
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			TaoLog.Logw(TAG, "read cache failed: " + fetch + " " + e);
			return null;
		}
	}

	private void writeFile(String fetch, byte[] data) {
		File dir = cacheDir();
		if (dir == null)
			return;
		try {
			OutputStream out = new FileOutputStream(new File(dir, filePrefix(fetch) + URLEncoder.encode(segment(fetch), "UTF-8")));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			TaoLog.Logw(TAG, "write cache failed: " + fetch + " " + e);
			return;
		}
		synchronized (this) {
			File[] files = dir.listFiles();
			long total = 0;
			for (File f : files)
				total += f.length();
			if (total > mMaxFileBytes) {
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File a, File b) {
						return Long.compare(a.lastModified(), b.lastModified());
					}
				});
				for (int i = 0; i < files.length && total > mMaxFileBytes; i++) {
					total -= files[i].length();
					files[i].delete();
				}
			}
		}
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : d)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

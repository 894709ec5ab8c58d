package com.taobao.tao.nativeWebView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Points a page's resource urls at the local copies ResourceUpdater has fetched, and counts each
 * use.
 */
public class ResourceNativer {

	public String localize(String html, Context context) {
		ResourceUpdater updater = ResourceUpdater.getInstance(context);
		List<String> used = new ArrayList<String>();
		synchronized (updater) {
			for (String[] res : updater.getLocalRes()) {
				if (html.contains(res[0])) {
					html = html.replace(res[0], "file://" + res[1]);
					used.add(res[0]);
				}
			}
		}
		for (String url : used) {
			updater.updateUsedCount(url);
		}
		return html;
	}
}

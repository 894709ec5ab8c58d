/*
 * Script plugin, registered in TMWebView under the service name Window, that turns page actions
 * into event codes for the web view's listener. hideProgress sends 9003, showProgress sends 9002,
 * and setTitle sends 9004 with its first argument.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

import com.phonegap.api.Plugin;
import com.phonegap.api.PluginResult;
import com.tmall.wireless.common.ui.WebEventListener;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;

import org.json.JSONArray;

public class ProgressPlugin extends Plugin
{

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId)
	{
		PluginResult ret = null;
		WebEventListener eventListener = ((TMWebView) webView).getUIEventListener();
		if (action.equals("hideProgress"))
		{
			eventListener.fetchData(9003, null);
			ret = new PluginResult(PluginResult.Status.OK);
		}
		else if (action.equals("showProgress"))
		{
			eventListener.fetchData(9002, null);
			ret = new PluginResult(PluginResult.Status.OK);
		}
		else if (action.equals("setTitle") && args.length() > 0)
		{
			eventListener.fetchData(9004, args.optString(0));
			ret = new PluginResult(PluginResult.Status.OK);
		}
		// Unknown actions, and setTitle called with no arguments, leave ret null and get an ERROR
		// result.
		if (ret == null)
		{
			ret = new PluginResult(PluginResult.Status.ERROR);
		}
		return ret;
	}
}

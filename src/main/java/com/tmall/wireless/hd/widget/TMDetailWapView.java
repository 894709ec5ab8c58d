/*
 * Ties the web view's resume and pause to window attach and detach. Loading is handed to a
 * WapLoadTask that receives this view, while the mask covers the page. The loading and loaded
 * flags let at most one load run at a time.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps a TMWebView behind a mask and loads a URL until one load succeeds, or again when detached
 * mid-load.
 */
public class TMDetailWapView extends LinearLayout {

	private Context context;

	TMWebView webView;
	ViewGroup maskView;
	/**
	 * loadUrl does nothing while either flag is true; within this class only onDetachedFromWindow
	 * clears them.
	 */
	boolean loading = false;
	boolean loaded = false;

	public TMDetailWapView(Context context) {
		super(context);
		initContext(context, null);
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {

		// loadUrl and the settings below need these fields, so the view must be inflated from XML
		// that contains both ids.
		webView = (TMWebView) findViewById(R.id.common_webview);
		webView.setVisibility(View.GONE);
		maskView = (ViewGroup) findViewById(R.id.common_mask);
		maskView.setVisibility(View.VISIBLE);
		
		
		initWebSettings();
		super.onFinishInflate();
	}

	private void initWebSettings() {
		webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setUseWideViewPort(true);
        webView.setLoadStyle(2);
        setZoomControlGone(webView);
	}

	public void resume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_get_item_detail_wap");
		if (webView != null) {
			webView.onResume();
		}
	}

	public void loadUrl(String url) {
		if (!loaded && !loading) {
			maskView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			loading = true;
			WapLoadTask wapLoadTask = new WapLoadTask(this);
			wapLoadTask.execute(url);
		}
	}

	public void pause() {
		// Any exception from onPause is ignored so that detaching goes on regardless.
		try {
			if (webView != null) {
				webView.onPause();
			}
		} catch (Exception ex) {
		}

	}

	public TMDetailWapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context, attrs);
	}

	private void initContext(Context context, AttributeSet attrs) {
		this.context = context;
	}

	/**
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resume();
	}

	/**
	 * @see android.view.ViewGroup#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		 pause();
		// 如果正在加载，就在detach的时候变更状态变量
		if (loading) {
			loaded = false;
			loading = false;
		}
		 super.onDetachedFromWindow();
	}

	/**
	 * 取消WebView上的放大按钮
	 */
	public void setZoomControlGone(WebView view) {
		try {
			// Below API 11, the private zoom controller field is replaced by one whose controls
			// are hidden. From API 11 on, setDisplayZoomControls(false) is called by reflection.
			// Any reflection failure is swallowed and leaves the zoom controls as they were.
			if (Build.VERSION.SDK_INT < 11) {
				Field field = WebView.class
						.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
						view);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				field.set(view, mZoomButtonsController);
			} else {
				Method getSettings = WebSettings.class.getDeclaredMethod(
						"setDisplayZoomControls", new Class[] { boolean.class });
				getSettings
						.invoke(view.getSettings(), new Object[] { false });
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Shows the about screen: a version line built from the package version name, the configured build
 * version and a build id, plus rows that swap the screen for an embedded web view showing a page
 * under the configured H5 base URL. onCreate must call setupActionBar before initViews, because
 * initViews reads the versionName that setupActionBar stores. The about layout and the web view
 * are shown one at a time: onClick hides the layout when a page opens, and onBackPressed brings it
 * back before Back can close the activity.
 */
package com.tmall.wireless.hd.module.about;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.account.AppConstants;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.browser.webview.TMWebView;

import java.util.HashMap;

public class TMAboutusActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionText;
    private AppInfoProvider appInfo;
    private PackageInfo packageInfo;
    private String versionName;
    private View aboutLayout;
    protected TMWebView webView;
    

    /**
     * Despite its name it only caches the app and package info and reads versionName from them; no
     * action bar is touched here.
     */
    private void setupActionBar() {
        appInfo = EnvironmentHolder.get().getAppInfo();//应用的信息
        packageInfo = appInfo.getPackageInfo();
        versionName = packageInfo.versionName;
    }

    private void initViews() {
        webView = (TMWebView) findViewById(R.id.common_webview);
        // Turns on zooming, with the web view's built-in zoom controls, for every page loaded
        // here.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        
        findViewById(R.id.rlay_about_us_copyright).setOnClickListener(this);
        findViewById(R.id.rlay_about_us_protocol).setOnClickListener(this);
        findViewById(R.id.rlay_about_us_legend).setOnClickListener(this);
        findViewById(R.id.aboutus_button_cancel).setOnClickListener(this); 
        aboutLayout =  findViewById(R.id.aboutus_relativeLayout);
        versionText = (TextView) findViewById(R.id.tv_about_us_version);
        String version = this.getResources().getString(R.string.tm_str_about_version_symbol);
        String vername = versionName + " ";
        String build =this.getResources().getString(R.string.tm_str_about_build_symbol);
        String bid = EnvironmentHolder.get().getConfigManager().getBuildVersion();
        String env = AppConstants.buildId;
        // Only two separators are added: a space after the version name and an underscore before
        // the build id. For example, versionName "2.1", build version "88" and build id "x" give
        // the version symbol, "2.1 ", the build symbol, then "88_x".
        versionText.setText(version + vername + build + bid  + "_" + env);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void refresh() {
        // Each refresh replaces the model with a fresh TMAboutusModel, which holds no data.
        model = new TMAboutusModel();
    }

    @Override
    protected boolean handleMessageData(int msgId, Object msg) {
        return false;
    }
    
    @Override
    public void onBackPressed()
    {
    	 // GONE here means a page is open in the web view, so Back returns to the about layout
    	 // instead of closing. Back reaches the default handling only when the layout is already
    	 // visible.
    	 if(aboutLayout.getVisibility() == View.GONE)
    	 {
    		 aboutLayout.setVisibility(View.VISIBLE);
    		 webView.setVisibility(View.GONE);
    	 }else
    	 {
    		 super.onBackPressed();
    	 }
    }

	@Override
	public void onClick(View v) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("load_type", 1);
		params.put("load_style", 1);
		
		switch (v.getId()) {
		case R.id.rlay_about_us_copyright:
			// The page name is appended straight to the H5 base URL, so that base has to end with
			// a path separator to form a valid address.
			webView.loadUrl(EnvironmentHolder.get().getConfigManager().getH5Url() + "android_legal.html");
			webView.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			break;
		case R.id.rlay_about_us_protocol:
			params.put("actionbar_title", this.getResources().getString(R.string.tm_str_about_protocol));
			params.put("url", "http://mobile.shop.example/android_agreement.html");
			webView.loadUrl(EnvironmentHolder.get().getConfigManager().getH5Url() + "android_agreement.html");
			webView.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			break;
		case R.id.rlay_about_us_legend:
			params.put("actionbar_title", this.getResources().getString(R.string.tm_str_about_legend));
			params.put("url", "http://mobile.shop.example/android_about.html");
			webView.loadUrl(EnvironmentHolder.get().getConfigManager().getH5Url() + "android_about.html");
			webView.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			break;
		case R.id.aboutus_button_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_about_us);
		setupActionBar();
		initViews();
	}

}

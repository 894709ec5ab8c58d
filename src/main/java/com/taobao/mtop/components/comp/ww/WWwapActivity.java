/*
 * An activity that shows the chat page in a WWwapNativeWebView and relays page events back to
 * TBWwComp. It takes the URL from the launching intent and the session from TBWwComp's static
 * field. The web view and the URL filter post status codes to this activity's handler. The handler
 * shows or hides the progress overlay, shows the connection error dialog, reports item ids or
 * errors to the component, and finishes the activity. Without a session it reports 11102 and
 * finishes at once.
 */
package com.taobao.mtop.components.comp.ww;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.system.util.ConnectErrorDialog;
import com.taobao.mtop.components.system.util.ConnectErrorListener;
import com.taobao.mtop.components.system.util.Constants;
import com.taobao.mtop.components.system.util.TaoHelper;
import com.taobao.mtop.components.util.TBResUtils;
import com.taobao.mtop.components.util.TBUserTrackProxy;
import com.taobao.tao.nativeWebView.UrlFilter;

/**
 * <p>阿里旺旺wap页</p>
 */
public class WWwapActivity extends Activity implements Handler.Callback,
		ConnectErrorListener {
	public static final String WWwap_URL = "WWwap_url";
	/**
	 * Static, so the flag is shared by every instance and outlives any one of them. It is false
	 * only between a 1013 error and the next 1012 or 1015.
	 */
	public static boolean networkError = true;

	private WWwapNativeWebView wwWapWebView;
	private String intoUrl = ""; // 启动时传入的旺旺Url
	private View progressLayout;
	private UrlFilter filter;
	private Handler handler;
	private ConnectErrorDialog errorDialog;
	private TBSessionData sessionData;

	@Override
	public void goBack() {
		if (wwWapWebView != null) {
			wwWapWebView.back();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		TaoLog.Logv("WWwapActivity", msg.toString());
		boolean consumed = true;
		// Messages are acted on only while the web view is alive. Those are answered false;
		// messages that arrive otherwise are answered true.
		if (wwWapWebView.isAlive()) { 
			switch (msg.what) {
			// The URL filter found an item id; it is passed to the component as 11101 together
			// with the id.
			case 77:	//将商品id返回给组件
				String tmp=(String)msg.obj;
				Message mes1=Message.obtain();
				mes1.what=11101;
				mes1.obj=tmp;
				TBWwComp.getInstance(null).sendMessage(mes1);
				break;
			case 1011:
			    // While a 1013 error is pending, the overlay stays hidden when loading starts.
			    if (networkError) {
			    	progressLayout.bringToFront();
					progressLayout.setVisibility(View.VISIBLE);
			    }
				break;
			case 1012:
			case 1015:
				// Both branches hide the overlay. The else branch also clears the pending error,
				// so the next load shows progress again.
				if (networkError) {
					progressLayout.setVisibility(View.GONE);
				} else {
					networkError = true;
					progressLayout.setVisibility(View.GONE);
				}
				// The web view fades in over 400 ms only while it is still invisible, so later
				// loads do not replay the animation.
				if (wwWapWebView.getVisibility() == View.INVISIBLE) {
					AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setDuration(400);// 设置动画显示时间
					animation.setFillAfter(true);
					wwWapWebView.startAnimation(animation);
					wwWapWebView.setVisibility(View.VISIBLE);
				}
				break;
			// Reached for a login URL or an error. The component is told first, and the activity
			// finishes 100 ms later through ACTIVITY_FINSH.
			case 11100:{
				Message mes=Message.obtain();
				mes.what=11100;
				TBWwComp.getInstance(null).sendMessage(mes);
				handler.sendEmptyMessageDelayed(WWwapNativeWebView.ACTIVITY_FINSH, 100);
				break;
			}
			case WWwapNativeWebView.ACTIVITY_FINSH:{
				this.finish();
				break;
			}
			case 1013:
				// The flag is cleared before the dialog opens, so the load messages that follow
				// leave the overlay hidden.
				networkError = false;//将标志位紧挨着置为false
				progressLayout.setVisibility(View.GONE);
				errorDialog = new ConnectErrorDialog(WWwapActivity.this,WWwapActivity.this);
				errorDialog.show();
				break;
			case WWwapNativeWebView.MSG_KEYBORAD_WILL_SHOW:{
				// The cast needs the web view's parent to be a RelativeLayout; any other parent
				// throws ClassCastException.
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)wwWapWebView.getLayoutParams();
				lp.bottomMargin=0;
				wwWapWebView.requestLayout();
				break;
			}
			case WWwapNativeWebView.MSG_KEYBORAD_WILL_HIDE:{
				wwWapWebView.requestLayout();
				break;
			}
			default:
				break;
			}
			consumed = false;
		}
		return consumed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TBUserTrackProxy.getInstance().create(WWwapActivity.class.getName(), "AliWangWang");
		setContentView(TBResUtils.getLayoutResId(this,"tbc_ww_wwwap"));
		// The session comes from TBWwComp's static field, not from the intent, so the activity
		// works only after the component has set a session.
		sessionData=TBWwComp.getSessionData();
		if(sessionData==null){
			Message message = Message.obtain();
			message.what = 11102;
			message.obj="非法调用组件";
			TBWwComp.getInstance(null).sendMessage(message);
			this.finish();
		}else{
			Intent intent = getIntent();
			handler = new Handler(this);
			intoUrl = intent.getStringExtra(WWwap_URL);
			wwWapWebView = (WWwapNativeWebView) findViewById(TBResUtils.getIdResId(this,"webview"));
			wwWapWebView.setHandler(handler);
			// The filter shares this handler, so its 77 and 11100 codes arrive in handleMessage.
			filter = new WWwapUrlFilter(handler, sessionData);
			wwWapWebView.setFilter(filter);
			if (intoUrl != null) {
				// The URL is passed through Constants.isParameter with the device info from
				// TaoHelper before it is loaded.
				wwWapWebView.loadNative(Constants.isParameter(intoUrl,TaoHelper.getHardnessInfo(sessionData)), true);
			} else {
				TaoLog.Loge(WWwap_URL, "null");
			}
			progressLayout = findViewById(TBResUtils.getIdResId(this,"progressLayout"));
		}
	}

	@Override
	protected void onDestroy() {
		TBUserTrackProxy.getInstance().destroy(WWwapActivity.class.getName());
		// Null when onCreate finished early for lack of a session.
		if (wwWapWebView != null) {
			wwWapWebView.clearCache(true);
			wwWapWebView.destroy();
		}
		if (errorDialog != null) {
			errorDialog.onDestroy();
		}
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back first moves through the web history via goBack. Only when canGoBack is false does
		// the activity handle the key in the usual way.
		if (keyCode == KeyEvent.KEYCODE_BACK && wwWapWebView.canGoBack()) {
			goBack();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		if (errorDialog != null) {
			errorDialog.onPause();
		}
		TBUserTrackProxy.getInstance().leave(WWwapActivity.class.getName());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TBUserTrackProxy.getInstance().enter(WWwapActivity.class.getName());
		if (errorDialog != null) {
			errorDialog.onResume();
		}

	}

	/**
	 * refresh and shake both come from ConnectErrorListener and both just reload the page.
	 */
	@Override
	public void refresh() {
		if (wwWapWebView != null) {
			wwWapWebView.reload();
		}

	}

	@Override
	public void shake() {
		if (wwWapWebView != null) {
			wwWapWebView.reload();
		}

	}

}

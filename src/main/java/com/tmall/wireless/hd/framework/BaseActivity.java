/*
 * Base screen that ties a TMModel to the activity lifecycle and adds a custom action bar header, a
 * confirm dialog and a progress dialog. onCreate calls refresh, initLayout and createModel in that
 * order, then fills the model from the intent, gives it this activity's Handler and calls onInit.
 * Messages the model posts come back through handleMessage: it handles 10001 itself and passes
 * every other message to handleMessageData. onPause, onResume, onStop and onDestroy pause, resume,
 * flush and release both the activity's own binder and the model's binders, and report the
 * matching page-tracking events.
 */
package com.tmall.wireless.hd.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.statistic.TBS;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.utils.TrackingUtil;
import com.tmall.wireless.hd.widget.DialogBuilder;

public abstract class BaseActivity extends Activity implements Handler.Callback,
		Refreshable {

	public BaseActivity() {
		super();
	}

	/**
	 * Replaces the action bar content with an inflated header. With no action bar, the header
	 * views stay null, which is why every later header method checks for null.
	 */
	private void setupActionBar() {
		ActionBar a = this.getActionBar();
		if (a != null) {
			a.setDisplayHomeAsUpEnabled(false);
			a.setDisplayShowHomeEnabled(false);
			a.setDisplayShowTitleEnabled(false);
			a.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			a.setDisplayShowCustomEnabled(true);
			headerView = getLayoutInflater().inflate(
					R.layout.tm_common_back_title, null);
			backButton = headerView.findViewById(R.id.action_back);
			rightContainer = (LinearLayout) headerView
					.findViewById(R.id.action_right);
			centerContainer = (LinearLayout) headerView
					.findViewById(R.id.action_center);
			backButton.setOnClickListener(new FinishClickListener(this));
			titleView = (TextView) headerView.findViewById(R.id.action_title);
			// The header title is read from getTitle once, here; later changes reach it only
			// through the setTitle override.
			titleView.setText(getTitle());
			a.setCustomView(headerView, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
		}
	}

	@Deprecated
	protected ImagePoolBinder createImageBinder(String cacheName, int width,
			int height) {
		return new ImagePoolBinder(cacheName,
				this.getApplication(), width, height);
	}

	/**
	 * Returns null until setupActionBar has run at the end of onCreate, or when the activity has
	 * no action bar.
	 */
	public View findCenterView(int id) {
		if (centerContainer != null)
			return centerContainer.findViewById(id);
		return null;
	}

	/**
	 * Any extra type is turned into text with toString, so an int extra 5 gives "5"; returns null
	 * when there is no intent, no extras or no value for the key.
	 */
	public String getExtraString(String key) {
		if (this.getIntent() != null && this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().get(key) != null) {
			return getIntent().getExtras().get(key).toString();
		}
		return null;
	}

	/**
	 * Needs inflater, which is assigned as the last step of onCreate, so call it only after
	 * super.onCreate returns. Passing showBack true does not make a hidden back button visible
	 * again.
	 */
	public void setCenterLayout(int res, boolean showBack) {
		if (!showBack && backButton != null)
			backButton.setVisibility(View.GONE);
		if (centerContainer != null) {
			centerContainer.removeAllViews();
			inflater.inflate(res, centerContainer);
		}
	}

	/**
	 * After inflating, the listener goes to each listed id found in the new layout; ids that are
	 * not found are skipped.
	 */
	public void setRightLayout(int res, boolean showBack,
			View.OnClickListener listener, Integer... btnIds) {
		if (!showBack && backButton != null)
			backButton.setVisibility(View.GONE);
		if (rightContainer != null) {
			rightContainer.removeAllViews();
			inflater.inflate(res, rightContainer);
			if (btnIds != null && btnIds.length > 0) {
				for (Integer btnId : btnIds) {
					View btn = rightContainer.findViewById(btnId.intValue());
					if (btn != null) {
						btn.setOnClickListener(listener);
					}
				}
			}
		}
	}

	/**
	 * The dialog and its listener are built on the first call only, so later calls change the
	 * title and message but keep the callback from the first call.
	 */
	public void showConfirm(String title, String message,
			ConfirmCallback callback) {
		if (tipDialog == null) {
			tipDialog = new DialogBuilder(this);
			tipDialog.setTitleIcon(R.drawable.tm_tip_icon);
			tipDialog.setButtonsWithStyles(new int[] { R.string.tm_str_ok,
					R.string.tm_str_cancel }, new int[] { 2, 3 },
					new ConfirmClickListener(this, callback));
		}
		tipDialog.setTitle(title);
		tipDialog.setMessage(message);
		tipDialog.show();
	}

	/**
	 * Receives message.what and message.obj for every message except 10001; return true when the
	 * message was handled.
	 */
	protected abstract boolean handleMessageData(int arg1, Object obj);

	public LoginService getCoreConfig() {
		return coreConfig;

	}

	/**
	 * Creates a new dialog when none exists. Otherwise the existing one gets the new message and
	 * is dismissed and shown again.
	 */
	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", message, false);
			progressDialog.setCancelable(true);
		} else {
			progressDialog.setMessage(message);
			progressDialog.dismiss();
			progressDialog.show();
		}
	}

	@Deprecated
	protected void initLayout() {
	}

	/** Screens that don't build their model in refresh() build it here. */
	public void createModel() {
	}

	@Override
	public void refresh() {
	}

	/**
	 * Called once in onCreate, before the model exists, and stored in pageName for the
	 * page-created tracking event.
	 */
	protected String getPageName() {
		return TrackingUtil.resolveText(getClass().getName());
	}

	protected void enterStatPage() {
		TBS.Page.enter(getClass().getName());
	}

	/**
	 * Becomes true at the start of onDestroy, so code that finishes after the screen is destroyed
	 * can check it.
	 */
	public boolean isReleased() {
		return released;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * A message with what 10001 counts as handled even when obj is null; any other message is
	 * handled only if handleMessageData returns true.
	 */
	@Override
	public boolean handleMessage(Message message) {
		boolean res = false;
		if (message != null) {
			switch (message.what) {
			case 10001: {
				if (message.obj != null) {
					// obj must be a Class here; the new screen is started for a result with
					// request code 11.
					Class<?> activity = (Class<?>) message.obj;
					startActivityForResult(new TMIntent(this, activity), 11);
				}
				res = true;
			}
				break;
			default:
				if (handleMessageData(message.what, message.obj))
					res = true;
				break;
			}
		}
		return res;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = getPageName();
		handler = new Handler(this);
		// These three hooks run before the model block below, so a subclass must assign model in
		// one of them for it to be restored, wired and initialized.
		refresh();
		initLayout();
		createModel();
		// Assigned after the hooks, so on the first onCreate, refresh, initLayout and createModel
		// still see coreConfig as null.
		coreConfig = EnvironmentHolder.get().getLoginService();
		if (model != null) {
			model.restoreFromIntent(getIntent());
			model.setHandler(handler);
			model.onInit();
		}
		TBS.Page.create(getClass().getName(), pageName);
		// The header is built after the model's onInit, so header views are still null during the
		// hooks and onInit.
		setupActionBar();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Set first, so anything that checks isReleased during the teardown below already sees the
		// screen as released.
		released = true;
		if (binder != null) {
			binder.recycle();
			binder.destroy();
			binder = null;
		}
		if (model != null) {
			// release recycles and destroys the model's binders and drops its handler before
			// dispose runs; the field is then cleared so later lifecycle calls skip the model.
			model.release();
			model.dispose();
			model = null;
		}
		if (handler != null) {
			handler = null;
		}
		TBS.Page.destroy(getClass().getName());
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		if (binder != null)
			binder.pauseDownload();
		if (model != null) {
			model.pauseDownloads();
		}
		TBS.Page.leave(getClass().getName());
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		enterStatPage();
		Intent intent = getIntent();
		intent.getBooleanExtra("key_intent_need_login", false);
		if (binder != null)
			binder.resumeDownload();
		if (model != null) {
			model.resumeDownloads();
		}
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		if (binder != null) {
			// Downloads are paused before the images are flushed to the cache, for both this
			// binder and the model's binders.
			binder.pauseDownload();
			binder.flushImg2Cache();
		}
		if (model != null) {
			model.pauseAndFlush();
		}
		super.onStop();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (titleView != null)
			titleView.setText(title);
	}

	protected LoginService coreConfig;
	/**
	 * Assigned by a subclass in refresh, initLayout or createModel; while it is null, every
	 * lifecycle step skips the model.
	 */
	public TMModel model;
	/**
	 * The activity's own image binder, handled apart from the model's binders; every lifecycle
	 * step checks it for null.
	 */
	protected ImagePoolBinder binder;
	protected String pageName;

	protected boolean released = false;
	private Handler handler;
	private DialogBuilder tipDialog;
	private ProgressDialog progressDialog;
	private View headerView;
	private View backButton;
	LinearLayout rightContainer;
	LinearLayout centerContainer;
	private LayoutInflater inflater;
	TextView titleView;
}

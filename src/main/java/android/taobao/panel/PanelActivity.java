/*
 * Base activity for panels that registers itself with the PanelManager singleton through bindPanel
 * on every resume and through unbindPanel on destroy. It keeps the view passed to any
 * setContentView overload so getTopView can return it. Its panel id is looked up from its runtime
 * class name, so each subclass gets its own id.
 */
package android.taobao.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// 面板Activity基类, 在PanelManager中绑定/解绑自身
public class PanelActivity extends FragmentActivity implements IPanel {
	private final String TAG = "PanelManager";

	private View mPanelTopView = null;

	protected void finalize() throws Throwable {
		TaoLog.Logd(TAG, String.format("finalize %s", this.toString()));
		super.finalize();
	}

	public final Activity getActivity() {
		return this;
	}

	/**
	 * Uses the concrete subclass's fully qualified name, not PanelActivity's, for the lookup; a
	 * result of zero or below is logged and still returned.
	 */
	public int getPanelID() {
		String name = this.getClass().getName();
		int id = PanelManager.getInstance().panelName2ID(name);
		if (id <= 0) {
			TaoLog.Logd(TAG,
					String.format("%s getpanelid return %d", this.toString(),
							id));
		}
		return id;
	}

	public View getTopView() {
		return mPanelTopView;
	}

	protected void onCreate(Bundle savedInstanceState) {
		TaoLog.Logd(TAG, String.format("onCreate %s", this.toString()));
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		TaoLog.Logd(TAG, String.format("onDestroy %s", this.toString()));

		PanelManager.getInstance().unbindPanel(this);
		super.onDestroy();
	}

	/**
	 * Hook for subclasses; the default handles no key and returns false.
	 */
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	protected void onPause() {
		TaoLog.Logd(TAG, String.format("onPause %s", this.toString()));
		super.onPause();
	}

	protected void onResume() {
		TaoLog.Logd(TAG, String.format("OnResume %s", this.toString()));

		// Runs on each resume, not only the first, so bindPanel sees the same instance again after
		// every pause.
		PanelManager.getInstance().bindPanel(this);

		super.onResume();
	}

	protected void onStop() {
		TaoLog.Logd(TAG, String.format("onStop %s", this.toString()));
		super.onStop();
	}

	public void setContentView(int layoutResID) {
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null parent means the layout root's layout_ attributes are not applied;
		// the same root is kept so getTopView returns it.
		mPanelTopView = li.inflate(layoutResID, null);
		super.setContentView(mPanelTopView);
	}

	public void setContentView(View view) {
		mPanelTopView = view;
		super.setContentView(view);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mPanelTopView = view;
		super.setContentView(view, params);
	}
}

/*
 * Builds a one-line pull-to-refresh header from views handed in or made here, and gives out each
 * of its three children through a getter to whatever code drives the refresh states.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh header row: the arrow (the caller's drawable), the caller's progress bar
 * (hidden until refreshing) and the state text, centred in one line.
 */
public class DownRefreshHeadView extends LinearLayout {
	private final ImageView arrow;
	private final ProgressBar progressBar;
	private final TextView stateText;

	public DownRefreshHeadView(Context context, Drawable back, ProgressBar pb) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Ten density-independent pixels turned into device pixels: 10 at density 1.0, 20 at 2.0;
		// the cast truncates, so 1.33 gives 13.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		arrow = new ImageView(context);
		arrow.setImageDrawable(back);
		addView(arrow);
		// A progress bar passed in is used as it is; without one, a plain ProgressBar is made
		// here.
		progressBar = pb != null ? pb : new ProgressBar(context);
		// GONE takes no space, so the arrow and the text share the row alone until the bar is
		// shown.
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		stateText = new TextView(context);
		stateText.setPadding(pad, pad, pad, pad);
		stateText.setTextColor(Color.DKGRAY);
		stateText.setText("下拉刷新");
		addView(stateText);
	}

	public ImageView getArrow() {
		return arrow;
	}

	public ProgressBar getProgressbar() {
		return progressBar;
	}

	public TextView getrefreshStateText() {
		return stateText;
	}
}

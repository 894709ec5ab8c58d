package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Panel that slides in from its left edge over the content beside it (the home screen's
 * sub-category and brand list) and slides out again.
 */
public class TMHDPushView extends LinearLayout {
	private static final int DURATION = 250;

	public TMHDPushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			slide(-1f, 0f);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			slide(0f, -1f);
			setVisibility(View.GONE);
		}
	}

	private void slide(float fromX, float toX) {
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
				fromX, TranslateAnimation.RELATIVE_TO_SELF, toX, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(DURATION);
		startAnimation(animation);
	}
}

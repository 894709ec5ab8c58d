/*
 * Shows a horizontal row of level icons derived from a credit score. setCreditRank counts how many
 * thresholds the score exceeds, turns that count into one of four icon tiers and a repeat count of
 * 1 to 5, then replaces the row's children with that many icons.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tmall.wireless.hd.R;

public class TMCreditRankWidget extends LinearLayout {

	private int creditRank;
	private Context context;

	public TMCreditRankWidget(Context context) {
		super(context);
		initContext(context, null);
	}

	public TMCreditRankWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context, attrs);
	}

	/**
	 * Tiers 0 to 3 map to icons; any other tier yields 0 as the resource id.
	 */
	private int getLevelDrawable(int level) {
		int icon = 0;
		switch (level) {
		case 0:
			icon = R.drawable.tmall_icon_user_level_1;
			break;
		case 1:
			icon = R.drawable.tmall_icon_user_level_2;
			break;
		case 2:
			icon = R.drawable.tmall_icon_user_level_3;
			break;
		case 3:
			icon = R.drawable.tmall_icon_user_level_4;
			break;
		default:
			break;
		}
		return icon;
	}

	private void addStars(int level, int cnt) {
		int icon = getLevelDrawable(level);

		for (int i = 0; i < cnt; i++) {
			ImageView star = new ImageView(context);
			star.setScaleType(ImageView.ScaleType.CENTER);
			star.setImageResource(icon);
			LinearLayout.LayoutParams params = generateDefaultLayoutParams();
			params.setMargins(3, 4, 0, 0);
			addView(star, params);
		}

	}
	
	private void initContext(Context context, AttributeSet attrs) {
		this.context = context;
	}

	public void setCreditRank(int credit) {
		this.creditRank = credit;
		int[] borders = { 3, 10, 40, 90, 150, 250, 500, 1000, 2000, 5000,
				10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000,
				5000000, 10000000 };
		int steps = 0;
		for (int i = 0; i < 20; i++) {
			if (credit > borders[i]) {
				steps++;
			} else {
				break;
			}
		}

		// For 120, the thresholds 3, 10, 40 and 90 are exceeded, so steps is 4, the tier is
		// (4-1)/5 = 0 and 4 icons are shown. For 260, steps is 6, giving tier 1 and 1 icon. A
		// score of 3 or less leaves the current icons in place.
		if (steps != 0) {
			int level = (steps - 1) / 5;
			int cnt = steps % 5;
			cnt = cnt == 0 ? 5 : cnt;

			this.removeAllViews();
			addStars(level, cnt);
		}
	}

}

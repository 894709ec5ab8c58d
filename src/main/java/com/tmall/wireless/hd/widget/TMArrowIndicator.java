/*
 * Shows a single arrow image that slides between evenly spaced slots across the screen width.
 * setArrowCount, or setArrowCountAndDuration, must run before animateArrow: it centres the arrow
 * in the first slot and computes the slot offsets that animateArrow uses as the start and end of a
 * translate animation.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tmall.wireless.hd.R;

public class TMArrowIndicator extends FrameLayout {

	private Context context;
	private int arrowCount = 0;
	private int[] tickPositions;
	private ImageView arrowImage;
	private int duration = 300;

	public TMArrowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tm_view_arrow_indicator, this);

		this.arrowImage = (ImageView) layout.findViewById(R.id.iv_arrow_indicator);
	}

	public void setArrowCount(int count) {
		this.arrowCount = count;
		updateLayout();
	}

	private void updateLayout() {
		int hrPos;
		int curX;
		int divX;
		int movX;
		
		int counter;
		// Half a slot is screen width / (2 × count): a 1200 px screen with 3 arrows gives 200 px,
		// and subtracting half the arrow bitmap's width centres the arrow in slot 0. The count
		// must be positive because it is a divisor here and below.
		counter = this.arrowCount * 2;

		Bitmap arrowBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.tmall_jiantou);
		movX = arrowBmp.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		dm = this.context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		curX = width / counter;
		curX -= movX / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(curX, 0);
		this.arrowImage.setImageMatrix(matrix);

		divX = width / this.arrowCount;
		tickPositions = new int[this.arrowCount];

		// Offsets are relative to the arrow's resting place in slot 0: slot i sits at i ×
		// width/count, so 1200 px and 3 arrows give 0, 400 and 800.
		for (int i = 0; i < this.arrowCount; i++) {
			hrPos = divX * i;
			tickPositions[i] = hrPos;
		}
	}

	public void setArrowCountAndDuration(int count, int duration) {
		this.duration = duration;
		setArrowCount(count);
	}

	public void animateArrow(int fromIndex, int toIndex) {
		TranslateAnimation anima = new TranslateAnimation(
				tickPositions[fromIndex], tickPositions[toIndex], 0, 0);
		// Fill-after leaves the arrow at the target slot once the animation ends; both indices
		// must lie in 0..count-1.
		anima.setFillAfter(true);
		anima.setDuration(this.duration);
		arrowImage.startAnimation(anima);
	}
}

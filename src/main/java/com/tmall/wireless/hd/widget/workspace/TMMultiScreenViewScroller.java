/*
 * Page indicator view that draws one dot per page, evenly spaced across its width, and a
 * highlighted dot shifted horizontally by scrollOffset to mark the current position. setNumPages
 * sets the slot count, setCurrentPage snaps the highlight to a slot, and updatePosition moves it
 * continuously. Each change redraws and restarts a fade-out, so the indicator hides after a pause
 * in changes.
 */
package com.tmall.wireless.hd.widget.workspace;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tmall.wireless.hd.Styleable;

public class TMMultiScreenViewScroller extends View {

	private Paint dotPaint;
	private Paint selectedPaint;
	private int numPages;
	private int currentPage;
	private int scrollOffset;

	private int fadeDelay;
	private int fadeDuration;
	private Animation fadeAnimation;

	public TMMultiScreenViewScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TMMultiScreenViewScroller(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Attribute indexes 0 to 3 are dot color, highlight color, fade delay and fade duration in
		// milliseconds; the defaults apply when an attribute is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				Styleable.PageScrollController);
		int circleColor = typedArray.getColor(0, 0xaa777777);
		int pointColor = typedArray.getColor(1, 0xaa999999);
		fadeDelay = typedArray.getInteger(2, 2000);
		fadeDuration = typedArray.getInteger(3, 500);
		typedArray.recycle();

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(circleColor);

		selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(pointColor);

		fadeAnimation = new AlphaAnimation(1f, 0f);
		// A duration of 0 or less leaves the animation unconfigured and startFadeAnimation never
		// runs it, so the indicator stays visible; fillAfter keeps the view at alpha 0 once it has
		// faded.
		if (fadeDuration > 0) {
			fadeAnimation.setDuration(fadeDuration);
			fadeAnimation.setRepeatCount(0);
			fadeAnimation.setInterpolator(new LinearInterpolator());
			fadeAnimation.setFillEnabled(true);
			fadeAnimation.setFillAfter(true);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getEveryWidth() {
		// Before setNumPages is first called numPages is 0, and 1 is returned instead of dividing
		// by zero; a width of 400 with 4 pages gives 100.
		return (numPages == 0) ? 1 : this.getWidth() / this.numPages;
	}

	public int getNumPages() {
		return this.numPages;
	}

	private void setPosition(int position) {
		if (this.scrollOffset != position) {
			this.scrollOffset = position;
			invalidate();
			startFadeAnimation();
		}
	}

	public void updatePosition(int page, int offset) {
		// Scales offset from a span of numPages * page down to the view width: with 4 pages of
		// 1000 and a width of 400 the divisor is 10, so offset 2500 becomes 250.
		setPosition((int) (offset / ((float) (numPages * page) / getWidth())));
	}

	public void setCurrentPage(int currentPage) {
		if (this.currentPage != currentPage) {
			this.currentPage = currentPage;
			// Snaps to the left edge of the slot: 100-pixel slots and page 2 give 200.
			this.scrollOffset = getEveryWidth() * currentPage;
			invalidate();
			startFadeAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int pageWidth = getEveryWidth();

		// The radius is a third of the height less one, and each dot is centered in its own slot.
		int radius = (getHeight() / 3) - 1;
		for (int i = 0; i < numPages; i++) {
			canvas.drawCircle(pageWidth / 2 + i * pageWidth, getHeight() / 2,
					radius, dotPaint);
		}

		canvas.save();
		// The highlight is drawn at slot 0's center, so translating by scrollOffset places it over
		// the current position.
		canvas.translate(this.scrollOffset, 0);
		canvas.drawCircle(pageWidth / 2, getHeight() / 2, radius,
				selectedPaint);
		canvas.restore();
	}

	public void setNumPages(int numPages) {
		// Zero or negative counts are clamped to 1.
		this.numPages = (numPages <= 0) ? 1 : numPages;
		invalidate();
		startFadeAnimation();
	}

	private void startFadeAnimation() {
		if (fadeDuration > 0) {
			clearAnimation();
			// The fade begins fadeDelay ms from now; clearing first restarts the delay on every
			// change, so frequent updates keep the indicator visible.
			fadeAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis()
					+ fadeDelay);
			setAnimation(fadeAnimation);
		}
	}
}

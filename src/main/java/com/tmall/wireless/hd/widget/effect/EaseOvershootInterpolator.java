/*
 * Animation interpolator giving a cubic curve in the input, shaped by a tension value that sets
 * how far it passes 1 before settling.
 */
package com.tmall.wireless.hd.widget.effect;

import android.view.animation.Interpolator;

public class EaseOvershootInterpolator implements Interpolator {
	private float tension = 1.3F;

	public void reset() {
		this.tension = 0.0F;
	}

	/**
	 * 1.3 is divided by the divisor, so 2 gives 0.65; zero or negative restores 1.3.
	 */
	public void setTension(int divisor) {
		if (divisor > 0)
			this.tension = (1.3F / divisor);
		else
			this.tension = 1.3F;
	}

	/**
	 * Maps 0 to 0 and 1 to 1; with tension 0 this is 1 + (t-1)^3, which never passes 1.
	 */
	public float getInterpolation(float input) {
		float f = -1.0F + input;
		return ((1.0F + this.tension) * f + this.tension) * (f * f) + 1.0F;
	}
}

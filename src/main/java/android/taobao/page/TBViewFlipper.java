/*
 * A view flipper whose touch dispatch can be turned off; PageFlipperManager turns it off for the
 * length of a page animation. Detaching from the window is guarded, so an IllegalArgumentException
 * there stops flipping instead of propagating.
 */
package android.taobao.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class TBViewFlipper extends ViewFlipper {
	private boolean bdispathkey = true;

	public TBViewFlipper(Context context) {
		super(context);
	}
	public TBViewFlipper(Context context, AttributeSet attrSet) {
	    super(context, attrSet);
	}

	public boolean dispatchTouchEvent(MotionEvent arg0) {
		boolean ret = false;
		// When turned off, every touch is reported as consumed and children receive none.
		if (bdispathkey) {
			try {
				ret = super.dispatchTouchEvent(arg0);
			} catch (Exception e) {
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}
	protected void onDetachedFromWindow() {
	    try
	    {
	        super.onDetachedFromWindow();
	    }
	    catch (IllegalArgumentException e)
	    {
	        stopFlipping();
	    }
	}
	public void setDispathEnable(boolean en) {
		bdispathkey = en;
	}
}

/*
 * Builds the pull-to-refresh header view and switches its arrow, progress bar and tip text to
 * match the states of DownRefreshControler. The header is measured once at construction. Its
 * natural height is cached and used as the negative top padding that hides it, and the controller
 * reads that height for thresholds and animations. Two fill-after rotations flip the arrow down
 * and back.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownRefreshHeadViewManager {
	private static final String TAG = "listview";
	
	private DownRefreshHeadView headView;
	private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextview;
	
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	
	private int headContentWidth;
	private int headContentHeight;
    
    private LayoutInflater inflater;
	
    public DownRefreshHeadViewManager(Context context,Drawable back,ProgressBar pb)
    {
		inflater = LayoutInflater.from(context);
		
        // The arrow, progress bar and text come from this view, so all state changes act on its
        // children.
        headView = new DownRefreshHeadView(context,back,pb);
        
        arrowImageView = headView.getArrow();
        progressBar = headView.getProgressbar();
        tipsTextview = headView.getrefreshStateText();
        
        // The view is not attached yet, so it is measured by hand to get a usable height before
        // any layout pass.
        measureView(headView);
        // Cached once; later padding changes do not alter what getHeight returns.
        headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

        // Top padding of minus its own height pushes the content out of sight.
        headView.setPadding(0, headContentHeight*-1, 0, 0);
        headView.invalidate();
        
        // Turns the arrow half a turn about its centre in 250 ms; fill-after keeps it turned until
        // reverseAnimation turns it back in 200 ms.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		
		Log.v("size", "width:" + headContentWidth + " height:" + headContentHeight);
       
    }
    
    public void changeHeaderViewByState(int state,boolean isBack) {

		switch (state) 
		{
		case DownRefreshControler.RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			// clearAnimation first, so a rotation still running is dropped before the new one
			// starts.
			arrowImageView.startAnimation(animation);

			tipsTextview.setText("松开刷新");
			Log.v(TAG, "当前状态，松开刷新");
			break;
		case DownRefreshControler.PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);
				tipsTextview.setText("下拉刷新");
			} else {
				tipsTextview.setText("下拉刷新");
			}
			Log.v(TAG, "当前状态，下拉刷新");
			break;
		case DownRefreshControler.REFRESHING:
			// The progress bar replaces the arrow for the whole refresh.
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新");
			Log.v(TAG, "当前状态,正在刷新...");
			break;
		case DownRefreshControler.DONE:
			// DONE leaves visibilities from the previous state untouched and only stops the
			// arrow's rotation.
			arrowImageView.clearAnimation();
			Log.v(TAG, "当前状态，done");
			break;
		}

	}
    
    public int getHeight()
    {
    	// Measured height, not View.getHeight, so it is valid before layout.
    	return headContentHeight;
    }
    
    public int getPaddingTop()
    {
    	// The current top padding is where the controller's snap-back animation starts.
    	return headView.getPaddingTop();
    }
    
    public View getView()
    {
    	return headView;
    }
    
    public int getWidth()
    {
    	return headContentWidth;
    }
    
    public void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view with no layout params is measured as full width and wrap-content height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; otherwise an unspecified spec lets the view
		// report its natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
    
    public void setPadding(int left, int top, int right, int bottom)
    {
    	// The controller moves the header only through this padding, both while dragging and
    	// during its animations.
    	headView.setPadding(left, top, right, bottom);
    }
}

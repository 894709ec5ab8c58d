/*
 * Tab bar that slides a highlight view under the selected child of a tab host found by id. The
 * highlight is added as the bottom child after inflation and clicks are wired on the host; the
 * first layout selects the initial child without animation. Later clicks run selectTab, which
 * moves the highlight to its target and animates it in from the old spot. The last highlight
 * position, the selected view and the animating flag are shared with the click listeners, which
 * skip selection while a slide runs.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tmall.wireless.hd.Styleable;

import java.util.HashMap;

public class PadTabWidget extends FrameLayout {
  /**
   * Half the highlight's size, refreshed on each layout, used to centre it on a tab.
   */
  private int halfSlideWidth;
  private int halfSlideHeight;
  private int initialChildIndex = 0;
  /**
   * Last highlight position; the next animated move starts from here.
   */
  private int slideLeft = 0;
  private int slideTop = 0;
  boolean animating = false;
  /**
   * Stays true until the first layout or setCurrentSelectedView.
   */
  private boolean pendingInitialSelection = true;
  private boolean slideFillsView = false;
  private int slideDuration = 300;
  private int tabHostId;
  private int slideBackgroundRes;
  private ImageView slideView;
  private Interpolator slideInterpolator = null;
  View selectedView = null;
  OnTabSelectedListener selectionListener = null;
  /**
   * Extra click callbacks keyed by tab view id, run after the selection logic.
   */
  HashMap<Integer, OnClickListener> clickListeners = new HashMap<Integer, OnClickListener>();
  private OnClickListener tabClickListener = new TabClickListener(this);
  private Animation.AnimationListener slideAnimationListener = new TabAnimationListener(this);
  private ViewGroup tabHost;

  public PadTabWidget(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attribute indices 0 to 4 give slide background, tab host id, duration, fill flag and initial
    // index; a missing host id throws.
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.PadCustomTabWidget);
    slideBackgroundRes = a.getResourceId(0, 0);
    tabHostId = a.getResourceId(1, 0);
    if (tabHostId == 0)
      throw new IllegalArgumentException("PadTabWidget: mTabHostId must be specified.");

    slideDuration = a.getInteger(2, slideDuration);
    slideFillsView = a.getBoolean(3, slideFillsView);

    initialChildIndex = a.getInteger(4, initialChildIndex);

    a.recycle();
  }

  /**
   * Moves the highlight to a view without animation or changing selection; null is ignored.
   */
  private void positionSlide(View view) {
    if (view != null) {
      Rect selectedBounds = new Rect();
      view.getHitRect(selectedBounds);

      int slideLeft;
      int slideTop;

      if (slideFillsView) {
        slideLeft = selectedBounds.left;
        slideTop = selectedBounds.top;
        this.slideView.layout(selectedBounds.left, selectedBounds.top, selectedBounds.right, selectedBounds.bottom);
      } else {
        // A tab spanning x 100 to 300 has centre 200; half width 40 puts the highlight at left
        // 160.
        slideLeft = selectedBounds.centerX() - halfSlideWidth;
        slideTop = selectedBounds.centerY() - halfSlideHeight;
        this.slideView.layout(slideLeft, slideTop, slideLeft + this.slideView.getWidth(), slideTop + this.slideView.getHeight());
      }

      this.slideLeft = slideLeft;
      this.slideTop = slideTop;
    }
  }

  public void setupClickListeners() {
    // An AdapterView gets one item listener; otherwise each direct child not tagged with the
    // ignore string gets the shared click listener, so children added later are not wired.
    if (tabHost instanceof AdapterView<?>) {
      ((AdapterView<?>) tabHost).setOnItemClickListener(new TabItemClickListener(this));
    } else {
      int tabCount = tabHost.getChildCount();
      for (int i = 0; i < tabCount; i++) {
        View tabView = tabHost.getChildAt(i);
        if (tabView != null) {
          Object tagObj = tabView.getTag();
          if (!("padwidget_ignoredTab".equals(tagObj))) {
            tabView.setOnClickListener(tabClickListener);
          }
        }
      }
    }
  }

  /**
   * The highlight is laid out at its destination and animated from the old position: old left 40,
   * new left 200 gives a start offset of -160 and an end offset of 0.
   */
  public void selectTab(View view, boolean animated) {
    if (view != null) {
      Rect selectedBounds = new Rect();
      view.getHitRect(selectedBounds);

      int slideLeft;
      int slideTop;
      if (slideFillsView) {
        slideLeft = selectedBounds.left;
        slideTop = selectedBounds.top;
        this.slideView.layout(selectedBounds.left, selectedBounds.top, selectedBounds.right, selectedBounds.bottom);
      } else {
        slideLeft = selectedBounds.centerX() - halfSlideWidth;
        slideTop = selectedBounds.centerY() - halfSlideHeight;
        this.slideView.layout(slideLeft, slideTop, slideLeft + this.slideView.getWidth(), slideTop + this.slideView.getHeight());
      }

      if (this.selectedView != null) {
        this.selectedView.setSelected(false);
      }

      this.selectedView = view;

      // The animated path does not mark the view selected or call the listener here.
      if (animated) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                this.slideLeft - slideLeft, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
                this.slideTop - slideTop, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(slideDuration);
        translateAnimation.setAnimationListener(slideAnimationListener);
        if (slideInterpolator != null) {
          translateAnimation.setInterpolator(slideInterpolator);
        }
        this.slideView.startAnimation(translateAnimation);
      } else {
        this.selectedView.setSelected(true);
        if (this.selectionListener != null) {
          this.selectionListener.onTabSelected(this.selectedView);
        }
      }

      // These are stored only after the animation read the old values, so the order matters.
      this.slideLeft = slideLeft;
      this.slideTop = slideTop;
    }
  }

  public View getCurrentSelectedView() {
    return this.selectedView;
  }

  public int getCurrentSelectedViewIndex() {
    // Gives -1 when nothing is selected or the view is not a direct child of the host.
    return this.tabHost.indexOfChild(this.selectedView);
  }

  public int getSlideDuration() {
    return this.slideDuration;
  }

  public Interpolator getSlideInterpolator() {
    return this.slideInterpolator;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    this.slideView = new ImageView(getContext());
    this.slideView.setBackgroundResource(this.slideBackgroundRes);

    // Index 0 puts the highlight under every other child in drawing order.
    addView(this.slideView, 0, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    try {
      // A host that is not a ViewGroup or is missing fails inflation with a RuntimeException.
      tabHost = (ViewGroup) findViewById(tabHostId);
    } catch (ClassCastException e) {
      e.printStackTrace();
      throw new RuntimeException("PadTabWidget: mTabHost must be an instance of ViewGroup");
    }
    if (tabHost == null) {
      throw new RuntimeException("PadTabWidget: can't find the mTabHost by the given id.");
    }
    setupClickListeners();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    // Measured only after super.onLayout has sized the highlight.
    this.halfSlideWidth = this.slideView.getWidth() / 2;
    this.halfSlideHeight = this.slideView.getHeight() / 2;

    if (pendingInitialSelection) {
      // The first layout selects the initial child without animation and focuses it; later layouts
      // only reposition the highlight.
      selectTab(tabHost.getChildAt(initialChildIndex), false);
      tabHost.getChildAt(initialChildIndex).requestFocus();
      pendingInitialSelection = false;
    } else {
      positionSlide(this.selectedView);
    }
  }

  public void setCurrentSelectedView(int index) {
    // An out-of-range index gives null and changes nothing.
    View newSelectedView = tabHost.getChildAt(index);
    if (newSelectedView != null) {
      if (this.selectedView != null) {
        this.selectedView.setSelected(false);
      }
      this.selectedView = newSelectedView;
      pendingInitialSelection = false;
      this.selectedView.setSelected(true);
      // The highlight moves on the next layout through positionSlide, with no animation and no
      // listener call.
      this.requestLayout();
    }
  }

  public void setInitialChildIndex(int initIndex) {
    // Has effect only before the first selection.
    if (this.pendingInitialSelection) {
      this.initialChildIndex = initIndex;
    }
  }

  public void setOnTabItemSelectedListener(OnTabSelectedListener listener) {
    this.selectionListener = listener;
  }

  public void setSlide(int res) {
    this.slideView.setBackgroundResource(res);
  }

  public void setSlide(Drawable slideDrawable) {
    this.slideView.setBackgroundDrawable(slideDrawable);
  }

  public void setSlideDuration(int slideDuration) {
    this.slideDuration = slideDuration;
  }

  public void setSlideInterpolator(Interpolator slideInterpolator) {
    this.slideInterpolator = slideInterpolator;
  }

  public void setSlideIsFillView(boolean isFillView) {
    this.slideFillsView = isFillView;
    // Reapplies the selection without animation, which also calls the selection listener again;
    // with nothing selected nothing happens.
    selectTab(this.selectedView, false);
  }
}

/*
 * Expandable list that, when its parent is a FrameLayout, overlays a floating copy of the top
 * group's header and keeps it in step with scrolling. onScroll builds the floating container
 * lazily, but only after the first draw; it uses the adapter's group view plus an indicator image
 * and adds the container to the parent frame. dispatchDraw and onTouchEvent call
 * updateFloatingGroupView, which maps the top visible row to a group or child. It then shows,
 * hides, refills or scrolls the container, so an incoming group header pushes the floating one up.
 * The fading edge is 60 px while the header shows and 10 px otherwise. Clicking the floating
 * header collapses its group, and expanded groups are recorded in expandGroups.
 */
package com.tmall.wireless.hd.widget.treelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;

import java.util.ArrayList;

/**
 * Expandable list view that can keep the current group header floating
 * above the list.
 */
public class TmallTreeListView extends ExpandableListView implements
		View.OnClickListener, AbsListView.OnScrollListener,
		ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {

	/**
	 * Static and shared by all instances; every constructor reassigns it.
	 */
	private static InputMethodManager inputManager;
	private Context context;
	/**
	 * Parent frame hosting floatContainer; a new parent makes onScroll drop and rebuild the
	 * floating views.
	 */
	private FrameLayout parentFrame;
	/**
	 * Passed back to getGroupView as the convertView on every rebind.
	 */
	private View floatingGroupView;
	/**
	 * Null until onScroll builds it and again after setAdapter or a parent change;
	 * updateFloatingGroupView returns early while it is null.
	 */
	private FrameLayout floatContainer;
	/**
	 * Set when the top group changes or after the header was hidden or scrolled. It makes the next
	 * child-over-child pass rebind and reset the scroll.
	 */
	private boolean needsRefresh;
	private Drawable indicator;
	/**
	 * Group of the first visible item from the last onScroll, or -1 when that item is a header or
	 * footer row.
	 */
	private int currentGroup;
	private int defaultIndicatorWidth = 10;
	private boolean floatEnabled = true;
	/**
	 * Decided only when the adjusted position is 0. It keeps its value for later passes.
	 */
	private boolean firstGroupSticky = false;
	/**
	 * Group last seen at the top; a change forces a refresh.
	 */
	private int lastGroup = 0;
	private int floatWidth = 20;

	/**
	 * Caller's listener; the framework's scroll-listener slot always holds this view.
	 */
	private OnScrollListener userScrollListener;
	/**
	 * Group positions in the order they were expanded, without duplicates.
	 */
	private ArrayList<Integer> expandGroups = new ArrayList<Integer>();
	/**
	 * onScroll builds nothing until dispatchDraw has set this.
	 */
	private boolean drawn;
	/**
	 * While true, expanding and collapsing leave expandGroups unchanged.
	 */
	private boolean groupTrackingSuppressed = false;
	/**
	 * One-shot request to rebind the floating header in the child-over-child case; it is cleared
	 * once used.
	 */
	private boolean updateFloatGroupView = false;
	private boolean floatStyle = true;

	public TmallTreeListView(Context cxt) {
		super(cxt);
		// Must call super: this class's setOnScrollListener stores the user listener. Storing this
		// view there would make onScroll call itself endlessly.
		super.setOnScrollListener(this);
		inputManager = (InputMethodManager) cxt
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.context = cxt;
		// The group indicator is drawn between x=2 and x=10 when no indicator drawable is known.
		setIndicatorBounds(2, defaultIndicatorWidth);
		setOnGroupCollapseListener(this);
		setOnGroupExpandListener(this);
	}

	public TmallTreeListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		super.setOnScrollListener(this);
		this.context = context;
		inputManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Compiled layout XML stores a reference as '@' or '?' followed by its decimal id, so the
		// rest of the string is parsed as an int. Any other form makes parseInt throw.
		String indicatorVal = attributes.getAttributeValue("http://schemas.android.com/apk/res/android",	"groupIndicator");
		if (indicatorVal != null) {
			int indicatorResource = Integer.parseInt(indicatorVal.substring(1));
			switch (indicatorVal.charAt(0)) {
			case '?':
				TypedValue value = new TypedValue();
				// A '?' value names a theme attribute, so it is resolved to the resource it points
				// at.
				context.getTheme().resolveAttribute(indicatorResource, value,	true);
				indicator = getResources().getDrawable(value.resourceId);
				break;
			case '@':
				// '@0' is the compiled form of @null, so no drawable is loaded for it.
				if (indicatorResource != 0)
					indicator = getResources().getDrawable(indicatorResource);
			}
		}

		if (indicator != null) {
			// The floating header always shows an expanded group. Setting that state and taking
			// getCurrent keeps only the expanded-state drawable of a state list.
			indicator.setState(new int[] { android.R.attr.state_expanded });
			indicator = indicator.getCurrent();
			// The indicator's right bound is the drawable's minimum width.
			setIndicatorBounds(2, indicator.getMinimumWidth());
		} else {
			setIndicatorBounds(2, defaultIndicatorWidth);
		}

		setOnGroupCollapseListener(this);
		setOnGroupExpandListener(this);
	}

	public TmallTreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
		this.context = context;
		inputManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setIndicatorBounds(2, defaultIndicatorWidth);
		setOnGroupCollapseListener(this);
		setOnGroupExpandListener(this);
	}

	public void updateFloatingGroupView() {
		int first = getFirstVisiblePosition();
		int count = getChildCount();
		int headerViewCount = getHeaderViewsCount();
		int i;
		View c = null;
		// find the first child that reaches below the top edge of the list
		for (i = 0; i < count; i++) {
			c = getChildAt(i);

			// A child of height 0 is skipped. Otherwise the loop stops at the first child below
			// the edge or crossing it: top -30, bottom 50, height 80 stops because 0 < 50 <= 80.
			// When nothing stops the loop, i equals count and the method does nothing.
			final int top = c.getTop();
			final int bottom = c.getBottom();
			final int itemHeight = c.getHeight();

			if (itemHeight > 0) {
				if (top > 0) {
					break;
				} else if (bottom > 0 && bottom <= itemHeight) {
					break;
				}
			}
		}

		// The top row needs a row after it, because nextChild and the position+1 lookup describe
		// what is below.
		if (i < count - 1) {
			if (floatContainer == null) {
				return;
			}
			View nextChild = getChildAt(i + 1);
			int position = first + i;
			if (headerViewCount > 0) {
				if (c.findViewById(0) != null) {
					floatContainer.setVisibility(View.INVISIBLE);
					this.setFadingEdgeLength(10);
					return;
				}

				// With header views the flat position is moved down by one; firstGroupSticky
				// undoes this.
				--position;
				if (position == 0) {
					long pos = getExpandableListPosition(position);
					// getExpandableListPosition works on flat positions, where header and footer
					// rows have the NULL type.
					if (getPackedPositionType(pos) == PACKED_POSITION_TYPE_NULL) {
						// the position maps to neither a group nor a child
						firstGroupSticky = true;
					} else {
						firstGroupSticky = false;
					}
				}
				if (firstGroupSticky == true) {
					++position;
				}
			}

			long pos = getExpandableListPosition(position);
			int topPos = getPackedPositionType(pos);
			int group = getPackedPositionGroup(pos);
			// Group -1 means the row belongs to no group, so no header floats.
			if (group == -1) {
				floatContainer.setVisibility(View.INVISIBLE);
				this.setFadingEdgeLength(10);
			} else {
				if (group != lastGroup) {
					lastGroup = group;
					needsRefresh = true;
				}

				long nextPos = getExpandableListPosition(position + 1);
				int nextPosType = getPackedPositionType(nextPos);

				// The real group header is at the top and its first child is below it.
				if (topPos == PACKED_POSITION_TYPE_GROUP
						&& nextPosType == PACKED_POSITION_TYPE_CHILD) {

					// The floating header is hidden while its bottom falls within the real header.
					// For example, a float bottom of 60 over a row from 20 to 100 hides it, so the
					// two never overlap.
					if (floatContainer.getBottom() > c.getTop()
							&& floatContainer.getBottom() <= c.getBottom()) {

						floatContainer.setVisibility(View.INVISIBLE);
						this.setFadingEdgeLength(10);
						needsRefresh = true;

					} else {

						TextView floatTV = (TextView) floatingGroupView
								.findViewById(R.id.name);
						TextView realItemTV = (TextView) c
								.findViewById(R.id.name);
						TextView floatCount = (TextView) floatingGroupView
								.findViewById(R.id.count);
						TextView realCount = (TextView) c
								.findViewById(R.id.count);

						boolean changeText = false;
						if (realItemTV != null) {
							// The floating name and count are kept textually equal to the real
							// header's.
							if (!floatTV.getText().toString()
									.equals(realItemTV.getText().toString())) {
								floatTV.setText(realItemTV.getText());
								changeText = true;
							}
						}
						if (realCount != null) {
							if (!floatCount.getText().toString()
									.equals(realCount.getText().toString())) {
								floatCount.setText(realCount.getText());
								changeText = true;
							}
						}

						// The adapter rebinds only when the text changed or the header was hidden,
						// reusing floatingGroupView as its convertView.
						if (changeText || floatContainer.getVisibility() == View.INVISIBLE) {
							floatingGroupView = getExpandableListAdapter().getGroupView(group, true, floatingGroupView, null);

							// A positive top shifts the floating content up by that amount; a top
							// at or above 0 leaves the content unshifted.
							int scrollAmount = c.getTop();
							if (scrollAmount <= 0) {
								scrollAmount = 0;
							}

							floatContainer.scrollTo(0, scrollAmount);
							floatContainer.setVisibility(View.VISIBLE);
							this.setFadingEdgeLength(60);
						}

						needsRefresh = true;
						if (floatTV != null) {
							// Caps the name width at the dimension resource.
							floatTV.setMaxWidth(context.getResources().getDimensionPixelSize(
											R.dimen.treeList_group_name_length));
						}
					}

				} else if (topPos == PACKED_POSITION_TYPE_CHILD
						&& nextPosType == PACKED_POSITION_TYPE_CHILD) {
					// Inside a group's children the whole header shows. Rebinding happens only on
					// a pending refresh, when hidden, or when requested through
					// setUpdateFloatGroupView.
					if (needsRefresh
							|| floatContainer.getVisibility() == View.INVISIBLE) {
						floatingGroupView = getExpandableListAdapter().getGroupView(group, true, floatingGroupView, null);
						// If scrollTo is in effect, reset it to (0,0).
						floatContainer.scrollTo(0, 0);
						floatContainer.setVisibility(View.VISIBLE);
						this.setFadingEdgeLength(60);
						needsRefresh = false;
					} else if (updateFloatGroupView) {
						floatingGroupView = getExpandableListAdapter().getGroupView(group, true, floatingGroupView, null);
						updateFloatGroupView = false;
					}
				} else if (topPos == PACKED_POSITION_TYPE_CHILD
						&& nextPosType == PACKED_POSITION_TYPE_GROUP) {

					TextView floatTV = (TextView) floatingGroupView.findViewById(R.id.name);
					TextView nextChildTV = (TextView) nextChild.findViewById(R.id.name);
					if (nextChildTV != null) {
						// If the floating header already shows the next group's name, it is
						// refilled with the current group.
						if (floatTV.getText().toString().equals(nextChildTV.getText().toString())) {
							floatingGroupView = getExpandableListAdapter().getGroupView(group, true, floatingGroupView, null);
						}
					}
					// The next header pushes the floating one up. With height 48 and a child
					// bottom of 30, scrollTo(0, 18) lifts the content so its bottom meets the next
					// header at y=30.
					int diff = c.getBottom();
					if (diff < floatContainer.getHeight()) {
						floatContainer.scrollTo(0, floatContainer.getHeight()
								- diff);
					} else {
						floatContainer.scrollTo(0, 0);
					}
					if (floatContainer.getVisibility() == View.INVISIBLE) {
						floatContainer.setVisibility(View.VISIBLE);
						this.setFadingEdgeLength(60);
					}
					// Forces a rebind and scroll reset once the next group's children reach the
					// top.
					needsRefresh = true;
					if (floatTV != null) {
						floatTV.setMaxWidth(context.getResources().getDimensionPixelSize(
										R.dimen.treeList_group_name_length));
					}
				} else {
					// Any other pairing, such as a collapsed group followed by another group,
					// hides the floating header.
					if (floatContainer.getVisibility() != View.INVISIBLE) {
						floatContainer.setVisibility(View.INVISIBLE);
						this.setFadingEdgeLength(10);
					}
				}
			}
		}
	}
	
	/**
	 * hide inputMethod
	 */
	public void hideInputMethod(View v) {
		// Called on every touch; uses the shared static manager to hide the soft keyboard for v's
		// window.
		if (v != null && inputManager != null && inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),	0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Runs after children are drawn, so the child bounds read by updateFloatingGroupView are
		// current.
		super.dispatchDraw(canvas);
		if (floatEnabled == true) {
			drawn = true;
			updateFloatingGroupView();
		}
	}

	public ArrayList<Integer> getExpandGroupList() {
		// Returns the live list; changes made by callers alter the tracking.
		return expandGroups;
	}

	@Override
	public void onClick(View v) {
		// The bound check skips a stale group index after the adapter's group count shrank.
		// Collapsing and then selecting the group brings its real header to the top.
		if (currentGroup != -1
				&& currentGroup < getExpandableListAdapter().getGroupCount()) {
			collapseGroup(currentGroup);
			setSelectedGroup(currentGroup);
		}
		onScrollChanged(0, 1, 0, 0);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (groupTrackingSuppressed == false) {
			// Boxing selects List.remove(Object), so the value is removed rather than the element
			// at that index.
			expandGroups.remove(Integer.valueOf(groupPosition));
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupTrackingSuppressed == false && !expandGroups.contains(groupPosition)) {
			expandGroups.add(groupPosition);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
		if (drawn && getParent() instanceof FrameLayout) {

			FrameLayout frame = (FrameLayout) getParent();
			// A new parent frame discards the old views so they are rebuilt under it.
			if (parentFrame != frame) {
				parentFrame = frame;
				floatContainer = null;
				floatingGroupView = null;
			}

			long pos = getExpandableListPosition(firstVisibleItem);
			currentGroup = getPackedPositionGroup(pos);

			// Builds the container only while it is null, so it is built once per adapter and
			// parent.
			if (currentGroup != -1
					&& currentGroup < getExpandableListAdapter().getGroupCount()
					&& this.floatContainer == null && this.floatStyle == true) {
				floatingGroupView = getExpandableListAdapter().getGroupView(
						currentGroup, true, floatingGroupView, null);

				floatContainer = new FrameLayout(getContext());
				ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				floatContainer.setLayoutParams(fp);
				floatingGroupView.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// Taps on the floating header reach onClick.
				floatingGroupView.setOnClickListener(this);
				floatContainer.addView(floatingGroupView);

				// The indicator sits 2 px from the left and is vertically centred, matching the
				// list's indicator bounds.
				ImageView indicatorImageView = new ImageView(getContext());
				indicatorImageView.setImageDrawable(indicator);

				FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				indicatorParam.gravity = Gravity.CENTER_VERTICAL;
				indicatorParam.leftMargin = 2;
				indicatorImageView.setLayoutParams(indicatorParam);
				floatContainer.addView(indicatorImageView);

				// Added last to the parent frame, so it draws above the list at the top.
				parentFrame.addView(floatContainer);
				// Starts hidden; updateFloatingGroupView decides when to show it.
				floatContainer.setVisibility(View.INVISIBLE);
				this.setFadingEdgeLength(10);
			}
		}

		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Hides the keyboard and refreshes the floating header before normal touch handling.
		hideInputMethod(this);
		updateFloatingGroupView();
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (floatContainer != null) {
			// Scrolling is mirrored into the floating container.
			floatContainer.scrollTo(x, y);
		}
		super.scrollTo(x, y);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (parentFrame != null) {
			// Removes the old container so the next onScroll builds one from the new adapter's
			// group views.
			parentFrame.removeView(floatContainer);
		}
		floatingGroupView = null;
		floatContainer = null;
	}

	public void setFloatStyle(boolean floatStyle) {
		this.floatStyle = floatStyle;
	}

	public void setGroupFlag(boolean flag) {
		this.groupTrackingSuppressed = flag;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Only stores the listener; onScroll and onScrollStateChanged forward to it.
		userScrollListener = listener;
	}

	public void setUpdateFloatGroupView(boolean needUpdate) {
		this.updateFloatGroupView = needUpdate;
	}

	@Override
	public void setVisibility(int visibility) {
		if (floatContainer != null) {
			// The container is a sibling in the parent frame, so it must be shown or hidden along
			// with the list.
			floatContainer.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}

}

// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library, called
// by obfuscated member names), written from its caller (hd/module/order/TMHDOrderListActivity): a
// list view with a label at each end. Dragging the list on past the end its Mode allows shows the
// pull label, then, past a threshold, the release label; letting go there shows the refreshing label
// and calls the listener (g.a at the start, g.b at the end) until j() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase extends LinearLayout {

    /** Which end of the list may be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    private final AbsListView refreshableView;
    private final TextView startLabel;
    private final TextView endLabel;
    /** Labels per end: pull, refreshing, release (index = Mode ordinal). */
    private final String[][] labels = { { "", "", "" }, { "", "", "" } };
    private Mode mode = Mode.PULL_FROM_START;
    private g listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        startLabel = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        endLabel = createLabel(context);
        addView(startLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract AbsListView createRefreshableView(Context context, AttributeSet attrs);

    public AbsListView getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(g listener) {
        this.listener = listener;
    }

    /** The label shown while the user pulls at the given end. */
    public void a(String text, Mode end) {
        labels[end.ordinal()][0] = text;
    }

    /** The label shown at the given end while a refresh runs. */
    public void b(String text, Mode end) {
        labels[end.ordinal()][1] = text;
    }

    /** The label shown once letting go at the given end would refresh. */
    public void c(String text, Mode end) {
        labels[end.ordinal()][2] = text;
    }

    /** Ends the refresh the listener was called for. */
    public void j() {
        refreshing = false;
        startLabel.setVisibility(GONE);
        endLabel.setVisibility(GONE);
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 16, 0, 16);
        label.setVisibility(GONE);
        return label;
    }

    private boolean atStart() {
        AbsListView v = refreshableView;
        return v.getChildCount() == 0
                || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    private boolean atEnd() {
        AbsListView v = refreshableView;
        int count = v.getAdapter() == null ? 0 : v.getAdapter().getCount();
        return v.getChildCount() == 0 || (v.getLastVisiblePosition() >= count - 1
                && v.getChildAt(v.getChildCount() - 1).getBottom() <= v.getHeight() - v.getPaddingBottom());
    }

    /** How far the user has pulled past the mode's end (0 when pulling the other way). */
    private float pulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return mode == Mode.PULL_FROM_START ? dy : -dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && listener != null
                && pulled(ev) > touchSlop && (mode == Mode.PULL_FROM_START ? atStart() : atEnd())) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        TextView label = mode == Mode.PULL_FROM_START ? startLabel : endLabel;
        String[] texts = labels[mode.ordinal()];
        boolean far = pulled(ev) > threshold;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(far ? texts[2] : texts[0]);
                label.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (far && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    label.setText(texts[1]);
                    if (mode == Mode.PULL_FROM_START) {
                        listener.a(this);
                    } else {
                        listener.b(this);
                    }
                } else {
                    label.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }
}

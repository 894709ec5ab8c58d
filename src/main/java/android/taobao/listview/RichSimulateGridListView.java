/*
 * Shows items as a grid by making each list row hold several item views side by side. A
 * RichListRowManager computes column sizes and converts between row positions and item positions.
 * The first changed layout before the manager is initialised starts its size calculation and
 * refreshes the adapter, so rows are rebuilt with the computed column count. Touches highlight the
 * cell under the finger and record the raw up point. The list's own row click arrives at
 * onItemClick, which finds the cell containing that point and reports the item position to the
 * listener stored by setOnItemClickListener.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.datalogic.ExpandableListAdapter;
import android.taobao.datalogic.ListBaseAdapter;
import android.taobao.datalogic.RichListRowManager;
import android.taobao.util.TaoLog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 可以模拟grid的listview
 * 需要使用RichListRowManager数据管理器配合使用 !
 * 
 */
public class RichSimulateGridListView extends ListRichView implements AdapterView.OnItemClickListener {

    public static final String TAG = "RichSimulateGridListView";
    private boolean mSelectorEnable = true;
    /**
     * Created in init before any adapter is set. setAdapter registers it with the adapter only
     * when the adapter is an ExpandableListAdapter.
     */
    private RichListRowManager manager;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private View currentSelected;
    /**
     * Screen coordinates of the latest ACTION_UP. onItemClick matches them against each cell's
     * on-screen rectangle.
     */
    private Point mClickPoint;

    /**
     * 有参构造
     * 
     * @param context
     */
    public RichSimulateGridListView(Context context) {
        super(context);
        init();
    }

    /**
     * 有参构造
     * 
     * @param context
     * @param attrs
     */
    public RichSimulateGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 有参构造
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public RichSimulateGridListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        manager = new RichListRowManager();
        // The view listens to its own row clicks through the superclass because the public
        // setOnItemClickListener is overridden to store the caller's listener. Callers therefore
        // receive per-cell callbacks, not row callbacks.
        super.setOnItemClickListener(this);
        // An empty drawable replaces the row selector, so a whole row is never highlighted. The
        // per-cell background change in onTouchEvent takes its place.
        setSelector(new BitmapDrawable());
    }

    /**
     * touch事件处理
     * 
     * @param event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSelectorEnable) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                View view = getCurrentSelectedView(x, y);
                // Moving off the pressed cell restores its background. currentSelected is kept, so
                // moving back onto the cell does not highlight it again.
                if ((view == null || view != currentSelected) && currentSelected != null) {
                    currentSelected.setBackgroundColor(Color.rgb(Color.red(0xfff5f5f5), Color
                            .green(0xfff5f5f5), Color.blue(0xfff5f5f5)));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The pressed cell turns white. Up, cancel or moving away sets it back to the
                // opaque colour built from the red, green and blue channels of 0xfff5f5f5.
                currentSelected = getCurrentSelectedView(x, y);

                if (currentSelected != null) {
                    currentSelected.setBackgroundColor(0xffffffff);
                }
                break;

            case MotionEvent.ACTION_UP:
                mClickPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                if (currentSelected != null) {
                    currentSelected.setBackgroundColor(Color.rgb(Color.red(0xfff5f5f5), Color
                            .green(0xfff5f5f5), Color.blue(0xfff5f5f5)));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (currentSelected != null) {
                    currentSelected.setBackgroundColor(Color.rgb(Color.red(0xfff5f5f5), Color
                            .green(0xfff5f5f5), Color.blue(0xfff5f5f5)));
                }
                break;

            }
        }

        // The up point is recorded even when the selector is off, and before super.onTouchEvent,
        // so onItemClick can still locate the clicked cell.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClickPoint = new Point((int) event.getRawX(), (int) event.getRawY());
        }
        return super.onTouchEvent(event);

    }

    /**
     * 取得当前按的子view
     * 
     * @param x
     * @param y
     * @return
     */
    public View getCurrentSelectedView(int x, int y) {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // gives the child index. A point outside any row yields a negative index, for which
        // getChildAt returns null. The view held in the inherited tip field is skipped.
        View view = getChildAt(pointToPosition(x, y) - getFirstVisiblePosition());
        if (view != null && view != this.tip) {
            if (view instanceof ViewGroup) {
                int position = getPositionInRow(x);
                if (position >= 0 && view != null) {
                    return ((ViewGroup) view).getChildAt(position);
                }
            }
        }
        return null;
    }

    /**
     * 设置adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof ExpandableListAdapter) {
            ((ExpandableListAdapter) adapter).registerRowManager(manager);
        }
    }

    /**
     * 设置列宽
     * 
     * @param width
     *            列宽
     * @param padding
     */
    public void setColumnWidth(int width, int padding) {
        manager.setColumnWidth(width, padding);
    }

    /**
     * 设置列间距
     * 
     * @param padding
     */
    public void setHorizontalSpacing(int padding) {
        manager.setHorizontalSpacing(padding);
    }

    /**
     * 设置横向滚动，跳过同一行的 first visible position
     * 
     * @param position
     * @return
     */
    protected int getFirstVisiblePosition(int position) {
        // Turns a row index into the position of that row's first item. For example, row 3 with 4
        // items per row gives 12.
        return manager.getListItemCountOfRow() * position;
    }

    /**
     * 设置横向滚动，跳过同一行的 last visible position
     * 
     * @param position
     * @return
     */
    protected int getLastVisiblePosition(int position) {
        return manager.getListItemCountOfRow() * position;
    }

    /**
     * 初始化并计算各项值
     */
    public void initSize() {
        // The manager computes sizes from the measured width only while it reports itself
        // uninitialised; otherwise this call does nothing.
        if (!manager.isInited()) {
            manager.startProcessRealSize(getMeasuredWidth());
        }
    }

    /**
     * 返回所点击子view所在的行中的位置
     * 
     * @param x
     *            相对于父listview的X坐标
     * @return int 子view在行中所处的位置
     */
    public int getPositionInRow(int x) {

        // Scans columns until x falls in [pos * width, (pos + 1) * width), which matches x / width
        // for non-negative x and positive width. For example, item width 180 and x = 400 give
        // column 2. The result is -1 only when there is no manager.
        if (manager != null) {
            int width = manager.getRealItemWidth();
            int pos = 0;
            for (; true; pos++) {
                if (x >= pos * width && x < (pos + 1) * width) {
                    break;
                }
            }
            return pos;
        } else {
            return -1;
        }

    }

    /**
     * 设置列数
     * 
     * @param num
     *            列数
     */
    public void setColoumnNum(int num) {
        manager.setColoumnNum(num);
    }

    /**
     * 返回初始化完成的列数
     * 
     * @return int 初始化完成的列数
     */
    public int getRowItemsCount() {
        return manager.getListItemCountOfRow();
    }

    /**
     * 设置横向整体左右边距
     * 
     * @param padding
     */
    public void setHorizontalPadding(int padding) {
        manager.setHorizontalPadding(padding);
    }

    /**
     * 重载setOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 重载onItemClick，根据点击坐标，返回所点击的行中子view的位置
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows with a negative id, or views that are not ViewGroups, pass straight through with
        // the list's own position.
        if (id >= 0 && view instanceof ViewGroup) {
            Log.d(TAG, "position is = " + position);
            ViewGroup margin = (ViewGroup) view;
            int count = margin.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = margin.getChildAt(i);
                Rect rect = new Rect();
                int[] location = new int[2];
                // The visible part of the cell, in its own coordinates, is shifted by its screen
                // location. That gives a screen rectangle that can be compared with the raw up
                // point.
                child.getLocalVisibleRect(rect);
                child.getLocationOnScreen(location);
                rect.left += location[0];
                rect.right += location[0];
                rect.top += location[1];
                rect.bottom += location[1];
                int headerCount = getHeaderViewsCount();
                if (mClickPoint != null && rect.contains(mClickPoint.x, mClickPoint.y) && child.isShown()) {
                    if (mOnItemClickListener != null) {
                        // The reported position subtracts the header count to get the manager's
                        // row index, maps that row through getRawPosition, then adds the cell
                        // index. For example, if the manager maps row 4 to 16, the third cell (i =
                        // 2) reports 18.
                        mOnItemClickListener.onItemClick(parent, child, this.manager
                                .getRawPosition(position - headerCount)
                                + i, id);
                    }
                    break;
                }
            }

        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * 数据接收时的回调，重置完成状态
     */
    protected void onDataReceived() {
        if (manager != null) {
            // Arriving data marks the manager unfinished before the superclass handles it, and
            // onLoadFinish marks it finished again.
            manager.setStateFinish(false);
        }
        super.onDataReceived();
    }

    /**
     * 加载完成时标记完成状态
     */
    protected void onLoadFinish() {
        if (manager != null) {
            manager.setStateFinish(true);
        }
        super.onLoadFinish();
    }

    /**
     * 总是标记为完成，忽略参数
     */
    public void setStateFinish(boolean isFinish) {
        if (manager != null) {
            manager.setStateFinish(true);
        }
    }

    /**
     * 重载setSelection方法
     */
    public void setSelection(int position) {
        // The list scrolls by rows, so the given position is converted through the manager before
        // it is passed on.
        super.setSelection(this.manager.getListRowCount(position));
    }

    /**
     * 布局变化时初始化行尺寸并刷新adapter
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Object tag = getTag();
        if (tag != null) {
            TaoLog.Logd("Taobao", "RichSimulateGridListView  tag = " + tag.toString());
        }
        // Sizing runs only for a changed layout while the manager is uninitialised. The adapter is
        // then refreshed so rows are rebuilt with the computed column count, and another layout
        // pass is requested to show them.
        if (changed && !manager.isInited()) {
            manager.startProcessRealSize(getWidth());
            TaoLog.Logd("Taobao", "RichSimulateGridListView  width = " + getWidth());
            ListAdapter adapter = getAdapter();
            if (adapter != null) {
                // When headers or footers are present, the list wraps the adapter in a
                // HeaderViewListAdapter, so the inner adapter is unwrapped here. Either way it
                // must be a ListBaseAdapter, or the cast throws.
                if (adapter instanceof HeaderViewListAdapter) {
                    ((ListBaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter())
                            .notifyDataSetChanged();
                } else {
                    ((ListBaseAdapter) adapter).notifyDataSetChanged();
                }
                this.requestLayout();
                this.invalidate();
            }
        }
    }

    /**
     * 设置是否打开selector
     * 
     * @param enable
     */
    public void setSelectorEnable(boolean enable) {
        this.mSelectorEnable = enable;
    }

}

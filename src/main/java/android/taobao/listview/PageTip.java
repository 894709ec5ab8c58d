/*
 * Builds a small grey badge with white text that shows page progress, such as "3/5", and
 * re-anchors it when its text changes. The constructor creates and styles the TextView and
 * converts the dp margin constants to pixels. The owner reads getView and the two padding getters
 * to place the badge, then calls updatePageIndex as the list scrolls.
 */
package android.taobao.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

public class PageTip {

	public static final int PADDING_BOTTOM = 20; // 页号显示底部填充(dp)

	public static final int PADDING_RIGHT = 25; // 页号显示右填充(dp)

	private TextView pageTipView; // 页号显示

	private int padingRight; // 页号显示右填充

	private int padingBottom; // 页号显示底部填充

	public PageTip(Context context, ViewGroup container) {
		float density = context.getResources().getDisplayMetrics().density;

		pageTipView = new TextView(context);

		pageTipView.setPadding((int) (5 * density), 0,
				(int) (5 * density), 0);

		pageTipView.setTextSize(17);
		pageTipView.setBackgroundColor(0xff888888);

		pageTipView.setGravity(Gravity.CENTER);
		pageTipView.setText("0/0");
		pageTipView.setTextColor(Color.WHITE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		pageTipView.setLayoutParams(lp);

		DisplayMetrics param = new DisplayMetrics();
		param = context.getResources().getDisplayMetrics();
		// Margins are stored in pixels. On a density-2.0 screen, PADDING_RIGHT 25 becomes 50 and
		// PADDING_BOTTOM 20 becomes 40.
		padingRight = (int) (PADDING_RIGHT * param.density);
		padingBottom = (int) (PADDING_BOTTOM * param.density);
	}

	public int getPaddingBottom() {
		return padingBottom;
	}

	public int getPaddingRight() {
		return padingRight;
	}

	public TextView getView() {
		return pageTipView;
	}


	public void updatePageIndex(int firstItemIndex, int pageSize, int totalCount, int maxHeaderHeight) {
		// A zero maxHeaderHeight forces page 1. Otherwise the page is the 1-based page holding
		// firstItemIndex, and the total comes from a ceiling division. For example, index 25,
		// pageSize 10 and totalCount 43 give "3/5", while totalCount 0 shows only "3".
		int currentIndex = 0;
		if (maxHeaderHeight == 0) {
			currentIndex = 1;
		} else {
			currentIndex = firstItemIndex / pageSize + 1;
		}
		
		int pageCount = (totalCount + pageSize - 1) / pageSize;

		String newText = null;
		if (totalCount > 0) {
			newText = String.format("%s/%s", currentIndex, pageCount);
		} else {
			newText = String.format("%s", currentIndex);
		}

		String oldText = null;
		if (pageTipView.getText() != null) {
			oldText = pageTipView.getText().toString();
		}

		boolean textChanged = (newText != null && oldText != null && !oldText
				.equals(newText));

		pageTipView.setText(newText);

		// The badge is wrap_content, so new text changes its size. Re-measuring it and laying it
		// out with the same right and bottom edges keeps it anchored at its bottom-right corner
		// while it grows or shrinks leftward and upward.
		if (textChanged) {
			pageTipView.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			pageTipView.layout((pageTipView.getRight() - pageTipView.getMeasuredWidth()),
					pageTipView.getBottom() - pageTipView.getMeasuredHeight(),
					pageTipView.getRight(), pageTipView.getBottom());
		}
	}

}

package android.taobao.listview;

/**
 * OnPageChanged gets the page index before and after a switch, plus the page count.
 */
public interface ScrollPageLayout$onPageStateListener {
	//页面正在滑动的回调
	abstract void onPageScrollingStart();
	//中断或判定结束拖动或惯性滑动后的回调
	abstract void onPageScrollingFinish();
	//惯性滑动结束后的回调 
	abstract void OnPageChanged(int lastpos, int currentpos, int pagecount);
}

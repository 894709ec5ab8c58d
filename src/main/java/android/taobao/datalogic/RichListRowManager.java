/*
 * Splits a list's width into rows of equal-width columns and maps list rows back to item indices.
 * In adjust mode, the default, the column count comes from the target item width. setColoumnNum
 * switches to fixed mode, where the count is given and the width derived. Target size, spacing and
 * padding must be set before startProcessRealSize, which computes the real item width and height;
 * isInited reports whether it has run. getListRowCount and getRawPosition then turn item counts
 * into row counts and row positions into the index of each row's first item.
 */
package android.taobao.datalogic;

public class RichListRowManager {

	public static final int COLOUMNS_FIXED_MODE = 1;
	public static final int COLOUMNS_ADJUST_MODE = 2;
	
	
	private int mItemCountOfRow = 1;	//每排元素个数
	private int mItemHeight;			
	private int mRealItemHeight;		//实际宽高
	private int mRealItemWidth;
	private int mListWidth;				//每排可摆的宽度
	private int targetItemWidth;		//业务方设置的元素宽
	private int horizontalSpacing = 10;	//列间距
	private int horizontalPadding = 10;	//绝对距离
	
	/**
	 * While false, only complete rows are counted, so a partly filled last row is held back until
	 * loading ends.
	 */
	private boolean mFinishFlag = false;
	
	public int coloumnMode = COLOUMNS_ADJUST_MODE;
	
	private boolean init = false;	//首次选择设置每排个数,这时要？屏幕来化成每个item的宽

	/**
	 * 设置是否拉取完成
	 * @param isFinish
	 */
	public void setStateFinish(boolean isFinish) {
		mFinishFlag = isFinish;
	}

	/**
	 * 横向列的个数
	 * @param num
	 */
	public void setColoumnNum(int num) {
		mItemCountOfRow = num;
		coloumnMode = COLOUMNS_FIXED_MODE;
	}
	
	/**
	 * 
	 * @param listWidth List的View宽
	 */
	public void startProcessRealSize(int listWidth){
		this.mListWidth = listWidth;
		if (coloumnMode != COLOUMNS_ADJUST_MODE) {
			// Spacing is added back because n columns have only n - 1 gaps: width 720, spacing 10,
			// padding 10, 3 columns gives 710 / 3 - 10 = 226, and 3 * 226 + 2 * 10 + 20 = 718
			// fits.
			mRealItemWidth = (mListWidth + horizontalSpacing - horizontalPadding * 2) / mItemCountOfRow - horizontalSpacing;
			//实际大小根据指定元素大小的比例计算
			mRealItemHeight = (int) (mItemHeight / 1.0d / targetItemWidth * mRealItemWidth);
			if (mItemHeight > mRealItemHeight) {
				mRealItemHeight = mItemHeight;
			}
		} else {
			//一共可摆放的列数，加一个列距是为了恰好摆满时应该多加一个元素的列数
			mItemCountOfRow = Math.max(1, (mListWidth + horizontalSpacing - horizontalPadding*2) / (targetItemWidth + horizontalSpacing));
			//用固定列数来平分剩余的宽
			mRealItemWidth = (mListWidth - horizontalPadding * 2 - (mItemCountOfRow - 1) * horizontalSpacing) / mItemCountOfRow;
			mRealItemHeight = (int) (mItemHeight / 1.0d / targetItemWidth * mRealItemWidth);
			if (mItemHeight > mRealItemHeight) {
				mRealItemHeight = mItemHeight;
			}
		}
		// Set even in fixed mode, so isInited only says sizes have been computed once.
		init = true;
	}

	public int getListItemCountOfRow() {
		return mItemCountOfRow;
	}
	
	/**
	 * 列间距
	 * @return
	 */
	public int getColumnSpacing() {
		return horizontalSpacing;
	}

	/**处理的list个数，自动切换成 原始/每排元素个数 的行数
	 * @return
	 */
	public int getListRowCount(int count) {
		// With 7 items and 3 columns this gives 2 rows while loading continues and 3 once
		// finished.
		int rowCount;
		if (!mFinishFlag) {
			rowCount = count/mItemCountOfRow;
		} else {
			rowCount = count/mItemCountOfRow + (count % mItemCountOfRow == 0?0:1);
		}
		return rowCount;
	}
	
	/**获取元素实际宽*/
	public int getRealItemWidth(){
		return mRealItemWidth;
	}
	
	/**获取元素实际高*/
	public int getItemHeight() {
		return mRealItemHeight;
	}

	/**
	 * 获取实际数列的index
	 * @param listPosition
	 * @return
	 */
	public int getRawPosition(int listPosition){
		// Index of a row's first item: row 2 with 3 columns starts at item 6.
		return mItemCountOfRow * listPosition;
	}
	
	/**
	 * 设置期望元素的宽高
	 * @param width
	 * @param height
	 */
	public void setColumnWidth(int width, int height){
		targetItemWidth = width;
		mItemHeight = height;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}
	
	public void setHorizontalPadding(int padding){
		this.horizontalPadding = padding;
	}
	
	/**获取处理后用的padding*/
	public int getRealRowPadding(){
		return this.horizontalPadding;
	}

	public boolean isInited() {
		return init;
	}
}

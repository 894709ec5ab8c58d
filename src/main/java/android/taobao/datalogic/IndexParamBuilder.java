package android.taobao.datalogic;

import android.taobao.common.dataobject.PageDataObject;
import android.taobao.util.Parameter;

import java.util.LinkedList;

/**
 * Pages by item offset: each request writes the offset of its first item under the next-index key
 * and the page size. The held window runs from fstIndex to lstIndex; pageLengths keeps the item
 * count of each held page, oldest first.
 */
public class IndexParamBuilder extends ParameterBuilder {
	private int fstIndex = 0;
	private int lstIndex = 0;
	private LinkedList<Integer> pageLengths = new LinkedList<Integer>();

	private Parameter put(int index) {
		if (param != null) {
			param.putParam(mNextIndexKey, Integer.toString(index));
			param.putParam(mPageSizeKey, Integer.toString(pageSize));
		}
		return param;
	}

	private void update(PageDataObject dataObject) {
		totalNum = dataObject.totalnum;
		isFinished = lstIndex >= totalNum;
		isBeginning = fstIndex <= 0;
	}

	@Override
	protected void clearState() {
		fstIndex = 0;
		lstIndex = 0;
		totalNum = 0;
		pageLengths.clear();
		isFinished = false;
		isBeginning = true;
	}

	@Override
	protected Parameter getFstPageParam() {
		return pageLengths.isEmpty() ? null : put(fstIndex);
	}

	@Override
	protected Parameter getLstPageParam() {
		return pageLengths.isEmpty() ? null : put(lstIndex - pageLengths.getLast());
	}

	@Override
	protected Parameter getNxtPageParam() {
		return isFinished ? null : put(lstIndex);
	}

	@Override
	protected Parameter getOriginPageParam() {
		return put(0);
	}

	@Override
	protected Parameter getPrePageParam() {
		return fstIndex <= 0 ? null : put(Math.max(0, fstIndex - pageSize));
	}

	private static int length(PageDataObject dataObject) {
		return dataObject.data == null ? 0 : dataObject.data.length;
	}

	/**
	 * As in PageParamBuilder, an empty result after the first page does not move the window.
	 */
	@Override
	protected boolean putFstPage(PageDataObject dataObject) {
		if ((dataObject.totalnum == 0 && lstIndex > 0) || fstIndex <= 0) {
			return false;
		}
		fstIndex = Math.max(0, fstIndex - length(dataObject));
		pageLengths.addFirst(length(dataObject));
		update(dataObject);
		return true;
	}

	@Override
	protected boolean putLstPage(PageDataObject dataObject) {
		if ((dataObject.totalnum == 0 && lstIndex > 0) || isFinished) {
			return false;
		}
		lstIndex += length(dataObject);
		pageLengths.addLast(length(dataObject));
		update(dataObject);
		return true;
	}

	@Override
	protected boolean removeFstPage(PageDataObject dataObject) {
		if (pageLengths.size() < 2) {
			return false;
		}
		fstIndex += pageLengths.removeFirst();
		isBeginning = false;
		return true;
	}

	@Override
	protected boolean removeLstPage(PageDataObject dataObject) {
		if (pageLengths.size() < 2) {
			return false;
		}
		lstIndex -= pageLengths.removeLast();
		isFinished = false;
		return true;
	}
}

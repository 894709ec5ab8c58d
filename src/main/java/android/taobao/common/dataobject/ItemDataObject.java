package android.taobao.common.dataobject;

/**
 * 单条列表数据.
 *
 */
public class ItemDataObject {
	
	/**
	 * 选择框选择状态.
	 */
	private boolean isSelected = false;
	
	/**
	 * 服务器返回的原始数据.
	 */
	private Object mData;

	/**
	 * 需要显示的状态信息.
	 */
	private Object mExtraUIData;
	
	/**
	 * 客户端临时数据类型
	 */
	private Object mExtraData;
	
	/**
	 * 在list中item的位置是否发生变化
	 */
	private boolean isChanged = false;

	/**
	 * @return m_Data
	 */
	public Object getData() {
		// The three data fields are plain Object and start null; each getter returns null until
		// its setter runs, and the caller must know the type to cast back.
		return mData;
	}

	/**
	 * @return m_ExtraData
	 */
	public Object getExtraData() {
		return mExtraData;
	}

	/**
	 * @return m_ExtraUIData
	 */
	public Object getExtraUIData() {
		return mExtraUIData;
	}

	/**
	 * @return isChanged
	 */
	public boolean isChanged() {
		return isChanged;
	}

	/**
	 * @return isSelected
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isChanged
	 *            设置是否位置发生变化
	 */
	public void setChanged(final boolean isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * @param data
	 *            m_Data to set
	 */
	public void setData(final Object data) {
		// The reference is stored as given; no copy is made and null is accepted.
		mData = data;
	}

	/**
	 * @param data
	 *            m_ExtraData to set
	 */
	public void setExtraData(final Object data) {
		mExtraData = data;
	}

	/**
	 * @param data
	 *            m_ExtraUIData to set
	 */
	public void setExtraUIData(final Object data) {
		mExtraUIData = data;
	}

	/**
	 * @param isSelected
	 *            设置选中状态
	 */
	public void setSelected(final boolean isSelected) {
		// Both flags start false and change only through setSelected and setChanged.
		this.isSelected = isSelected;
	}

}

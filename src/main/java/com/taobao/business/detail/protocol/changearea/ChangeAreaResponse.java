package com.taobao.business.detail.protocol.changearea;

import android.taobao.apirequest.BaseOutDo;

/**
 * Answer of mtop.wdetail.changeArea: the envelope and the item's data for the area in data.
 */
public class ChangeAreaResponse extends BaseOutDo {
	private static final long serialVersionUID = 1L;
	private ChangeArea data;

	@Override
	public Object getData() {
		return data;
	}
}

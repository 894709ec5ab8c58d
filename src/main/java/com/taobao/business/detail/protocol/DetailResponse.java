package com.taobao.business.detail.protocol;

import android.taobao.apirequest.BaseOutDo;

import com.taobao.business.detail.dataobject.DetailDataObject;

/**
 * Answer of mtop.wdetail.getItemDetail: the envelope and the item detail in data.
 */
public class DetailResponse extends BaseOutDo {
	private static final long serialVersionUID = 1L;
	private DetailDataObject data;

	@Override
	public Object getData() {
		return data;
	}
}

package com.taobao.business.topdetail.protocol;

import android.taobao.apirequest.top.TopConnectorHelper;

import com.taobao.business.topdetail.TopDetailResponse;

/**
 * TOP connector of the PC description of an item (taobao.item.get), mapped onto
 * TopDetailResponse.
 */
public class PcDetailConnHelper extends TopConnectorHelper {
	public PcDetailConnHelper() {
		super(TopDetailResponse.class);
	}
}

package com.taobao.business.topdetail.protocol;

import android.taobao.apirequest.top.TopConnectorHelper;

import com.taobao.business.topdetail.TopDetailResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;

/**
 * TOP connector of the PC description of an item (taobao.item.get) on the TOP gateway the app is
 * set up with, mapped onto TopDetailResponse.
 */
public class PcDetailConnHelper extends TopConnectorHelper {
	public PcDetailConnHelper() {
		super(TopDetailResponse.class, EnvironmentHolder.get().getConfigManager().getTopApiUrl() + "?");
	}
}

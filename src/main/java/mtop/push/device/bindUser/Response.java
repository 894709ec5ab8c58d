package mtop.push.device.bindUser;

import android.taobao.apirequest.BaseOutDo;

/**
 * Reply of mtop.push.device.bindUser: ret, api, v and data.
 */
public class Response extends BaseOutDo {
	private static final long serialVersionUID = 1L;

	private Data data;

	@Override
	public Object getData() {
		return data;
	}
}

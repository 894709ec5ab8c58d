package mtop.push.msg.neww;

import android.taobao.apirequest.BaseOutDo;

/**
 * Reply of mtop.push.msg.new: ret, api, v and data.
 */
public class Response extends BaseOutDo {
	private static final long serialVersionUID = 1L;

	private Data data;

	@Override
	public Object getData() {
		return data;
	}
}

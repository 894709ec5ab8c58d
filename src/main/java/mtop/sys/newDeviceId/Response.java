/*
 * Reply of mtop.sys.newDeviceId; getData hands back the Data holding the device id.
 */
package mtop.sys.newDeviceId;

import android.taobao.apirequest.BaseOutDo;

public class Response extends BaseOutDo {
	private static final long serialVersionUID = 1L;

	private Data data;

	@Override
	public Object getData() {
		return data;
	}
}

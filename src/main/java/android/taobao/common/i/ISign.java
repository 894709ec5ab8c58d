package android.taobao.common.i;

import java.util.AbstractMap;

/**
 * Signs the parameters of an API request (TaoApiRequest.setISign, TopApiRequest.setISign).
 */
public interface ISign {
	String getSign(AbstractMap<String, String> params);
}

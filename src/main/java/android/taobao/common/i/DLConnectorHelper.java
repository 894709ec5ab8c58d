package android.taobao.common.i;

import android.taobao.apirequest.ConnectorHelper;
import android.taobao.util.Parameter;

/**
 * Connector of a list data source: the parameters of the page to load come before each request.
 */
public interface DLConnectorHelper extends ConnectorHelper {
	void setParam(Parameter param);
}

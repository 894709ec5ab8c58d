/*
 * Binds DataSourceImpl to PageDataObject results; the two-argument constructor passes cache type
 * 0, and the other passes the given cache type.
 */
package android.taobao.datalogic;

import android.app.Application;
import android.taobao.common.dataobject.PageDataObject;
import android.taobao.common.i.DLConnectorHelper;

public class ListDataSource extends DataSourceImpl {
	public ListDataSource(DLConnectorHelper helper, Application a) {
		super(helper, 0, a, PageDataObject.class);
	}

	public ListDataSource(DLConnectorHelper helper, int cacheType,
			Application a) {
		super(helper, cacheType, a, PageDataObject.class);
	}
}

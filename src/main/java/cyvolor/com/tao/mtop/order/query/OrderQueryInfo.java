/*
 * Empty IMTOPDataObject type, used as the payload held by OrderQueryResponse.
 */
package cyvolor.com.tao.mtop.order.query;

import android.taobao.common.i.IMTOPDataObject;

public class OrderQueryInfo implements IMTOPDataObject {

}

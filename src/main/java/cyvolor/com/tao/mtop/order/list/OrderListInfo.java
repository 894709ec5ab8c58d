/*
 * Empty IMTOPDataObject type, used as the payload held by OrderListResponse.
 */
package cyvolor.com.tao.mtop.order.list;

import android.taobao.common.i.IMTOPDataObject;

public class OrderListInfo implements IMTOPDataObject {

}

/*
 * Empty IMTOPDataObject type, used as the payload held by OrderStatusResponse.
 */
package cyvolor.com.tao.mtop.order.status;

import android.taobao.common.i.IMTOPDataObject;

public class OrderStatusInfo implements IMTOPDataObject {

}

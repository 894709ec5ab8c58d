/*
 * Empty IMTOPDataObject type, used as the payload held by CartResponse.
 */
package cyvolor.com.tao.mtop.cart;

import android.taobao.common.i.IMTOPDataObject;

public class CartInfo implements IMTOPDataObject {

}

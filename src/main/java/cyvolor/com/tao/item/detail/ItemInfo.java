/*
 * Empty type implementing IMTOPDataObject, with no fields or methods of its own.
 */
package cyvolor.com.tao.item.detail;

import android.taobao.common.i.IMTOPDataObject;

public class ItemInfo implements IMTOPDataObject {

}

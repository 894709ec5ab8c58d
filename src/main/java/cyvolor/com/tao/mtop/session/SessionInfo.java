/*
 * Empty IMTOPDataObject type, used as the payload held by SessionResponse.
 */
package cyvolor.com.tao.mtop.session;

import android.taobao.common.i.IMTOPDataObject;

public class SessionInfo implements IMTOPDataObject {

}

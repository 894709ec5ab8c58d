package mtop.push.device.bindUser;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * mtop.push.device.bindUser 手机灵动接口一：用户账号绑定设备 <br>
 * version 4.0 <br>
 * mtop入口类<br>
 * 
 */
public class Request implements IMTOPDataObject, Serializable {

	// **************注意**************
	// **Field和get/set上不要添加注解**

	private static final long	serialVersionUID	= -690479513364688803L;

	/**
	 * The API name matches this package path. Keep it, version and NEED_ECODE in step with the
	 * class doc.
	 */
	public static final String	API_NAME			= "mtop.push.device.bindUser";

	public static final boolean	NEED_ECODE			= false;


	public static final String	version				= "4.0";


	/**
	 * Serialization is tied to these field names. Renaming one leaves it null when older data with
	 * the same serialVersionUID is read.
	 */
	private String				s_token;
	private String				push_token;

	/**
	 * @return the s_token
	 */
	public String getS_token() {
		return s_token;
	}

	/**
	 * @param s_token the s_token to set
	 */
	public void setS_token(String s_token) {
		this.s_token = s_token;
	}

	/**
	 * @return the push_token
	 */
	public String getPush_token() {
		return push_token;
	}

	/**
	 * @param push_token the push_token to set
	 */
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}

}

package mtop.push.device.register;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * mtop.push.device.register 手机灵动接口二：设备注册 <br>
 * version 4.0 <br>
 * mtop入口类<br>
 * 
 */
public class Request implements IMTOPDataObject, Serializable {

	// **************注意**************
	// **Field和get/set上不要添加注解**

	private static final long	serialVersionUID	= 4106242013142740265L;

	/**
	 * The API name matches this package path and the class doc. Change them together.
	 */
	public static final String	API_NAME			= "mtop.push.device.register";

	public static final boolean	NEED_ECODE			= false;


	public static final String	version				= "4.0";


	/**
	 * Both fields are plain strings with no checks. Renaming either changes the serialized form
	 * under the same serialVersionUID.
	 */
	private String				app_info;

	/**
	 * @return the app_info
	 */
	public String getApp_info() {
		return app_info;
	}

	/**
	 * @param app_info the app_info to set
	 */
	public void setApp_info(String app_info) {
		this.app_info = app_info;
	}

	private String	app_version;

	/**
	 * @return the app_version
	 */
	public String getApp_version() {
		return app_version;
	}

	/**
	 * @param app_version the app_version to set
	 */
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

}

package mtop.push.msg.get;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * mtop.push.msg.get 手机灵动接口六：消息获取接口 <br>
 * version 4.0 <br>
 * mtop入口类<br>
 * 
 */
public class Request implements IMTOPDataObject, Serializable {

	// **************注意**************
	// **Field和get/set上不要添加注解**

	private static final long	serialVersionUID	= -690479513364688803L;

	/**
	 * The API name matches this package path. Version 4.0 agrees with the class doc.
	 */
	public static final String	API_NAME			= "mtop.push.msg.get";

	public static final boolean	NEED_ECODE			= false;


	public static final String	version				= "4.0";


	private String				push_token;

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

	/**
	 * message_ids is a single string, so several ids must already be joined into it before the
	 * setter is called.
	 */
	private String	message_ids;

	/**
	 * @return the message_ids
	 */
	public String getMessage_ids() {
		return message_ids;
	}

	/**
	 * @param message_ids the message_ids to set
	 */
	public void setMessage_ids(String message_ids) {
		this.message_ids = message_ids;
	}

}

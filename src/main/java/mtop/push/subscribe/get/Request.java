package mtop.push.subscribe.get;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * Request Object.                  </br>
 */
@SuppressWarnings("serial")
public class Request implements IMTOPDataObject,Serializable {

    /**
     * Request object mtop service name.                      
     * <p>
     * API: mtop.push.subscribe.get
     */
    public static final String API_NAME = "mtop.push.subscribe.get";

    /**
     * Mtop interface version.                          
     * <p>
     * VERSION: 4.0
     */
    public final static String version = "4.0";

	/**
	 * Changing this value breaks deserialization of Request objects written with the old value.
	 */
	private static final long serialVersionUID = -3427864224185730108L;

    /**
     * NEED_ECODE: false
     */
    public final static boolean NEED_ECODE = false;

    /**
     * Push token.       </br>
     * <p>
     * Type: String         </br>
     */
    private String push_token;

    /**
     * Subscribe token.     </br>
     * <p>
     * Type: String </br>
     */
    private String s_token;

    /**
     * Subscribe list type.      </br>
     * <p>
     * Type: String         </br>
     */
    private String subscribe_list_type;
	@SuppressWarnings("unused")
	public String getPush_token() {
		return push_token;
	}
	/**
	 * The subscribe token is kept apart from push_token. Both setters store values unchecked, null
	 * included.
	 */
	@SuppressWarnings("unused")
	public String getS_token() {
		return s_token;
	}
	@SuppressWarnings("unused")
	public String getSubscribe_list_type() {
		return subscribe_list_type;
	}
	@SuppressWarnings("unused")
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}
	@SuppressWarnings("unused")
	public void setS_token(String s_token) {
		this.s_token = s_token;
	}
	/**
	 * Stored as given. No list of allowed types is enforced here.
	 */
	@SuppressWarnings("unused")
	public void setSubscribe_list_type(String subscribe_list_type) {
		this.subscribe_list_type = subscribe_list_type;
	}
}

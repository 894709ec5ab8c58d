/*
 * Serializable request object whose static constants give the API name, version 4.0 and NEED_ECODE
 * false. It carries a push token, a subscribe token, a list of Subscibe message types and a
 * status. Each is reached through a plain getter and setter that store and return values
 * unchanged. None of the setters check for null.
 */
package mtop.push.subscribe.update;

import android.taobao.agoo.client.DO.IMTOPDataObject;
import android.taobao.agoo.client.DO.Subscibe;

import java.io.Serializable;
import java.util.List;

/**
 * Request Object.                             
 */
@SuppressWarnings("serial")
public class Request implements IMTOPDataObject,Serializable {

    /**
     * Mtop interface name    
     * <p>
     * API: mtop.push.subscribe.update
     */
    public static final String API_NAME = "mtop.push.subscribe.update";

     /**
     * Mtop interface version                          
     * <p>
     * VERSION: 4.0
     */
    public final static String version = "4.0";

	/**
	 * A fixed serialVersionUID; changing it makes earlier serialized instances fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2867860147181321430L;

    /**
     * NEED_ECODE: false
     */
    public final static boolean NEED_ECODE = false;

    /**
     * Push token.
     */
    private String push_token;

    /**
     * Subscribe token.
     */
    private String s_token;

    /**
     * Subscibe list held by reference, so a caller's later edits to the passed list show in this
     * request.
     */
    private List<Subscibe> msg_types;

    /**
     * Subscribe status.       </br>
     * <p>
     * Type: String </br>
     */
    private String status;
	@SuppressWarnings("unused")
	public List<Subscibe> getMsg_types() {
		return msg_types;
	}
	@SuppressWarnings("unused")
	public String getPush_token() {
		return push_token;
	}
	@SuppressWarnings("unused")
	public String getS_token() {
		return s_token;
	}
	@SuppressWarnings("unused")
	public String getStatus() {
		return status;
	}
	/**
	 * Assigns the given list directly; passing null clears it.
	 */
	@SuppressWarnings("unused")
	public void setMsg_types(List<Subscibe> msg_types) {
		this.msg_types = msg_types;
	}
	@SuppressWarnings("unused")
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}
	@SuppressWarnings("unused")
	public void setS_token(String s_token) {
		this.s_token = s_token;
	}
	@SuppressWarnings("unused")
	public void setStatus(String status) {
		this.status = status;
	}
}

package mtop.push.msg.neww;

import android.taobao.agoo.client.DO.IMTOPDataObject;
import android.taobao.agoo.client.DO.Message;

import java.io.Serializable;
import java.util.List;

/**
 * Message list Data Object.                </br>
 * <ul>                                     </br>
 * <li>{@link android.taobao.agoo.client.DO.Message}        </li>
 * </ul>
 *
 * API:mtop.push.msg.new   </br>
 *
 */
@SuppressWarnings("serial")
public class Data implements IMTOPDataObject,Serializable {
	/**
	 * Changing this value makes Data objects serialized with the old value fail to deserialize,
	 * throwing InvalidClassException.
	 */
	private static final long serialVersionUID = 7438798574618187188L;

    /**
     * Client app_key   </br>
     * <p>
     * Type: String
     */
    private String app_key;

    /**
     * Message list.         </br>
     * <p>
     * Type: List<Message>
     */
    private List<Message> message_list;

    /**
     * Polling interval, -1 by default. </br>
     * <p>
     * Type: int
     */
    private int polling_interval = -1;

	@SuppressWarnings("unused")
	public String getApp_key() {
		return app_key;
	}
	/**
	 * Returns the stored list itself, not a copy, so caller edits change this object. It is null
	 * until setMessage_list is called.
	 */
	@SuppressWarnings("unused")
	public List<Message> getMessage_list() {
		return message_list;
	}
	/**
	 * Stays -1 until setPolling_interval stores some other value.
	 */
	@SuppressWarnings("unused")
	public int getPolling_interval() {
		return polling_interval;
	}

	@SuppressWarnings("unused")
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	@SuppressWarnings("unused")
	public void setMessage_list(List<Message> message_list) {
		this.message_list = message_list;
	}
	@SuppressWarnings("unused")
	public void setPolling_interval(int polling_interval) {
		this.polling_interval = polling_interval;
	}
}

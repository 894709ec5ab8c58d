/*
 * Serializable request object whose static constants give the API name, version 4.0 and NEED_ECODE
 * false. Its fields hold a message type, a count, a start index, polling and running modes and a
 * push token. Each field has a plain getter and setter pair. The setters store values exactly as
 * given, with no checks, so null strings and any int count are kept.
 */
package mtop.push.msg.neww;

import android.taobao.agoo.client.DO.IMTOPDataObject;

import java.io.Serializable;

/**
 * Message list Request Object.                                         </br>
 */
@SuppressWarnings("serial")
public class Request implements IMTOPDataObject,Serializable {

    /**
     * Mtop service name.                                         
     * <p>
     * API: mtop.push.msg.new
     */
    public static final String API_NAME = "mtop.push.msg.new";

    /**
     * Mtop interface version.                                    
     * <p>
     * VERSION: 4.0
     */
    public final static String version = "4.0";

    /**
     * NEED_ECODE: false
     */
    public final static boolean NEED_ECODE = false;

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible; changing it makes earlier
	 * serialized objects fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -690479513364688803L;
    /**
     * Message type.
     */
    private String type;

    /**
     * Message count as an int; it stays 0 unless setNum is called, and no range is enforced.
     */
    private int num;

    /**
     * Message start index.
     */
    private String start_index;

    /**
     * Client polling mode.       </br>
     * <p>
     * Type:String     </br>
     */
    private String polling_mode;

    /**
     * Client running mode.        </br>
     * <p>
     * Type:String     </br>
     */
    private String running_mode;

    /**
     * Push token.           </br>
     * <p>
     * Type: String </br>
     */
    private String push_token;
    /**
     * Each accessor below reads or writes exactly one field, with no copying, trimming or
     * validation.
     */
    @SuppressWarnings("unused")
	public int getNum() {
		return num;
	}
	@SuppressWarnings("unused")
	public String getPolling_mode() {
		return polling_mode;
	}
	@SuppressWarnings("unused")
	public String getPush_token() {
		return push_token;
	}
	@SuppressWarnings("unused")
	public String getRunning_mode() {
		return running_mode;
	}
	@SuppressWarnings("unused")
	public String getStart_index() {
		return start_index;
	}
	@SuppressWarnings("unused")
	public String getType() {
		return type;
	}
	@SuppressWarnings("unused")
	public void setNum(int num) {
		this.num = num;
	}
	@SuppressWarnings("unused")
	public void setPolling_mode(String polling_mode) {
		this.polling_mode = polling_mode;
	}
	@SuppressWarnings("unused")
	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}
	@SuppressWarnings("unused")
	public void setRunning_mode(String running_mode) {
		this.running_mode = running_mode;
	}
	/**
	 * start_index is kept as a String, not a number, so any text passes through as given.
	 */
	@SuppressWarnings("unused")
	public void setStart_index(String start_index) {
		this.start_index = start_index;
	}
	@SuppressWarnings("unused")
	public void setType(String type) {
		this.type = type;
	}
}

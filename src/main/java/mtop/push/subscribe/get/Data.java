/*
 * Serializable data object holding a list of Subscibe message types and a status string, each
 * exposed through a plain getter and setter.
 */
package mtop.push.subscribe.get;

import android.taobao.agoo.client.DO.IMTOPDataObject;
import android.taobao.agoo.client.DO.Subscibe;

import java.io.Serializable;
import java.util.List;

/**
 * Data Object.                     </br>
 */
@SuppressWarnings("serial")
public class Data implements IMTOPDataObject,Serializable {
	
	/**
	 * A fixed serialVersionUID; altering it breaks deserialization of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 4988018007703728020L;

    /**
     * Subscribe message types.         </br>
     * <p>
     * Type: List<Subscibe>
     */
    private List<Subscibe> msg_types;

    /**
     * Subscribe status. </br>
     * <p>
     * Type: String
     */
    private String status;
	@SuppressWarnings("unused")
	public List<Subscibe> getMsg_types() {
		return msg_types;
	}
	@SuppressWarnings("unused")
	public String getStatus() {
		return status;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getMsg_types.
	 */
	@SuppressWarnings("unused")
	public void setMsg_types(List<Subscibe> msg_types) {
		this.msg_types = msg_types;
	}
	@SuppressWarnings("unused")
	public void setStatus(String status) {
		this.status = status;
	}
}

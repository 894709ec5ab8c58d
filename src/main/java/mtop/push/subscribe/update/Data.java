/*
 * Serializable response data holding a list of Subscibe entries and a status string, each reached
 * through a plain getter and setter.
 */
package mtop.push.subscribe.update;

import android.taobao.agoo.client.DO.IMTOPDataObject;
import android.taobao.agoo.client.DO.Subscibe;

import java.io.Serializable;
import java.util.List;

/**
 * Response Data Object.                                    </br>
 *
 */
@SuppressWarnings("serial")
public class Data implements IMTOPDataObject,Serializable {
    
	/**
	 * A fixed serialVersionUID; altering it breaks deserialization of earlier serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1140849955304590957L;

    /**
     * List of Subscibe entries, null until setMsg_types assigns it, and held by reference rather
     * than copied.
     */
    private List<Subscibe> msg_types;

    /**
     * Update subscribe status.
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
	@SuppressWarnings("unused")
	public void setMsg_types(List<Subscibe> msg_types) {
		this.msg_types = msg_types;
	}
	@SuppressWarnings("unused")
	public void setStatus(String status) {
		this.status = status;
	}
}

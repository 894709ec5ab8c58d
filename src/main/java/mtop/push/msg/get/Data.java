package mtop.push.msg.get;

import android.taobao.agoo.client.DO.IMTOPDataObject;
import android.taobao.agoo.client.DO.Message;

import java.util.List;

/**
 * Data of mtop.push.msg.get: the asked-for messages with their content.
 */
public class Data implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	private List<Message> message_list;

	public List<Message> getMessage_list() {
		return message_list;
	}
}

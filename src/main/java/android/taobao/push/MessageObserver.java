package android.taobao.push;

import android.taobao.agoo.client.DO.Message;

/**
 * Gets the messages MsgCenter receives (pull or long poll), or the error code of a failed receive.
 */
public interface MessageObserver {
	int onMessages(String retCode, Message[] messages);
}

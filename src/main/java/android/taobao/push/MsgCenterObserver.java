package android.taobao.push;

import android.taobao.agoo.client.DO.Message;
import android.taobao.agoo.client.DO.Subscibe;
import android.taobao.agoo.client.DO.Subscibe.SUBSCRIBE_STATUS;

import java.util.List;

/**
 * Gets the result code of each MsgCenter call: "SUCCESS" or an error code.
 */
public interface MsgCenterObserver {
	int onRegister(String retCode);

	int onBind(String retCode);

	int onUnbind(String retCode);

	int onMessagesContent(String retCode, Message[] messages);

	int onSubscribe(String retCode, SUBSCRIBE_STATUS status, List<Subscibe> subscribeList);

	int onUpdateSubscribe(String retCode, SUBSCRIBE_STATUS status, List<Subscibe> subscribeList);
}

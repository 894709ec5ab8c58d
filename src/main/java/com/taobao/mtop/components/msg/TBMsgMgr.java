package com.taobao.mtop.components.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.TaoLog;

import com.taobao.mtop.components.comp.TBBaseComp;
import com.taobao.mtop.components.comp.TBCompFactory;
import com.taobao.mtop.components.comp.ww.TBWwComp;
import com.taobao.mtop.components.security.TBSessionData;

/**
 * <p>组件消息中心</p>
 * Carries packets on the main thread between callers and components:
 * what 0 starts the service named by the packet's dst with the packet's param;
 * what 3 hands a component's result (code in arg1, output in the packet's param) to the
 * caller's handler as a message whose what is that code.
 */
public final class TBMsgMgr implements Handler.Callback {
	public static final int MSG_START_SERVICE = 0;
	public static final int MSG_COMP_RESULT = 3;
	private static final String TAG = "TBMsgMgr";

	private static TBMsgMgr instance;

	private Handler handler;
	private TBServices services;

	private TBMsgMgr() {
	}

	public static synchronized TBMsgMgr getInstance() {
		if (instance == null) {
			instance = new TBMsgMgr();
		}
		return instance;
	}

	/**
	 * Registers the services of the components this library holds.
	 */
	public synchronized void init() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper(), this);
		}
		services = TBWwComp.getServices();
	}

	public synchronized void sendMessage(Message message) {
		if (handler == null) {
			init();
		}
		handler.sendMessage(message);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (!(msg.obj instanceof TBMsgPacket)) {
			return false;
		}
		TBMsgPacket packet = (TBMsgPacket) msg.obj;
		TBSessionData session = packet.getSessionData();
		switch (msg.what) {
		case MSG_START_SERVICE: {
			String className = services.getClassName(packet.getDst());
			TBBaseComp comp = TBCompFactory.getComp(className, session);
			if (comp == null) {
				TaoLog.Loge(TAG, "no component for service " + packet.getDst());
			} else if (comp.setParamsIn(packet.getParam())) {
				comp.start();
			}
			return true;
		}
		case MSG_COMP_RESULT: {
			if (session != null && session.getHandler() != null) {
				Message result = Message.obtain();
				result.what = msg.arg1;
				result.obj = packet.getParam();
				session.getHandler().sendMessage(result);
			}
			return true;
		}
		default:
			return false;
		}
	}
}

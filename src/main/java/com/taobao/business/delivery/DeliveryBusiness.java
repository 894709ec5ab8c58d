/*
 * Fetches the buyer's address list through DeliveryManager and turns the reply into this package's
 * DeliveryInfo objects for the listener. startGetDeliveryList starts the query. The reply comes
 * back as a message to handleMessage on the main thread, which builds a Result. destroy clears the
 * listener, so replies that arrive after it are not passed on.
 */
package com.taobao.business.delivery;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;

import com.taobao.business.delivery.dataobject.DeliveryInfo;
import com.taobao.business.delivery.dataobject.Result;
import com.tmall.wireless.hd.module.delivery.DeliveryManager;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's delivery addresses, through the app's DeliveryManager; results reach the listener on
 * the main thread.
 */
public class DeliveryBusiness implements Handler.Callback {
	/** What DeliveryManager's handler gets for the address list. */
	private static final int MSG_ADDRESS_LIST = 9;

	private final DeliveryManager mManager;
	private DeliveryBusinessListener mListener;

	public DeliveryBusiness(Application app, DeliveryBusinessListener listener) {
		mListener = listener;
		// The handler runs on the main looper with this class as its callback, so handleMessage
		// and the listener both run on the main thread.
		mManager = new DeliveryManager(app, new SafeHandler(Looper.getMainLooper(), this));
	}

	/**
	 * 获取配送地址列表
	 */
	public void startGetDeliveryList(String sid) {
		mManager.queryAddressList(sid, null, null);
	}

	public void destroy() {
		mListener = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves other messages, and replies that arrive after destroy, to the
		// handler itself.
		if (msg.what != MSG_ADDRESS_LIST || mListener == null) {
			return false;
		}
		DeliveryResult result = (DeliveryResult) msg.obj;
		ArrayList<DeliveryInfo> list = null;
		// A null error code means success; on failure the list stays null and the Result carries
		// only the code.
		if (result.getErrCode() == null) {
			list = new ArrayList<DeliveryInfo>();
			for (Object o : (List<?>) result.getData()) {
				com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo in =
						(com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo) o;
				// the app's DeliveryInfo keeps the address fields under other names (see
				// GetAddressListRequest)
				DeliveryInfo info = new DeliveryInfo();
				info.setDeliverId(in.getId());
				info.setFullName(in.getName());
				info.setMobile(in.getPhone());
				info.setProvince(in.getDistrict());
				info.setCity(in.getStreet());
				info.setArea(in.getDetailAddress());
				info.setAddressDetail(in.getCity());
				list.add(info);
			}
		}
		mListener.startGetDeliveryListReceived(new Result(list, result.getErrCode()));
		return true;
	}
}

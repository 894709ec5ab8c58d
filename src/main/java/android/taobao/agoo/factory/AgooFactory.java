/*
 * Chooses between two implementation families for logging, device-id management and MTOP requests,
 * based on one static flag. Every getter reads the flag at call time and returns that family's
 * singleton, so changing the flag affects only later calls.
 */
package android.taobao.agoo.factory;

import android.content.Context;
import android.taobao.agoo.i.IDeviceIDManager;
import android.taobao.agoo.i.ILog;
import android.taobao.agoo.i.IMtopHttpChunked;
import android.taobao.agoo.i.IMtopRequest;
import android.taobao.agoo.taosdk.imp.DeviceIDManageImp;
import android.taobao.agoo.taosdk.imp.LogImp;
import android.taobao.agoo.taosdk.imp.MtopHttpChunkedImp;
import android.taobao.agoo.taosdk.imp.MtopRequestImp;

public class AgooFactory {

	
	/**
	 * Defaults to true, which selects the taosdk.imp classes. Setting it to false switches to the
	 * android.taobao.agoo.imp classes and to DeviceIDManager.
	 */
	static boolean sUsedTaoSDK = true;
	
	public static void setUsedTaoSDK(boolean flag){
		sUsedTaoSDK = flag;
	}
	
	public static boolean getUsedTaoSDK(){
		return sUsedTaoSDK;
	}
	
	public static ILog getLogImp(){
		return sUsedTaoSDK?LogImp.getInstance():android.taobao.agoo.imp.LogImp.getInstance();
	}
	
	public static IDeviceIDManager getDeviceIDManagerImp(Context context){
		return sUsedTaoSDK?DeviceIDManageImp.getInstance():android.taobao.agoo.deviceID.DeviceIDManager.getInstance();
	}
	
	public static IMtopHttpChunked getMtopHttpChunkedImp(Context context){
		return sUsedTaoSDK?MtopHttpChunkedImp.getInstance():android.taobao.agoo.imp.MtopHttpChunkedImp.getInstance();
	}
	
	public static IMtopRequest getMtopRequestImp(Context context){
		// The context parameter is used only on the false branch here. The other getters ignore
		// their context argument.
		return sUsedTaoSDK?MtopRequestImp.getInstance():android.taobao.agoo.imp.MtopRequestImp.getInstance(context);
	}
	
}

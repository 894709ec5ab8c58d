package mtop.sys.newDeviceId;

import android.taobao.common.i.IMTOPDataObject;

/**
 * mtop.sys.newDeviceId 4.0: asks the server for the id of this device.
 */
public class Request implements IMTOPDataObject {
	private static final long serialVersionUID = 1L;

	public static final String API_NAME = "mtop.sys.newDeviceId";
	public static final String version = "4.0";
	public static final boolean NEED_ECODE = false;

	/** udid + imei + imsi */
	private String device_global_id;
	/** true when this install never saved an id */
	private boolean new_device;
	/** brand, model, imei, imsi, MAC address, serial number, Android id */
	private String c0;
	private String c1;
	private String c2;
	private String c3;
	private String c4;
	private String c5;
	private String c6;

	public void setDevice_global_id(String device_global_id) {
		this.device_global_id = device_global_id;
	}

	public void setNew_device(boolean new_device) {
		this.new_device = new_device;
	}

	public void setC0(String c0) {
		this.c0 = c0;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public void setC2(String c2) {
		this.c2 = c2;
	}

	public void setC3(String c3) {
		this.c3 = c3;
	}

	public void setC4(String c4) {
		this.c4 = c4;
	}

	public void setC5(String c5) {
		this.c5 = c5;
	}

	public void setC6(String c6) {
		this.c6 = c6;
	}
}

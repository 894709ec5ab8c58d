package com.tmall.wireless.hd.widget.toast;

import com.tmall.wireless.hd.R;

public class ToastIconMapper {
	

	// Known status codes map to an icon; any other value is already a drawable id.
	public static int mapStatusToIcon(int status) {
		int iconId;
		// -1 and -2 both give the default icon; -3 and -4 give the err and suc icons.
		switch (status) {
		case -2:
		case -1:
			iconId = R.drawable.tm_toast_status_default_icon;
			break;
		case -3:
			iconId = R.drawable.tm_toast_status_err_icon;
			break;
		case -4:
			iconId = R.drawable.tm_toast_status_suc_icon;
			break;
		default:
			iconId = status;
			break;
		}
		return iconId;

	}

}

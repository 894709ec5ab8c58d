package com.taobao.mtop.components.system.util;

/**
 * <p>网络错误对话框的回调</p>
 */
public interface ConnectErrorListener {
	/** The user chose to leave the page. */
	void goBack();

	/** The user chose to load the page again. */
	void refresh();

	/** The user shook the device while the dialog was shown: load again. */
	void shake();
}

/*
 * Mutable record for one running panel, with its id, name, instance, status and bundle as public
 * fields plus a lazily created map of extra attributes.
 */
package android.taobao.panel;

import android.os.Bundle;
import android.taobao.util.TaoLog;

import java.util.HashMap;

public class RunningPanelContext {

	public int panelid;
	public String panelname;
	public IPanel panelinstance; // 当前面板实例
	public IPanel.PANEL_STATUS status;

	public Bundle panelbundle;

	// 面板的附加属性, 必要时使用clear清空全部attrib
	private HashMap<String, Object> panelAttrib;

	public RunningPanelContext() {
		status = IPanel.PANEL_STATUS.LIVE;
	};

	/**
	 * 清空所有attrib.
	 */
	public void clear() {
		// Only the attribute map is emptied; the public fields keep their values.
		if (panelAttrib != null) {
			panelAttrib.clear();
		}
	}

	/**
	 * 取得attrib, 不存在时返回null
	 */
	public Object getPanelAttrib(String key) {
		Object value = null;

		// A key stored with a null value also returns null, but without the log line.
		if ((panelAttrib != null) && (panelAttrib.containsKey(key)))
			value = panelAttrib.get(key);
		else {
			TaoLog.Logd("PanelManager",
					String.format("PanelContext didn't hava PanelAttrib :%s",
							key));
		}
		return value;
	}

	/**
	 * 设置attrib
	 */
	public void setPanelAttrib(String key, Object value) {
		// The map exists only after the first set, so until then clear does nothing and get logs
		// and returns null.
		if (panelAttrib == null) {
			panelAttrib = new HashMap<String, Object>();
		}

		panelAttrib.put(key, value);
	}

}

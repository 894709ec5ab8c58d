package android.taobao.panel;

import android.app.Activity;
import android.view.View;

/**
 * Implemented by PanelActivity, which returns itself from getActivity.
 */
public interface IPanel {
	
	// 面板的状态
	enum PANEL_STATUS {
		LIVE, //存活
		DYING,  //正在被杀
		FAKEDIED //伪死亡
	}
	
	View getTopView(); //顶层内容View
	int getPanelID();  // 面板id
	Activity getActivity(); //持有的Activity
}

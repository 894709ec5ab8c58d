/*
 * Abstract pre-processing step for a target panel: doPreProcess gets the id and a Bundle and must
 * answer through onPreProcessDone with an id and a Bundle, while the other methods cancel it or
 * report completion.
 */
package android.taobao.panel;

import android.os.Bundle;

// 面板pre proc的proxy, 你需要一个子类实现它

public abstract class PanelPreProcProxy {
	public interface IPanelPreProcListener {
		public void onPreProcessDone(int targetpanelid, Bundle attrib);
	}

	public abstract void cancelPreProcess();

	// 被panel manager调用, 实现方在数据准备好后回调listener
	public abstract void doPreProcess(int targetpanelId, Bundle bundle,
			IPanelPreProcListener listener);

	public abstract boolean isPreProcessDone();
}

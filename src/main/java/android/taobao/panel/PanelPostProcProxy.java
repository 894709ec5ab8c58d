/*
 * Abstract post-processing step: doPostProcess starts it and must call the listener's
 * onPostProcessDone when finished, while the other methods cancel it or report completion.
 */
package android.taobao.panel;

// 面板post proc的proxy, 你需要一个子类实现它
public abstract class PanelPostProcProxy {
	public interface IPanelPostProcListener {
		public void onPostProcessDone();
	}

	public abstract void cancelPostProcess();

	// 被panel manager调用, 实现方在处理完成后回调listener
	public abstract void doPostProcess(IPanelPostProcListener listener);

	public abstract boolean isPostProcessDone();
}

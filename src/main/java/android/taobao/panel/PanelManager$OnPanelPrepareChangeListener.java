/*
 * Callback that receives the source and destination panel ids when a panel change begins.
 */
package android.taobao.panel;

public interface PanelManager$OnPanelPrepareChangeListener {
	void OnPanelPrepareChange(int from, int to);
}

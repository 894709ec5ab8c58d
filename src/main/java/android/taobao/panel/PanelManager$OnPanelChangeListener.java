/*
 * Callback that receives the source and destination panel ids after a panel binds.
 */
package android.taobao.panel;

public interface PanelManager$OnPanelChangeListener {
	void OnPanelChange(int from, int to);
}

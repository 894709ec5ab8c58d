package android.taobao.panel;

/**
 * One entry of the panel form handed to PanelManager.init: the panel's id, its activity class
 * name, its type (0 main, 1 normal, 2 login), its launch mode (2 single task) and the optional
 * pre- and post-process proxies.
 */
public class PanelInfo {
	public int panelID;
	public String panelName;
	public int panelType;
	public int launchMode;
	public PanelPreProcProxy panelPreProxy;
	public PanelPostProcProxy panelPostProxy;

	public PanelInfo(int panelID, String panelName, int panelType, int launchMode) {
		this.panelID = panelID;
		this.panelName = panelName;
		this.panelType = panelType;
		this.launchMode = launchMode;
	}
}

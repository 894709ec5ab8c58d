/*
 * Static lookups over a PanelInfo array and a kill-path table, each scanning linearly and taking
 * the first entry whose panelID or panelType matches, with a fixed default when none does.
 */
package android.taobao.panel;

import java.util.Arrays;

public class PanelUtil {
	static public PanelPostProcProxy getpostproxy(PanelInfo[] paninfos, int id) {
		PanelPostProcProxy proxy = null;
		for (PanelInfo panelInfo : paninfos) {
			if (id == panelInfo.panelID) {
				proxy = panelInfo.panelPostProxy;
				break;
			}
		}
		return proxy;
	}

	static public PanelPreProcProxy getpreproxy(PanelInfo[] paninfos, int id) {
		PanelPreProcProxy proxy = null;
		for (PanelInfo panelInfo : paninfos) {
			if (id == panelInfo.panelID) {
				proxy = panelInfo.panelPreProxy;
				break;
			}
		}
		return proxy;
	}

	/**
	 * True only if some row equals intpath element by element in the same order, e.g. rows
	 * {1,2},{3,4} match {3,4} but not {4,3}; a null table gives false.
	 */
	static public boolean inKillPath(int[][] mkillpath, int[] intpath) {
		boolean inpath = false;
		if (mkillpath != null) {
			for (int[] path : mkillpath) {
				if (Arrays.equals(path, intpath)) {
					inpath = true;
					break;
				}
			}
		}
		return inpath;
	}

	static public int lanchmode(PanelInfo[] paninfos, int id) {
		// Launch mode 1 is returned when the id is absent.
		int mode = 1;
		for (PanelInfo panelInfo : paninfos) {
			if (id == panelInfo.panelID) {
				mode = panelInfo.launchMode;
				break;
			}
		}
		return mode;
	}

	static public int loginid(PanelInfo[] paninfos) {
		// The first panel of type 2 wins; -1 means there is none.
		int lid = -1;
		for (PanelInfo panelInfo : paninfos) {
			if (panelInfo.panelType == 2) {
				lid = panelInfo.panelID;
				break;
			}
		}
		return lid;
	}

	static public int mainid(PanelInfo[] paninfos) {
		// Unlike loginid, the fallback here is 0, not -1.
		int mid = 0;
		for (PanelInfo panelInfo : paninfos) {
			if (panelInfo.panelType == 0) {
				mid = panelInfo.panelID;
				break;
			}
		}
		return mid;
	}

	static public String name(PanelInfo[] paninfos, int id) {
		for (PanelInfo panelInfo : paninfos) {
			if (id == panelInfo.panelID) {
				return panelInfo.panelName;
			}
		}
		// Needs at least two entries, or this index throws.
		return paninfos[1].panelName; // 未找到时默认取第二个面板
	}

	static public int type(PanelInfo[] paninfos, int id) {
		int type = 1; // 未找到时的默认类型
		for (PanelInfo panelInfo : paninfos) {
			if (id == panelInfo.panelID) {
				type = panelInfo.panelType;
				break;
			}
		}
		return type;
	}
}

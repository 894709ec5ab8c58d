/*
 * Keeps a back stack of panel activities for the whole process and drives navigation between them.
 * mLiveList holds the stack oldest first, and mDyingList holds panels whose activities were
 * finished but not yet unbound; the switch, back and kill methods fill and prune both lists. A
 * switch starts the destination from the newest live panel's activity, then trims the stack by
 * launch mode and kill path. The started activity joins the stack only when it calls bindPanel,
 * which also clears the busy flags, and unbindPanel drops its entry later. init must supply the
 * panel table first, because every lookup goes through it.
 */
package android.taobao.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.util.TaoLog;
import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

/**
 * Acts as the listener for pre- and post-processing proxies: a finished pre-process re-enters
 * switchPanel, while post-process completion is ignored.
 */
public class PanelManager implements PanelPostProcProxy.IPanelPostProcListener,
		PanelPreProcProxy.IPanelPreProcListener {
	public static final String PANELMANAGER_TAG = "PanelManager";

	/**
	 * Cap on LIVE entries. Once bindPanel counts this many, one killable entry becomes a FAKEDIED
	 * placeholder, so binding the fifteenth live panel normally leaves fourteen live.
	 */
	private static final int MAX_PANEL_NUM = 15;

	/**
	 * Panel table set by init. Every PanelUtil lookup of name, type, launch mode, main or login id
	 * and proxies reads it, so init has to run before any switch.
	 */
	private PanelInfo[] mForm = null;
	/**
	 * Kill path table: when PanelUtil.inKillPath accepts a {srcid, desid} pair, the switch
	 * finishes the source panel after starting the destination.
	 */
	private int[][] mKillForm = null;
	/**
	 * Enter and exit animation ids for forward switches; they are ignored unless the array has at
	 * least two entries.
	 */
	private int[] mSwitchID = null;
	/**
	 * Enter and exit animation ids for going back and for restarting fake-killed panels, with the
	 * same two-entry requirement.
	 */
	private int[] mBackID = null;
	/**
	 * Back stack with the oldest entry first and the top last. Entries are LIVE or FAKEDIED
	 * placeholders and leave the list when killed or unbound.
	 */
	private ArrayList<RunningPanelContext> mLiveList = null;
	/**
	 * Entries whose activity was asked to finish. They stay here until unbindPanel removes them or
	 * bindPanel revives them.
	 */
	private ArrayList<RunningPanelContext> mDyingList = null;
	/**
	 * Extras given when a panel is started, keyed by panel id. They are held until that panel
	 * binds and its context takes them over, which lets a fake-killed panel be restarted with the
	 * same extras.
	 */
	private SparseArray<Bundle> mBundleArray = null;

	private PanelManager$OnPanelChangeListener mOnPanelChangeListener;
	private PanelManager$OnPanelPrepareChangeListener mOnPanelPrepareChangeListener;
	private HashMap<String, Object> mPanelContext;
	/**
	 * While this is true, every switch method returns at once; bindPanel resets it.
	 */
	private boolean mIsSwitching = false;
	/**
	 * Set by back() after popping from a stack of two or more entries and cleared only in
	 * bindPanel, so back() and backto() do nothing until the next panel binds.
	 */
	private boolean mIsBacking = false;

	private static PanelManager sPanelMgr;
	/**
	 * Activity.overridePendingTransition, found by reflection in init. It stays null if the lookup
	 * fails, which turns every transition call into a no-op.
	 */
	private Method mOPMethod;

	/**
	 * Protected so that the shared instance comes from getInstance; both lists and the bundle map
	 * start empty.
	 */
	protected PanelManager() {
		TaoLog.Logd(PANELMANAGER_TAG, "new PanelManager() in thread:"
				+ Thread.currentThread().getName());
		mLiveList = new ArrayList<RunningPanelContext>();
		mDyingList = new ArrayList<RunningPanelContext>();
		mBundleArray = new SparseArray<Bundle>();
	}

	/**
	 * Appends a LIVE context for a newly bound instance. A pending bundle for the same id moves
	 * onto the context and is removed from mBundleArray, so each stashed bundle is consumed by the
	 * first bind of that id.
	 */
	private void addNewPanelContextToLivePath(IPanel panelinstance) {
		RunningPanelContext prc = new RunningPanelContext();
		prc.panelid = panelinstance.getPanelID();
		prc.panelname = PanelUtil.name(mForm, prc.panelid);
		prc.panelinstance = panelinstance;
		prc.status = IPanel.PANEL_STATUS.LIVE;

		int panelInstanceid = panelinstance.getPanelID();
		Bundle mBundle = mBundleArray.get(panelInstanceid);
		if (mBundle != null) {
			prc.panelbundle = mBundle;
			mBundleArray.remove(panelInstanceid);
		}
		mLiveList.add(prc);
	}

	/**
	 * Logs both lists with index, id, name, instance and status, and prints nothing when both are
	 * empty.
	 */
	private void debugPanelManagerStack() {
		if (mLiveList.size() > 0 || mDyingList.size() > 0)
			TaoLog.Logd(PANELMANAGER_TAG,
					"================panel stack================");
		if (mLiveList.size() > 0) {
			TaoLog.Logd(PANELMANAGER_TAG,
					"-----------live panel ----------------");
			int i = 0;
			for (RunningPanelContext prc : mLiveList) {
				TaoLog
						.Logd(
								PANELMANAGER_TAG,
								String
										.format(
												"[%d]: id:%d  name:%s  ipanel:%s  status:%s \r\n",
												i++, prc.panelid, prc.panelname,
												prc.panelinstance,
												prc.status.toString()));
			}
		}
		if (mDyingList.size() > 0) {
			TaoLog.Logd(PANELMANAGER_TAG,
					"-----------dying panel---------------");
			int i = 0;
			for (RunningPanelContext prc : mDyingList) {
				TaoLog
						.Logd(
								PANELMANAGER_TAG,
								String
										.format(
												"[%d]: id:%d  name:%s  ipanel:%s  status:%s \r\n",
												i++, prc.panelid, prc.panelname,
												prc.panelinstance,
												prc.status.toString()));
			}
		}
		if (mLiveList.size() > 0 || mDyingList.size() > 0)
			TaoLog.Logd(PANELMANAGER_TAG,
					"==========================================");
	}

	/**
	 * Walks from the oldest entry, skips panels of type 0 (main, per the comment below) and
	 * finishes the first LIVE one. Its context stays in place as FAKEDIED so back() or backto()
	 * can restart it by id and bundle. No post-process runs, nothing moves to mDyingList, and t
	 * only feeds the log.
	 */
	private void fakeKillOneLivePanel() {
		ListIterator<RunningPanelContext> i = mLiveList.listIterator();
		int t = 0;
		while (i.hasNext()) {
			RunningPanelContext prc = i.next();
			if (PanelUtil.type(mForm, prc.panelid) == 0) {// mainpanel can't kill
				t++;
				continue;
			}
			if (prc.status == IPanel.PANEL_STATUS.LIVE) {
				Activity ac = prc.panelinstance.getActivity();

				// Once the instance is dropped, the list keeps no reference to the finished
				// activity. The placeholder can then be matched by id but not by instance.
				prc.panelinstance = null;
				ac.finish();

				TaoLog.Logd(PANELMANAGER_TAG, String.format(
						"fakeRemovePanel  [%d]: %s", t, prc.panelname));
				prc.status = IPanel.PANEL_STATUS.FAKEDIED;
				break;
			}
			t++;
		}
	}

	/**
	 * Creates the shared instance lazily. Only this creation is synchronized; the other methods
	 * take no lock.
	 */
	public static synchronized PanelManager getInstance() {
		if (sPanelMgr == null) {
			sPanelMgr = new PanelManager();
		}
		return sPanelMgr;
	}

	/**
	 * Scans backwards from the newest entry, passing over FAKEDIED placeholders, and returns null
	 * when no entry is LIVE; the switch methods treat null as having nothing to start from.
	 * Example: [M LIVE, A LIVE, B FAKEDIED] gives A.
	 */
	private RunningPanelContext getLatestLiveRunningPanelContext() {
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (next.status == IPanel.PANEL_STATUS.LIVE) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Counts only LIVE entries, so FAKEDIED placeholders do not count toward MAX_PANEL_NUM.
	 */
	private int getLivePanelCount() {
		int count = 0;
		for (RunningPanelContext prc : mLiveList) {
			if (prc.status == IPanel.PANEL_STATUS.LIVE)
				count++;
		}
		return count;
	}

	/**
	 * Index of this exact instance in mDyingList (by reference), or -1.
	 */
	private int isPanelInDyingPath(IPanel panelinstance) {
		int i = 0;
		for (RunningPanelContext prc : mDyingList) {
			if (prc.panelinstance == panelinstance) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Index of the oldest entry with this id, whatever its status, or -1. The switch methods and
	 * backto use it as the position of an existing panel.
	 */
	private int isPanelInLivePath(int panelid) {
		int i = 0;
		for (RunningPanelContext prc : mLiveList) {
			if (prc.panelid == panelid) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Index of the entry holding this exact instance, or -1. FAKEDIED entries hold null and do not
	 * match a non-null instance.
	 */
	private int isPanelInLivePath(IPanel panelinstance) {
		int i = 0;
		for (RunningPanelContext prc : mLiveList) {
			if (prc.panelinstance == panelinstance) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Finishes only the newest LIVE entry with this id, runs its post-process if that is not done
	 * yet, and moves it from mLiveList to mDyingList. i tracks the entry's index for the log.
	 */
	private void killLivePanel(int panelid) {
		int i = mLiveList.size() - 1;
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (next.panelid == panelid && next.status == IPanel.PANEL_STATUS.LIVE) {
				next.panelinstance.getActivity().finish();
				TaoLog.Logd(PANELMANAGER_TAG, String.format("removePanel  %d: %s", i,
						next.panelname));
				// The proxy reports back to this manager, whose onPostProcessDone does nothing. A
				// proxy that already reports done is skipped.
				PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm, panelid);
				if (pr != null && !pr.isPostProcessDone()) {
					pr.doPostProcess(this);
					TaoLog.Logd(PANELMANAGER_TAG, String.format(
							"%s doPostProcess", pr.toString()));
				}
				next.status = IPanel.PANEL_STATUS.DYING;
				t.remove();
				mDyingList.add(next);
				break;
			}
			--i;
		}
	}

	/**
	 * Same steps as killLivePanel(int), but for one given context. It does nothing unless the
	 * context is LIVE, so calling it for an entry that an earlier kill already moved is a no-op.
	 */
	private void killLivePanel(RunningPanelContext prc) {
		if (prc.status == IPanel.PANEL_STATUS.LIVE) {
			prc.panelinstance.getActivity().finish();
			TaoLog
					.Logd(PANELMANAGER_TAG, String.format("killLivePanel %s",
							prc.panelname));
			PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm, prc.panelid);
			if (pr != null && !pr.isPostProcessDone()) {
				pr.doPostProcess(this);
				TaoLog.Logd(PANELMANAGER_TAG, String.format(
						"%s doPostProcess", pr.toString()));
			}
			prc.status = IPanel.PANEL_STATUS.DYING;
			// Searches by reference from the top, because prc need not be the last entry.
			ListIterator<RunningPanelContext> t = mLiveList
					.listIterator(mLiveList.size());
			while (t.hasPrevious()) {
				RunningPanelContext next = t.previous();
				if (next == prc) {
					t.remove();
					break;
				}
			}
			mDyingList.add(prc);
		}
	}

	/**
	 * Works from the newest entry down. It drops FAKEDIED placeholders, skips the main panel by
	 * id, and finishes every other entry whose id differs from keepid, moving each to mDyingList.
	 * Example: [M, A, B, C] with keepid B leaves [M, B]; with -1 it leaves [M].
	 */
	private void killNotMainPanelWithKeep(int keepid) {
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (next.status == IPanel.PANEL_STATUS.FAKEDIED) {
				t.remove();
				continue;
			}
			if (next.panelid == PanelUtil.mainid(mForm))
				continue;// main panel can't kill
			if (next.panelid != keepid) {
				next.panelinstance.getActivity().finish();
				TaoLog.Logd(PANELMANAGER_TAG, String.format("killLivePanel %s",
						next.panelname));
				PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm,
						next.panelid);
				if (pr != null && !pr.isPostProcessDone()) {
					pr.doPostProcess(this);
				}
				next.status = IPanel.PANEL_STATUS.DYING;
				t.remove();
				mDyingList.add(next);
			}
		}
	}

	/**
	 * Pops every entry above singletaskpos: LIVE ones are finished and moved to mDyingList, and
	 * FAKEDIED ones are dropped. The entry at singletaskpos stays, and no post-process runs.
	 * Example: with five entries and pos 1, indices 4, 3 and 2 are handled, then i reaches 1 and
	 * the loop stops.
	 */
	private void killOverSingleTaskPanel(int singletaskpos) {
		int i = mLiveList.size() - 1;
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious() && i > singletaskpos) {
			RunningPanelContext next = t.previous();
			if (next.status == IPanel.PANEL_STATUS.LIVE) {
				next.panelinstance.getActivity().finish();
				next.status = IPanel.PANEL_STATUS.DYING;
				t.remove();
				mDyingList.add(next);
			} else if (next.status == IPanel.PANEL_STATUS.FAKEDIED) {
				t.remove();
			}
			i--;
		}
	}

	/**
	 * Finishes every LIVE entry with desid, not just the newest. The switch methods call it right
	 * after startPanel, before the new instance has bound, so it removes only the copies already
	 * on the stack.
	 */
	private void killSameExistPanel(int desid) {
		int i = mLiveList.size() - 1;
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (next.panelid == desid && next.status == IPanel.PANEL_STATUS.LIVE) {
				next.panelinstance.getActivity().finish();
				TaoLog.Logd(PANELMANAGER_TAG, String.format("removePanel  %d: %s", i,
						next.panelname));
				PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm, desid);
				if (pr != null && !pr.isPostProcessDone()) {
					pr.doPostProcess(this);
					TaoLog.Logd(PANELMANAGER_TAG, String.format(
							"%s doPostProcess", pr.toString()));
				}
				next.status = IPanel.PANEL_STATUS.DYING;
				t.remove();
				mDyingList.add(next);
				TaoLog.Logd(PANELMANAGER_TAG, String.format(
						"exist same panel %s, remove", next.panelname));
			}
			--i;
		}
	}

	/**
	 * Invokes the reflected method on the given activity. Any exception is printed and swallowed
	 * instead of reaching the caller.
	 */
	private void overridePendingTransition(Activity activity, int enterAnim,
			int exitAnim) {
		try {
			if (mOPMethod != null) {
				mOPMethod.invoke(activity, Integer.valueOf(enterAnim),
						Integer.valueOf(exitAnim));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts a fake-killed panel: resolves its class name from mForm, starts it and applies the
	 * back animation. The bundle is stashed again so the new instance's context receives it on
	 * bind. An unknown class is logged and nothing is started.
	 */
	private void startFakePanel(Activity ac, int id, Bundle b) {
		Intent intent;
		intent = new Intent();
		try {
			intent.setClass(ac, Class.forName(PanelUtil.name(mForm, id)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			TaoLog.Logd(PANELMANAGER_TAG, String.format("panel not found"));
			return;
		}
		if (b != null) {
			intent.putExtras(b);
			mBundleArray.put(id, b);
		}
		ac.startActivity(intent);
		if (mBackID != null && mBackID.length > 1)
			overridePendingTransition(ac, mBackID[0], mBackID[1]);
	}

	/**
	 * Starts the activity whose class name mForm gives for id, with optional extras that are also
	 * stashed for bindPanel, then applies the switch animation. A missing class is logged and the
	 * start is skipped.
	 */
	private void startPanel(Activity ac, int id, Bundle b) {
		Intent intent;
		intent = new Intent();
		try {
			intent.setClass(ac, Class.forName(PanelUtil.name(mForm, id)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			TaoLog.Logd(PANELMANAGER_TAG, String.format("panel not found"));
			return;
		}
		if (b != null) {
			intent.putExtras(b);
			mBundleArray.put(id, b);
		}
		ac.startActivity(intent);
		if (mSwitchID != null && mSwitchID.length > 1)
			overridePendingTransition(ac, mSwitchID[0], mSwitchID[1]);
	}

	/**
	 * Runs startPanel, which may apply the switch pair, and then applies the back pair as well.
	 */
	private void startPanelWithBack(Activity ac, int id, Bundle b) {
		startPanel(ac, id, b);
		if (mBackID != null && mBackID.length > 1)
			overridePendingTransition(ac, mBackID[0], mBackID[1]);
	}

	/**
	 * Same as startPanel, but uses startActivityForResult so the result returns to ac with
	 * requestCode.
	 */
	private void startPanelWithCode(Activity ac, int id, Bundle b, int requestCode) {
		Intent intent;
		intent = new Intent();
		try {
			intent.setClass(ac, Class.forName(PanelUtil.name(mForm, id)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			TaoLog.Logd(PANELMANAGER_TAG, String.format("panel not found"));
			return;
		}
		if (b != null) {
			intent.putExtras(b);
			mBundleArray.put(id, b);
		}
		ac.startActivityForResult(intent, requestCode);
		if (mSwitchID != null && mSwitchID.length > 1)
			overridePendingTransition(ac, mSwitchID[0], mSwitchID[1]);
	}

	/**
	 * Pops the top panel. Nothing happens while mIsBacking is set, when the stack is empty, or
	 * when the top entry is a FAKEDIED placeholder.
	 */
	public void back() {
		TaoLog.Logd(PANELMANAGER_TAG, String.format("######PANEL back() in"));
		if (mIsBacking) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("now baking, do none"));
			return;
		}
		debugPanelManagerStack();
		if (mLiveList.size() > 0) {
			RunningPanelContext rpc = mLiveList.get(mLiveList.size() - 1);
			if (rpc.status != IPanel.PANEL_STATUS.LIVE) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String
								.format("the latset panel wasn't living, return"));
				return;
			}

			// With one entry left, a main panel (type 0) is simply finished, which empties the
			// stack. Any other panel first starts the main panel from its own activity and is then
			// finished, so backing out of a lone non-main panel lands on main.
			if (mLiveList.size() == 1) {
				RunningPanelContext rpc_main = mLiveList.get(0);
				if (PanelUtil.type(mForm, rpc_main.panelid) == 0) {
					Activity ac = rpc_main.panelinstance.getActivity();
					ac.finish();
					if (mBackID != null && mBackID.length > 1)
						overridePendingTransition(ac, mBackID[0], mBackID[1]);

					rpc_main.status = IPanel.PANEL_STATUS.DYING;
					PanelPostProcProxy pr_main = PanelUtil.getpostproxy(mForm,
							rpc.panelid);
					if (pr_main != null && !pr_main.isPostProcessDone()) {
						pr_main.doPostProcess(this);
						TaoLog.Logd(PANELMANAGER_TAG, String.format(
								"%s doPostProcess", pr_main.toString()));
					}
					mLiveList.remove(0);
					mDyingList.add(rpc_main);
				} else {
					TaoLog.Logd(PANELMANAGER_TAG,
							String.format("back to not exist main"));
					Activity ac = rpc_main.panelinstance.getActivity();
					int mainid = PanelUtil.mainid(mForm);
					startPanelWithBack(ac, mainid, null);
					rpc_main.panelinstance.getActivity().finish();
					rpc_main.status = IPanel.PANEL_STATUS.DYING;
					PanelPostProcProxy pr_main = PanelUtil.getpostproxy(mForm,
							rpc.panelid);
					if (pr_main != null && !pr_main.isPostProcessDone()) {
						pr_main.doPostProcess(this);
						TaoLog.Logd(PANELMANAGER_TAG, String.format(
								"%s doPostProcess", pr_main.toString()));
					}
					mLiveList.remove(0);
					mDyingList.add(rpc_main);
					if (mOnPanelPrepareChangeListener != null)
						mOnPanelPrepareChangeListener.OnPanelPrepareChange(
								rpc_main.panelid, mainid);
				}
			} else {
				RunningPanelContext rpc_before = mLiveList
						.get(mLiveList.size() - 2);
				// The panel below is LIVE, so finishing the top reveals it and nothing has to be
				// started.
				if (rpc_before.status == IPanel.PANEL_STATUS.LIVE) {
					TaoLog.Logd(PANELMANAGER_TAG, String.format("normal back"));
					Activity ac = rpc.panelinstance.getActivity();
					ac.finish();
					if (mBackID != null && mBackID.length > 1)
						overridePendingTransition(ac, mBackID[0], mBackID[1]);
					rpc.status = IPanel.PANEL_STATUS.DYING;
					PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm,
							rpc.panelid);
					if (pr != null && !pr.isPostProcessDone()) {
						pr.doPostProcess(this);
						TaoLog.Logd(PANELMANAGER_TAG, String.format(
								"%s doPostProcess", pr.toString()));
					}
					mLiveList.remove(mLiveList.size() - 1);
					mDyingList.add(rpc);
					if (mOnPanelPrepareChangeListener != null)
						mOnPanelPrepareChangeListener.OnPanelPrepareChange(
								rpc.panelid, rpc_before.panelid);
				} else {
					// The panel below was fake-killed. It is restarted from the top activity with
					// its saved bundle, the top is finished, and both entries leave mLiveList.
					// Example: [M, A FAKEDIED, B] becomes [M], B goes to mDyingList, and the new A
					// is appended when it binds.
					TaoLog.Logd(PANELMANAGER_TAG,
							String.format("back to fake die panel"));
					Activity ac = rpc.panelinstance.getActivity();
					startFakePanel(ac, rpc_before.panelid,
							rpc_before.panelbundle);
					TaoLog.Logd(PANELMANAGER_TAG, String.format(
							"reborn the fake die panel:%s",
							rpc_before.panelname));
					rpc.panelinstance.getActivity().finish();
					rpc.status = IPanel.PANEL_STATUS.DYING;
					PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm,
							rpc.panelid);
					if (pr != null && !pr.isPostProcessDone()) {
						pr.doPostProcess(this);
						TaoLog.Logd(PANELMANAGER_TAG, String.format(
								"%s doPostProcess", pr.toString()));
					}
					mLiveList.remove(mLiveList.size() - 1);
					mDyingList.add(rpc);
					// Removing the top made the placeholder the last entry, so this second removal
					// drops it; the restarted instance binds as a new entry.
					mLiveList.remove(mLiveList.size() - 1);
					if (mOnPanelPrepareChangeListener != null)
						mOnPanelPrepareChangeListener.OnPanelPrepareChange(
								rpc.panelid, rpc_before.panelid);
				}
				// Set only on this path with two or more entries; the one-entry path leaves the
				// flag alone.
				mIsBacking = true;
			}
		} else {
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("livelist is null, do none"));
		}
	}

	/**
	 * Pops back to the oldest entry with desid, or to the main panel when desid is not on the
	 * stack. The call is ignored while mIsBacking is set.
	 */
	public void backto(int desid) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format("######PANEL backto() in"));
		if (mIsBacking) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("now baking, do none"));
			return;
		}
		debugPanelManagerStack();
		int pos = isPanelInLivePath(desid);

		if (pos == -1) {
			TaoLog.Logd(PANELMANAGER_TAG,
					String
							.format("backto not exist panel,  back to main"));
			// desid is not on the stack. If the oldest entry is a main panel (type 0), only the
			// non-main entries have to be finished.
			RunningPanelContext rpc = mLiveList.get(0);
			if (PanelUtil.type(mForm, rpc.panelid) == 0) {
				this.killNotMainPanelWithKeep(-1);
			} else {
				// Otherwise a source is chosen first: the oldest entry if it is LIVE, else the
				// newest LIVE one. The main panel is started from that source's activity after the
				// entries are moved away.
				RunningPanelContext src = rpc.status == IPanel.PANEL_STATUS.LIVE ? rpc
						: getLatestLiveRunningPanelContext();
				this.killNotMainPanelWithKeep(-1);
				startPanelWithBack(src.panelinstance.getActivity(), PanelUtil
						.mainid(mForm), null);
			}
		} else {
			// The newest LIVE entry is captured as a fallback start source, because the loop below
			// can finish every LIVE entry above pos.
			RunningPanelContext top = getLatestLiveRunningPanelContext();
			// Walks down from the top to just above pos; removing by index while moving down keeps
			// the lower indices valid. LIVE entries are finished with the back animation and moved
			// to mDyingList, and FAKEDIED ones are dropped.
			for (int i = mLiveList.size() - 1; i > pos; --i) {
				RunningPanelContext rpc = mLiveList.get(i);
				if (rpc.status == IPanel.PANEL_STATUS.LIVE) {
					Activity ac = rpc.panelinstance.getActivity();
					ac.finish();
					if (mBackID != null && mBackID.length > 1)
						overridePendingTransition(ac, mBackID[0], mBackID[1]);
					rpc.status = IPanel.PANEL_STATUS.DYING;
					PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm,
							rpc.panelid);
					if (pr != null && !pr.isPostProcessDone()) {
						pr.doPostProcess(this);
						TaoLog.Logd(PANELMANAGER_TAG, String.format(
								"%s doPostProcess", pr.toString()));
					}
					mLiveList.remove(i);
					mDyingList.add(rpc);
				} else if (rpc.status == IPanel.PANEL_STATUS.FAKEDIED) {
					mLiveList.remove(i);
				}
			}
			// If the target itself is a placeholder, it is removed and restarted from the newest
			// remaining LIVE activity, or from top when none is left. The restart uses the back
			// animation and no saved bundle.
			RunningPanelContext rpc = mLiveList.get(pos);
			if (rpc.status == IPanel.PANEL_STATUS.FAKEDIED) {
				mLiveList.remove(pos);// find the fake died, rm it, and
				// new one
				RunningPanelContext src = getLatestLiveRunningPanelContext();
				if (src == null)
					src = top;
				startPanelWithBack(src.panelinstance.getActivity(), desid, null);
			}
		}
	}

	/**
	 * Registers a panel instance and ends any pending switch or back. An unknown instance is
	 * appended. An instance in mDyingList moves back to the top as LIVE. An instance already live
	 * stays in place, except that launch mode 2 pops everything above it.
	 */
	public void bindPanel(IPanel panel) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format("######PANEL bindPanel() %s",
				panel.toString()));

		debugPanelManagerStack();

		int desid = panel.getPanelID();
		if (isPanelInLivePath(panel) == -1 && isPanelInDyingPath(panel) == -1) {
			// With an empty stack, the prepare listener is called with from -1 before the change
			// listener.
			if (mLiveList.size() == 0) {
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(-1,
							desid);
			}
			addNewPanelContextToLivePath(panel);
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("bindPanel %s with %s, p:%d", PanelUtil.name(
							mForm, desid), panel.toString(), mLiveList.size()));

			if (mOnPanelChangeListener != null)
				mOnPanelChangeListener.OnPanelChange(-1, desid);
		} else {
			// Reached when the instance is already known; the dying list is checked first, so a
			// revived instance is handled before any live match.
			int posindying = isPanelInDyingPath(panel);
			int posinliving = isPanelInLivePath(panel);
			if (posindying != -1) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String.format("bindPanel for dying %s %s", PanelUtil
								.name(mForm, desid), panel.toString()));

				// The revived entry goes to the end of mLiveList, whatever position it held before
				// it was killed.
				RunningPanelContext rpc = mDyingList.get(posindying);
				rpc.status = IPanel.PANEL_STATUS.LIVE;
				mDyingList.remove(posindying);
				mLiveList.add(rpc);
			} else if (posinliving != -1) {
				if (PanelUtil.lanchmode(mForm, panel.getPanelID()) == 2) {
					killOverSingleTaskPanel(posinliving);
					TaoLog.Logd(PanelManager.PANELMANAGER_TAG,
							String.format("bindpanel for singletask, remove up panel"));
				} else
					TaoLog
							.Logd(PanelManager.PANELMANAGER_TAG,
									String.format("bindpanel don't need bind panel"));
			} else {
				addNewPanelContextToLivePath(panel);
				TaoLog.Logd(PanelManager.PANELMANAGER_TAG,
						String.format("bindpanel bind panel %s %s", PanelUtil
								.name(mForm, desid), panel.toString()));
			}
			if (mOnPanelChangeListener != null)
				mOnPanelChangeListener.OnPanelChange(-1, desid);
		}
		// Runs after every bind. With 15 LIVE entries, one non-main entry becomes FAKEDIED,
		// leaving 14.
		if (getLivePanelCount() >= MAX_PANEL_NUM)
			fakeKillOneLivePanel();

		// Both guards clear here, which is what lets the switch methods, back() and backto() act
		// again.
		mIsSwitching = false;
		mIsBacking = false;
	}

	/**
	 * Empties mDyingList, the stashed bundles and the panel context. mLiveList, the tables from
	 * init and the listeners are kept.
	 */
	public void destroy() {
		TaoLog.Logd(PANELMANAGER_TAG, "destroy");
		mDyingList.clear();
		mBundleArray.clear();
		if (mPanelContext != null)
			mPanelContext.clear();
	}

	/**
	 * Instance of the newest LIVE entry, skipping placeholders, or null when no entry is live.
	 */
	public IPanel getCurrentPanel() {
		RunningPanelContext latestLiving = getLatestLiveRunningPanelContext();
		if (latestLiving != null) {
			return latestLiving.panelinstance;
		}
		return null;
	}

	/**
	 * Reads the shared key-value store filled by setPanelContext. Returns null when nothing was
	 * ever stored or the key is absent.
	 */
	public Object getPanelContext(String key) {
		if (mPanelContext == null)
			return null;
		return mPanelContext.get(key);
	}

	/**
	 * Stores the panel table, the kill path table and the animation pairs, and looks up
	 * overridePendingTransition. A failed lookup is ignored and leaves mOPMethod null. This must
	 * be called before any switch.
	 */
	public void init(PanelInfo[] form, int[][] killform, int[] swid, int[] bkid) {
		TaoLog.Logd(PANELMANAGER_TAG, "PanelManager init()" + " form:"
				+ form.toString() + " killpath:" + killform);
		mForm = form;
		mKillForm = killform;
		mSwitchID = swid;
		mBackID = bkid;
		try {
			mOPMethod = Activity.class.getMethod("overridePendingTransition",
					new Class[] { int.class, int.class });
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
		}
	}

	public void onPostProcessDone() {
	}

	/**
	 * Called when a pre-process proxy finishes. It re-runs switchPanel with the same id and
	 * bundle, which calls doPreProcess again unless the proxy now reports done.
	 */
	public void onPreProcessDone(int panelId, Bundle bundle) {
		switchPanel(panelId, bundle);
	}

	/**
	 * Linear search of mForm by exact name. Returns the first match's id, or -1 when there is no
	 * table or no match.
	 */
	public int panelName2ID(String name) {
		if (mForm != null) {
			for (PanelInfo pi : mForm) {
				if (pi.panelName.equals(name)) {
					return pi.panelID;
				}
			}
		}
		return -1;
	}

	/**
	 * Works from the newest entry down. FAKEDIED placeholders are dropped; all other entries, the
	 * main panel included, are finished, post-processed and moved to mDyingList, which leaves
	 * mLiveList empty.
	 */
	public void removeAllPanel() {
		TaoLog.Logd(PANELMANAGER_TAG,
				String.format("######PANEL remove all panel in"));
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (next.status == IPanel.PANEL_STATUS.FAKEDIED) {
				t.remove();
				continue;
			}
			next.panelinstance.getActivity().finish();
			PanelPostProcProxy pr = PanelUtil
					.getpostproxy(mForm, next.panelid);
			if (pr != null && !pr.isPostProcessDone()) {
				pr.doPostProcess(this);
			}
			next.status = IPanel.PANEL_STATUS.DYING;
			t.remove();
			mDyingList.add(next);
		}
	}

	/**
	 * Like removeAllPanel, but limited to entries whose id has a pre-process proxy in mForm; other
	 * entries stay on the stack.
	 */
	public void removeAllPreProcPanel() {
		TaoLog.Logd(PANELMANAGER_TAG,
				String.format("######PANEL remove all preprocess panel"));
		ListIterator<RunningPanelContext> t = mLiveList.listIterator(mLiveList
				.size());
		while (t.hasPrevious()) {
			RunningPanelContext next = t.previous();
			if (PanelUtil.getpreproxy(mForm, next.panelid) != null) {
				if (next.status == IPanel.PANEL_STATUS.FAKEDIED) {
					t.remove();
					continue;
				}
				next.panelinstance.getActivity().finish();
				PanelPostProcProxy pr = PanelUtil.getpostproxy(mForm,
						next.panelid);
				if (pr != null && !pr.isPostProcessDone()) {
					pr.doPostProcess(this);
				}
				next.status = IPanel.PANEL_STATUS.DYING;
				t.remove();
				mDyingList.add(next);
			}
		}
	}

	public void setOnPanelChangeListener(
			PanelManager$OnPanelChangeListener onPanelChangeListener) {
		this.mOnPanelChangeListener = onPanelChangeListener;
	}

	public void setOnPanelPrepareChangeListener(
			PanelManager$OnPanelPrepareChangeListener onPanelPrepareChangeListener) {
		this.mOnPanelPrepareChangeListener = onPanelPrepareChangeListener;
	}

	/**
	 * Creates the map on first use; a later put with the same key replaces the value.
	 */
	public void setPanelContext(String key, Object obj) {
		if (mPanelContext == null)
			mPanelContext = new HashMap<String, Object>();
		mPanelContext.put(key, obj);
	}

	/**
	 * Opens desid on top of the newest LIVE panel. It returns without action when desid is 0, when
	 * mIsSwitching is set, or when no entry is LIVE.
	 */
	public void switchPanel(int desid, Bundle data) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format(
				"######PANEL switch in, to = %s", PanelUtil.name(mForm, desid)));
		debugPanelManagerStack();
		if (desid == 0 || mIsSwitching) {
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("switching or dest is 0"));
			return;
		}

		RunningPanelContext latestLliving = getLatestLiveRunningPanelContext();
		if (latestLliving == null) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("switch, no live panel"));
			return;
		}

		int srcid = latestLliving.panelid;
		TaoLog.Logd(PANELMANAGER_TAG, String.format("switch from %s to %s  p:%d",
				latestLliving.panelname, PanelUtil.name(mForm, desid), mLiveList
						.size()));

		// A destination with a pending pre-process goes to its proxy instead. The proxy gets this
		// manager as listener, and onPreProcessDone calls switchPanel again.
		PanelPreProcProxy pr = PanelUtil.getpreproxy(mForm, desid);
		if (pr != null && !pr.isPreProcessDone()) {
			pr.doPreProcess(desid, data, this);
			TaoLog.Logd(PANELMANAGER_TAG, String.format("%s doPreProcess", pr
					.toString()));
		} else {
			// New destination: start it, notify the prepare listener, then finish the source if
			// {srcid, desid} is in the kill path. Example: on [M, A, B], switching B to C with {B,
			// C} listed gives [M, A] at once and [M, A, C] once C binds.
			int pos = isPanelInLivePath(desid);
			if (pos == -1) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String.format("switch  go into  create new panel"));
				startPanel(latestLliving.panelinstance.getActivity(), desid,
						data);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				int[] findpath = new int[] { srcid, desid };
				if (PanelUtil.inKillPath(mKillForm, findpath)) {
					killLivePanel(srcid);
				}
			} else {
				// The destination is already on the stack; a new instance is started anyway, and
				// the existing one is then handled by launch mode.
				startPanel(latestLliving.panelinstance.getActivity(), desid,
						data);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				// Mode 2 pops everything above the existing entry at pos and keeps that entry.
				// Mode 1, when the source is the destination itself, changes nothing further.
				if (PanelUtil.lanchmode(mForm, desid) == 2) {
					killOverSingleTaskPanel(pos);
				} else if (PanelUtil.lanchmode(mForm, desid) == 1
						&& srcid == desid) {
					// singletoplaunchmode
					TaoLog.Logd(PANELMANAGER_TAG,
							String.format("panel singletop match"));
				} else {
					// Any other case applies the kill path and then finishes every existing copy
					// of desid, so only the instance just started remains once it binds.
					int[] findpath = new int[] { srcid, desid };
					if (PanelUtil.inKillPath(mKillForm, findpath)) {
						killLivePanel(srcid);
					}
					killSameExistPanel(desid);
				}
			}
		}
	}

	/**
	 * Opens desid and clears the stack behind it down to the main panel, keeping an existing desid
	 * entry only in launch mode 2. It has the same early returns as switchPanel.
	 */
	public void switchPanelForNewPath(int desid, Bundle data) {
		TaoLog.Logd(PanelManager.PANELMANAGER_TAG,
				String.format("######PANEL switch new path in, to = %s", PanelUtil
						.name(mForm, desid)));
		debugPanelManagerStack();
		if (desid == 0 || this.mIsSwitching) {
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("switching or dest is 0"));
			return;
		}

		RunningPanelContext latestLliving = getLatestLiveRunningPanelContext();
		if (latestLliving == null) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("switch, no live panel"));
			return;
		}

		int srcid = latestLliving.panelid;
		TaoLog.Logd(PANELMANAGER_TAG, String.format("switch from %s to %s  p:%d",
				latestLliving.panelname, PanelUtil.name(mForm, desid), mLiveList
						.size()));

		PanelPreProcProxy pr = PanelUtil.getpreproxy(mForm, desid);
		if (pr != null && !pr.isPreProcessDone()) {
			pr.doPreProcess(desid, data, this);
			TaoLog.Logd(PANELMANAGER_TAG, String.format("%s doPreProcess", pr
					.toString()));
			// While pre-processing runs, every non-main entry except the login panel is finished
			// at once.
			this.killNotMainPanelWithKeep(PanelUtil.loginid(mForm));
		} else {
			int pos = isPanelInLivePath(desid);
			if (pos == -1) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String.format("switch  go into  create new panel"));
				startPanel(latestLliving.panelinstance.getActivity(), desid,
						data);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				// The start comes before the kill, because the kill finishes latestLliving, the
				// activity the start is issued from.
				killNotMainPanelWithKeep(-1);
			} else {
				// desid is already on top, so nothing is started or killed.
				if (srcid == desid) {
					TaoLog.Logd(PanelManager.PANELMANAGER_TAG,
							String.format("panel same match"));
				} else {
					startPanel(latestLliving.panelinstance.getActivity(),
							desid, data);
					if (mOnPanelPrepareChangeListener != null)
						mOnPanelPrepareChangeListener.OnPanelPrepareChange(
								srcid, desid);
					// Mode 2 keeps the existing desid entry; any other mode finishes it along with
					// the rest. Example: on [M, A, D, B], switching from B to D gives [M, D] or
					// [M] before the new D binds.
					if (PanelUtil.lanchmode(mForm, desid) == 2) {
						killNotMainPanelWithKeep(desid);
					} else {
						killNotMainPanelWithKeep(-1);
					}
				}
			}
		}
	}

	/**
	 * Same flow as switchPanel, but starts through startPanelWithCode so the result returns to
	 * latestLliving's activity with requestCode.
	 */
	public void switchPanelForResult(int desid, Bundle data, int requestCode) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format(
				"######PANEL switch with code in, to = %s", PanelUtil
						.name(mForm, desid)));
		debugPanelManagerStack();
		if (desid == 0 || mIsSwitching) {
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("switching or dest is 0"));
			return;
		}

		RunningPanelContext latestLliving = getLatestLiveRunningPanelContext();
		if (latestLliving == null) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("switch, no live panel"));
			return;
		}

		int srcid = latestLliving.panelid;
		TaoLog.Logd(PANELMANAGER_TAG, String.format("switch from %s to %s  p:%d",
				latestLliving.panelname, PanelUtil.name(mForm, desid), mLiveList
						.size()));

		PanelPreProcProxy pr = PanelUtil.getpreproxy(mForm, desid);
		if (pr != null && !pr.isPreProcessDone()) {
			pr.doPreProcess(desid, data, this);
			TaoLog.Logd(PANELMANAGER_TAG, String.format("%s doPreProcess", pr
					.toString()));
		} else {
			int pos = isPanelInLivePath(desid);
			if (pos == -1) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String.format("switch  go into  create new panel"));
				startPanelWithCode(latestLliving.panelinstance.getActivity(), desid,
						data, requestCode);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				int[] findpath = new int[] { srcid, desid };
				if (PanelUtil.inKillPath(mKillForm, findpath)) {
					killLivePanel(srcid);
				}
			} else {
				startPanelWithCode(latestLliving.panelinstance.getActivity(),
						desid, data, requestCode);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				if (PanelUtil.lanchmode(mForm, desid) == 2) {
					killOverSingleTaskPanel(pos);
				} else if (PanelUtil.lanchmode(mForm, desid) == 1
						&& srcid == desid) {
					// singletoplaunchmode
					TaoLog.Logd(PANELMANAGER_TAG,
							String.format("panel singletop match"));
				} else {
					int[] findpath = new int[] { srcid, desid };
					if (PanelUtil.inKillPath(mKillForm, findpath)) {
						killLivePanel(srcid);
					}
					killSameExistPanel(desid);
				}
			}
		}
	}

	/**
	 * Same flow as switchPanel, except that the source entry is also finished after the start
	 * whatever the kill path says. The mode 2 and single-top branches do not add this extra kill.
	 */
	public void switchPanelWithFinish(int desid, Bundle data) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format(
				"######PANEL switch finish in, to = %s", PanelUtil
						.name(mForm, desid)));
		debugPanelManagerStack();
		if (desid == 0 || mIsSwitching) {
			TaoLog.Logd(PANELMANAGER_TAG,
					String.format("switching or dest is 0"));
			return;
		}

		RunningPanelContext latestLliving = getLatestLiveRunningPanelContext();
		if (latestLliving == null) {
			TaoLog.Logd(PANELMANAGER_TAG, String.format("switch, no live panel"));
			return;
		}

		int srcid = latestLliving.panelid;
		TaoLog.Logd(PANELMANAGER_TAG, String.format("switch from %s to %s  p:%d",
				latestLliving.panelname, PanelUtil.name(mForm, desid), mLiveList
						.size()));

		PanelPreProcProxy pr = PanelUtil.getpreproxy(mForm, desid);
		if (pr != null && !pr.isPreProcessDone()) {
			pr.doPreProcess(desid, data, this);
			TaoLog.Logd(PANELMANAGER_TAG, String.format("%s doPreProcess", pr
					.toString()));
		} else {
			int pos = isPanelInLivePath(desid);
			if (pos == -1) {
				TaoLog.Logd(PANELMANAGER_TAG,
						String.format("switch  go into  create new panel"));
				startPanel(latestLliving.panelinstance.getActivity(), desid,
						data);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				int[] findpath = new int[] { srcid, desid };
				if (PanelUtil.inKillPath(mKillForm, findpath)) {
					killLivePanel(srcid);
				}
				// If the kill path already moved the source out, it is no longer LIVE and this
				// call does nothing, so the source is not finished a second time.
				killLivePanel(latestLliving);
			} else {
				startPanel(latestLliving.panelinstance.getActivity(), desid,
						data);
				if (mOnPanelPrepareChangeListener != null)
					mOnPanelPrepareChangeListener.OnPanelPrepareChange(srcid,
							desid);
				if (PanelUtil.lanchmode(mForm, desid) == 2) {
					killOverSingleTaskPanel(pos);
				} else if (PanelUtil.lanchmode(mForm, desid) == 1
						&& srcid == desid) {
					// singletoplaunchmode
					TaoLog.Logd(PANELMANAGER_TAG,
							String.format("panel singletop srcid == dstid match"));
				} else {
					int[] findpath = new int[] { srcid, desid };
					if (PanelUtil.inKillPath(mKillForm, findpath)) {
						killLivePanel(srcid);
					}
					killSameExistPanel(desid);
					killLivePanel(latestLliving);
				}
			}
		}
	}

	/**
	 * Forgets an instance whose activity is going away. When mDyingList has entries, it is
	 * searched first, and a matching entry is removed and the method returns.
	 */
	public void unbindPanel(IPanel panel) {
		TaoLog.Logd(PANELMANAGER_TAG, String.format(
				"######PANEL unbindPanel() %s", panel.toString()));
		String logprefix = "";
		if (mDyingList.size() != 0) {
			ListIterator<RunningPanelContext> t = mDyingList.listIterator();
			int pos = 0;
			while (t.hasNext()) {
				RunningPanelContext next = t.next();
				if (next.panelinstance == panel) {
					logprefix = "dying";
					t.remove();
					TaoLog.Logd(PANELMANAGER_TAG, String.format(
							"unbind, %s[%d]:%s instanse:%s", logprefix, pos,
							next.panelname, next.panelinstance));
					return;
				}
				pos++;
			}
		} else {
			for (RunningPanelContext rpc : mLiveList) {
				if (rpc.panelinstance == panel
						&& rpc.status == IPanel.PANEL_STATUS.FAKEDIED) {
					TaoLog.Logd(PANELMANAGER_TAG, String.format(
							"unbind %s, fakedye", panel.toString()));
					return;
				}
			}
			TaoLog.Logd(PANELMANAGER_TAG, String.format(
					"unbind %s, dying list is null", panel.toString()));
		}
		// Reached when no dying entry matched. The first live entry holding this instance is
		// removed directly, so an instance unbound while still LIVE leaves the stack without
		// passing through mDyingList.
		int pos = 0;
		ListIterator<RunningPanelContext> t = mLiveList.listIterator();
		while (t.hasNext()) {
			RunningPanelContext next = t.next();
			if (next.panelinstance == panel
					&& next.status != IPanel.PANEL_STATUS.FAKEDIED) {// not remove fakekill's
															// PRC
				t.remove();
				TaoLog
						.Logd(PANELMANAGER_TAG,
								String
										.format(
												"unbind, living[%d]:%s instanse:%s . not call back() but activity finish.",
												pos, next.panelname,
												next.panelinstance));
				break;
			}
			pos++;
		}
	}
}

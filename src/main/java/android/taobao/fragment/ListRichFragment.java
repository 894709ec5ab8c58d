/*
 * Hosts a ListRichView and connects it to a paged list data pipeline. onCreateView builds and tags
 * the view, and onViewCreated finds it again by that tag. init must run after that: it builds the
 * connector, data source, image binder and data logic, then binds them to the view with this
 * fragment as the state listener. setAdapter and refresh also depend on init having run. Images
 * are flushed on stop, and the data logic is destroyed when the view goes away.
 */
package android.taobao.fragment;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.apirequest.MTOPListConnectorHelper;
import android.taobao.datalogic.ListBaseAdapter;
import android.taobao.datalogic.ListDataLogic;
import android.taobao.datalogic.ListDataSource;
import android.taobao.datalogic.StateListener;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.listview.ListRichView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ListRichFragment extends Fragment implements
		StateListener {

	ListDataSource mListDataSource;
	MTOPListConnectorHelper mConn;
	ListDataLogic mListDataLogic;
	ListRichView mListView;
	ImageBinder mImageBinder;
	ListRichFragProp mProp;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = (ListRichView) view.findViewWithTag("listrichview");

	}

	/**
	 * Builds the connector from the request object, output class, base URL and list key, then
	 * wraps it in the data source. imgTag is read from mProp rather than prop, so mProp must
	 * already be set, as init does before calling this.
	 */
	private void _init(Object pObj, Class<?> pClz, ListRichFragProp prop) {
		Application mApp = getActivity().getApplication();
		mConn = new MTOPListConnectorHelper(pClz, prop.baseUrl);
		mConn.setInputObj(pObj);
		mConn.setDataListKey(prop.dataListKey);
		mListDataSource = new ListDataSource(mConn, mApp);

		mImageBinder = new ImagePoolBinder(0, mProp.imgTag, mApp,
				1, 0);
		mListDataLogic = new ListDataLogic(null, mListDataSource,
				2, mImageBinder);

	}

	public void init(ListRichFragProp prop) {
		this.mProp = prop;
		_init(mProp.request, mProp.outclass, mProp);
		// Needs mListView from onViewCreated, so init cannot run before the view exists.
		mListView.bindDataLogic(mListDataLogic, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListRichView listRichView = new ListRichView(getActivity()
				.getApplicationContext());
		listRichView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listRichView.setTag("listrichview");

		listRichView.setDrawSelectorOnTop(false);
		return listRichView;
	}

	public ListRichView getListView() {
		return mListView;
	}

	@Override
	public void startReceive() {

	}

	@Override
	public void dataReceived() {
		// The received and finished callbacks both end the view's refresh state.
		mListView.onRefreshComplete();
	}

	@Override
	public void loadFinish() {
		mListView.onRefreshComplete();
	}

	@Override
	public void error(String statusCode, String errMsg) {

	}

	@Override
	public void needUpdateSelection(int firstIndex, int firstRowHeight,
			int bottomItemIndex) {

	}

	/**
	 * The view and the data logic are given the same adapter; mListDataLogic is null until init
	 * runs.
	 */
	public void setAdapter(ListBaseAdapter l) {
		mListView.setAdapter(l);
		mListDataLogic.setAdapter(l);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		mListDataLogic.flushImg2Cache();
	}

	@Override
	public void onDestroyView() {
		mListDataLogic.destroy();
		super.onDestroyView();
	}

	public void refresh() {
		// Clears the loaded data before asking for a page, so the list is rebuilt from what
		// nextPage delivers.
		mListDataLogic.clear();
		mListDataLogic.nextPage();
	}

}

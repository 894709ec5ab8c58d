/*
 * Shows an item's reviews: a count and score header, a list with a footer, a mask while loading,
 * and an empty view. initData starts one load per item through an EvaluationLoadTask that is given
 * this view. onLoadComplete, onLoadError and showLoadMoreFooter then choose which of the list,
 * mask and empty view is visible. A tap on the footer's load-more row reaches onLoadMore, which
 * shows the progress footer and starts another task. setDetailData must come before initData,
 * because initData reads the review count and score from that object.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.business.detail.dataobject.DetailDataObject;
import com.taobao.business.detail.dataobject.EvaluateItem;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.detials.EvaluationAdapter;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

public class TMDetailEvalutionView extends LinearLayout implements
		LoadMoreListener {

	private DetailDataObject detailData;
	private TextView countView;
	private TextView scoreView;
	Context context;

	long itemId;
	long sellerId;
	private ViewGroup maskView;
	TextView maskTips;
	private ViewGroup emptyView;
	private TMFooterListView listView;
	EvaluationAdapter adapter;
	/**
	 * Set by initData and cleared only by onLoadError when no rows were loaded, so a failed first
	 * load can be retried by calling initData again.
	 */
	private boolean loaded = false;
	boolean pending = false;
	long lastLoadId = 0;
	LinearLayout arrowLayout;

	public TMDetailEvalutionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public TMDetailEvalutionView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.tm_view_detail_evaluation, null);
		addView(root);

		maskView = (ViewGroup) root.findViewById(R.id.common_mask);
		maskTips = (TextView) maskView.findViewById(R.id.common_mask_tips);

		listView = (TMFooterListView) root.findViewById(R.id.evaluation_list);
		emptyView = (ViewGroup) root.findViewById(R.id.common_list_empty);
		// Only the mask is visible at first; the load callbacks reveal the list or the empty view.
		listView.setVisibility(View.GONE);
		maskView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		countView = (TextView) root
				.findViewById(R.id.tmhd_detials_comments_counts);
		scoreView = (TextView) root.findViewById(R.id.tmhd_detials_scroce);
		arrowLayout = (LinearLayout) root
				.findViewById(R.id.tmhd_detials_right_arrow);

		arrowLayout.setOnClickListener(arrowClickListener);
	}

	private void showEmptyView() {
		ImageView emptyIcon = (ImageView) emptyView
				.findViewById(R.id.common_list_empty_icon);
		emptyIcon.setImageResource(R.drawable.tmall_icon_empty_evalution);

		TextView emptyContent = (TextView) emptyView
				.findViewById(R.id.common_list_empty_content);
		emptyContent.setText("喵,出错了");
	}

	@Override
	public void onLoadMore() {
		// 点击加载更多
        listView.showProgressFooter();
        new EvaluationLoadTask(this).execute();
	}

	@Override
	public void hideFooter() {
		listView.hideFooter();
	}
	
	/**
	 * Tapping the arrow scrolls the list back to its first row.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			listView.setSelection(0);
		}
	};

	public void initData(String itemId, String userNumId) {
		// 还没有Load过，可以进行Load
		if (!this.loaded) {
			this.itemId = Long.parseLong(itemId);
			this.sellerId = Long.parseLong(userNumId);

			this.loaded = true;
			this.maskTips.setText(R.string.tm_str_empty_result_tip);

			listView = (TMFooterListView) findViewById(R.id.evaluation_list);
			adapter = new EvaluationAdapter(context);
			listView.setFooterClickListener(this);
			listView.setAdapter(adapter);
	            // The header lines below are filled from detailData, not from the load task's
	            // result.
	            new EvaluationLoadTask(this).execute();
			
			countView.setText(detailData.getItem().evaluateCount);
            EvaluateItem[] itemEvalute = detailData.getSeller().evaluateInfo;
            // Uses the score of the first seller evaluation entry, so that array must not be
            // empty.
            scoreView.setText(itemEvalute[0].score + "分");
            countView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
		}
	}

	public void showLoadMoreFooter() {
		listView.setVisibility(View.VISIBLE);
		maskView.setVisibility(View.GONE);
		listView.showLoadMoreFooter();
	}

	public void onLoadComplete() {
		maskView.setVisibility(View.GONE);
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
			showEmptyView();
		} else {
			this.listView.hideFooter();
		}
	}

	/**
	 * A failure before any row exists shows the error on the mask, adds a toast and resets loaded.
	 * Once rows exist, only the footer shows the error, and tapping it retries through onLoadMore.
	 */
	public void onLoadError() {
		if (adapter.getCount() == 0) {
			maskTips.setText(R.string.tm_str_evaluation_load_error);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			maskView.setVisibility(View.VISIBLE);
			ToastBuilder
					.makeStatusText(
							context,
							-3,
							context.getString(R.string.tm_str_evaluation_load_error),
							Toast.LENGTH_SHORT).show();
			loaded = false;
		} else {
			listView.showErrorFooter();
		}
	}

	public void setDetailData(DetailDataObject detailData) {
		this.detailData = detailData;
	}
}

/*
 * A ListView whose footer can show a load-more row, a progress row, an error row or nothing. The
 * footer is inflated and attached on the first setAdapter call, so the show and hide methods and
 * the tip text accessors need setAdapter to have run first. A tap on the load-more row is
 * forwarded to the registered LoadMoreListener, if there is one.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;

/**
 * "加载更多"的ListView
 * 
 * @see #hideFooter()
 */
public class TMFooterListView extends ListView {
	public TMFooterListView(Context context) {
		super(context);
	}

	public TMFooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMFooterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps a second footer from being added when setAdapter is called again.
	 */
	private boolean footerAdded = false;
	LoadMoreListener footerListener;

	public void hideFooter() {
		loadMoreView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		// Footer dividers are switched off so no divider is drawn above the emptied footer.
		setFooterDividersEnabled(false);
	}

	public void showLoadMoreFooter() {
		footerIcon.setVisibility(View.VISIBLE);
		footerText.setText(R.string.tm_str_search_load_more);
		loadMoreView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	public void showProgressFooter() {
		loadMoreView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * The error state reuses the load-more row, with the icon hidden and error text shown, so
	 * tapping it retries through the same listener.
	 */
	public void showErrorFooter() {
		footerIcon.setVisibility(View.GONE);
		footerText.setText(R.string.tm_str_search_load_error);
		loadMoreView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	public String getFooterTipText() {
		return footerText.getText().toString();
	}

	private View progressView;
	private View loadMoreView;
	private TextView footerText;
	private ImageView footerIcon;

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			LayoutInflater inflater = LayoutInflater.from(super.getContext());
			View layout = inflater.inflate(R.layout.tm_search_result_footer,
					null);

			progressView = layout.findViewById(R.id.list_request_progress);
			progressView.setVisibility(View.GONE);
			loadMoreView = layout.findViewById(R.id.search_result_load_more);
			footerIcon = (ImageView) layout
					.findViewById(R.id.search_result_load_more_icon);
			footerText = (TextView) layout
					.findViewById(R.id.search_result_load_more_title);

			loadMoreView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (footerListener != null) {
						footerListener.onLoadMore();
					}
				}
			});

			// The footer is added before super.setAdapter, since older platform versions reject
			// addFooterView once an adapter is set.
			addFooterView(layout);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setFooterClickListener(LoadMoreListener listener) {
		footerListener = listener;
	}

	public void setFooterTipText(String tip) {
		footerText.setText(tip);
	}
}

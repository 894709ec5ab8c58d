/*
 * Search screen with item and shop tabs, a search box with network suggestions, and a history list
 * of past keywords for the current tab. searchType (1 item, 2 shop, 3 shop item) selects which
 * history rows are shown, saved and cleared. The listener classes read and write the
 * package-visible fields here. History deletes run through the model, which posts
 * REQ_DELETE_HISTORY back to handleMessageData.
 */
package com.tmall.wireless.hd.module.search;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.itemlist.TMHDItemsGridsAvtivity;

public class TMHDSearchActivity extends BaseActivity implements
		View.OnClickListener {

	Button clearButton;
	AutoCompleteTextView searchBox;
	ListView historyList;

	ImageView searchButton;
	Button shopTabButton;
	Button itemTabButton;

	/**
	 * Matches the codes in TMHDSearchModel.saveSearch and getSearchTypeName. The tabs set only 1
	 * and 2.
	 */
	int searchType = 1;
	SuggestAdapter<String> suggestAdapter;
	HistoryCursorAdapter historyAdapter;
	/**
	 * Replaced on each tab switch; refreshHistory binds whatever it holds at the time.
	 */
	Cursor historyCursor;

	private AdapterView.OnItemClickListener historyClickListener = new HistoryItemClickListener(
			this);

	/**
	 * Returns the search_type value stored in history rows. Unknown codes fall back to the item
	 * name, so 0 gives "searchItem".
	 */
	String getSearchTypeName(int searchType) {
		String typeName;
		switch (searchType) {
		case 1:
			typeName = "searchItem";
			break;
		case 2:
			typeName = "searchShop";
			break;
		case 3:
			typeName = "searchShopItem";
			break;
		default:
			typeName = "searchItem";
		}
		return typeName;
	}

	/**
	 * Returns the display label used in the clear-history dialog. It uses the same codes and the
	 * same item fallback as getSearchTypeName.
	 */
	private String getSearchTypeLabel(int searchType) {
		String typeName;
		switch (searchType) {
		case 1:
			typeName = "商品搜索";
			break;
		case 2:
			typeName = "店铺搜索";
			break;
		case 3:
			typeName = "店铺内商品搜索";
			break;
		default:
			typeName = "商品搜索";
		}
		return typeName;
	}

	/**
	 * Only null is rejected, so empty text still opens results. The extras carry the TMSearchType
	 * label for searchType and the keyword.
	 */
	void openResults(String keyWord) {
		if (keyWord != null) {
			Intent intent = new Intent();
			intent.setClass(this, TMHDItemsGridsAvtivity.class);
			intent.putExtra("key_intent_search_type",
					TMSearchType.fromCode(searchType).getLabel());
			intent.putExtra("key_intent_search_key", keyWord);
			startActivity(intent);
		}
	}

	/**
	 * The layouts must be set before the view lookups below, and model must already exist because
	 * history is queried through it.
	 */
	private void setupActionBar() {
		setContentView(R.layout.tm_search_history_list_activity);
		setCenterLayout(R.layout.tm_search_history_action_bar, true);

		historyList = (ListView) findViewById(R.id.listView_history);
		clearButton = (Button) findViewById(R.id.clear_history);

		searchBox = (AutoCompleteTextView) findCenterView(R.id.autoCompleteTextView_search_box);
		historyCursor = ((TMHDSearchModel) model)
				.queryHistory(getSearchTypeName(searchType));

		// The clear button is shown only when stored history exists for the current type.
		if (historyCursor != null && historyCursor.getCount() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		historyAdapter = new HistoryCursorAdapter(this,
				R.layout.tm_search_history_list_item_view, historyCursor,
				new String[] { "search_content", "_count" },
				new int[] { R.id.textView_search_key, R.id.textView_search_count });
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(historyClickListener);

		suggestAdapter = new SuggestAdapter<String>(this,
				R.layout.tm_search_history_list_item_view,
				R.id.textView_search_key);
		searchBox.setAdapter(suggestAdapter);
		searchBox
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBox.setOnItemClickListener(new SuggestItemClickListener(this));
		clearButton.setOnClickListener(this);

		searchButton = (ImageView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		shopTabButton = (Button) findViewById(R.id.tmhd_search_shop_btn);
		shopTabButton.setOnClickListener(this);
		itemTabButton = (Button) findViewById(R.id.tmhd_search_item_btn);
		// The item tab starts pressed to match the initial searchType of 1.
		itemTabButton
				.setBackgroundResource(R.drawable.tmall_screen_right_button_press);
		itemTabButton.setOnClickListener(this);
	}

	/**
	 * Binds a new adapter to the current historyCursor, so callers must assign that cursor first.
	 */
	private void refreshHistory() {
		historyAdapter = new HistoryCursorAdapter(this,
				R.layout.tm_search_history_list_item_view, historyCursor,
				new String[] { "search_content", "_count" },
				new int[] { R.id.textView_search_key, R.id.textView_search_count });
		historyList.setAdapter(historyAdapter);
		if (historyCursor != null && historyCursor.getCount() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void createModel() {
		model = new TMHDSearchModel(this);
	}

	@Override
	protected boolean handleMessageData(int what, Object data) {
		switch (what) {
		case TMHDSearchModel.REQ_DELETE_HISTORY:
			// Hides the clear button only when the delete returned true. Other codes fall through,
			// and false is returned in every case.
			if ((Boolean) data) {
				clearButton.setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tmhd_search_shop_btn:
			// Switching tabs swaps the pressed backgrounds, sets the type, and reloads history for
			// it.
			v.setBackgroundResource(R.drawable.tmall_screen_left_button_press);
			itemTabButton
					.setBackgroundResource(R.drawable.tmall_screen_right_button_nor);
			searchType = 2;

			historyCursor = ((TMHDSearchModel) model)
					.queryHistory(getSearchTypeName(searchType));
			refreshHistory();

			break;
		case R.id.tmhd_search_item_btn:
			v.setBackgroundResource(R.drawable.tmall_screen_right_button_press);
			shopTabButton
					.setBackgroundResource(R.drawable.tmall_screen_left_button_nor);
			searchType = 1;

			historyCursor = ((TMHDSearchModel) model)
					.queryHistory(getSearchTypeName(searchType));
			refreshHistory();
			break;
		case R.id.clear_history:
			// Nothing is deleted here; ClearHistoryConfirmListener runs the delete once the user
			// confirms.
			showConfirm("是否确认删除搜索历史?",
					"点击确认将删除'" + getSearchTypeLabel(searchType) + "'历史记录",
					new ClearHistoryConfirmListener(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupActionBar reads model, so model must be set by the time this runs.
		setupActionBar();
	}
}

/*
 * Holds the request parameters and loaders behind the item grid. listParams feed the list search
 * (id 101), queryParams the shop sub-category search (1010), and pagingParams the seller item
 * pages (1011). initLoaders must run before any load. It also needs the context to be a
 * TMHDItemsGridsAvtivity, which is cast, read for its categoryId and written through isFirstPage.
 * applyFilter and setCategory act only when searchMode is 1 or 3.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.taobao.util.Parameter;

import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.module.banner.BannerModule;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import org.json.JSONArray;

public class TMHDtextItemsModel extends TMModel {

	public boolean shouldFinish = true;
	public CategoryModel itemsLoader;
	private ResultListener itemsCallback = new ItemsSearchCallback(this);
	public ItemPageModel sellerItemsLoader;
	public ItemListModel categoryLoader;
	private ResultListener categoryCallback = new ItemsEmptyCallback(this);
	private ResultListener subCategoryCallback = new ShopLoadCallback(this);
	private Context context;

	public BannerModule brandsLoader;

	private ResultListener brandCallback = new DataLoadCallback(this);

	TMHDItemsGridsAvtivity activity3;

	public Parameter queryParams;
	public Parameter listParams;
	public Parameter pagingParams;

	/**
	 * Selects which parameter set applyFilter and setCategory use: 1 for listParams, 3 for
	 * queryParams; any other value makes both do nothing.
	 */
	public int searchMode;
	public boolean isLoading = false;
	public JSONArray brands;

	// 初始化加载器与请求参数
	public void initLoaders() {
		brandsLoader = new BannerModule(context, brandCallback);
		itemsLoader = new CategoryModel(context, itemsCallback);
		categoryLoader = new ItemListModel(context, categoryCallback);
		sellerItemsLoader = new ItemPageModel(context, subCategoryCallback);
		activity3 = (TMHDItemsGridsAvtivity) context;
		brands = new JSONArray();
		queryParams = new Parameter();
		listParams = new Parameter();
		pagingParams = new Parameter();

	}

	public TMHDtextItemsModel(Context context) {
		this.context = context;

	}

	@Override
	public void dispose() {

	}

	/**
	 * Hands a loader's result, or a tapped item's id, to the screen under the request id; it
	 * arrives through the screen's handler, after the callback has finished.
	 */
	public void notifyListener(int id, Object result) {
		postMessage(id, result);
	}

	public void loadItems() {
		itemsLoader.requestCategories(101, listParams);
	}

	public void loadSubCategoryItems() {
		categoryLoader.requestItems(1010, queryParams);
	}

	public void loadPage(int index) {

		// Converts an item index into a page number of 40 items: index 0 gives 1, index 85 gives
		// 3.
		queryParams.putParam("currentPage", String.valueOf(index / 40 + 1));
		loadSubCategoryItems();
	}

	public void refineFilter(String range, String category) {
		applyFilter(range, category);
	}

	public void loadItemsAt(int index) {
		// Uses the same 40-per-page step, written as "start": index 39 gives 1, index 40 gives 2.
		listParams.putParam("start", String.valueOf(index / 40 + 1));
		loadItems();
	}

	public void setCategory(String subcategoryId) {
		// "-1" clears the category; any other id replaces it with the parent-joined form from
		// prefixCategory.
		if ("-1".equals(subcategoryId)) {
			if (searchMode == 1) {
				listParams.remove("cat");
			} else if (searchMode == 3) {
				queryParams.remove("cat");
			}
		} else {
			if (searchMode == 1) {
				listParams.remove("cat");
				listParams.putParam("cat", prefixCategory(subcategoryId));
			} else if (searchMode == 3) {
				queryParams.remove("cat");
				queryParams.putParam("cat", prefixCategory(subcategoryId));
			}
		}
	}

	/**
	 * Joins the parent category id to the sub id, so "50" and "123" become "50,123"; with no
	 * parent, or given the parent id itself, the id is used alone.
	 */
	public String prefixCategory(String subcategoryId) {

		if (activity3.categoryId != null && !activity3.categoryId.equals(subcategoryId)) {
			System.out.println(activity3.categoryId + "," + subcategoryId);
			return activity3.categoryId + "," + subcategoryId;

		} else {

			return subcategoryId;
		}

	}

	public void applyFilter(String brand, String catId) {

		switch (searchMode) {
		case 1:
			// Setting isFirstPage makes the screen replace the grid with the answer, and paging
			// restarts at 1. A null brand or sort leaves the earlier value in place.
			activity3.isFirstPage = true;
			listParams.putParam("start", String.valueOf(1));
			if (brand != null) {

				listParams.remove("brand");
				listParams.putParam("brand", brand);
			}
			if (catId != null) {
				listParams.remove("sort");
				listParams.putParam("sort", catId);
			}
			itemsLoader.requestCategories(101, listParams);
			break;
		case 3:
			activity3.isFirstPage = true;
			queryParams.putParam("currentPage", String.valueOf(1));
			if (catId != null) {
				// Sort codes map "d" to "hotsell", "pd" to "_bid" and "p" to "bid"; anything else,
				// "hotsell" included, becomes "coefp".
				catId = catId.equals("d") ? "hotsell" : catId.equals("pd") ? "_bid" : catId.equals("p") ? "bid" : "coefp";
				queryParams.putParam("sort", catId);
			}
			loadSubCategoryItems();
			break;
		default:
			break;
		}
	}

	public void loadSellerPage(int i) {
		// Unlike loadPage, the number goes in unchanged.
		pagingParams.putParam("start", String.valueOf(i));
		loadSellerItems();
	}

	public void loadSellerItems() {
		sellerItemsLoader.requestItemPage(1011, pagingParams);
	}

	// 加载错误处理：需要时关闭页面，并提示错误信息
	public void showError(String error) {
		if (shouldFinish) {
			try {
				// Blocks the calling thread for one second before the screen closes; the toast is
				// shown whether or not the screen closes.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity3.dismissProgress();
			activity3.finish();
		}
		ToastBuilder.makeText(context, error, 3000).show();
	}
}

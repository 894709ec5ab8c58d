/*
 * Shows search results as pages of an item grid in a ViewPager, beneath a filter area holding a
 * category bar, a sub-category bar, a brand bar and three sort buttons. onCreate reads the search
 * type from the intent and starts one of three model loads. Each result comes back through
 * handleMessageData as id 101, 1010 or 1011 and reaches onItemsLoaded, which replaces the grid
 * when isFirstPage is set and appends rows otherwise. Taps on the bars and sort buttons change the
 * model's parameters and call applyFilter, which sets isFirstPage again so the next answer
 * replaces the grid. Vertical scrolls on the pager slide the filter area away or back, tracked in
 * the static currentState.
 */
package com.tmall.wireless.hd.module.itemlist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.TMSearchType;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ProductItem;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.detials.TMHDItemDetialsActivity;
import com.tmall.wireless.hd.module.shop.TMHDShopActivity;
import com.tmall.wireless.hd.widget.TMHDHorizontalListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TMHDItemsGridsAvtivity extends BaseActivity {

	Context context = this;
	public int screenWidth;
	public int screenHeight;
	public float screenDensity;
	public int screenDensityDpi;

	public String subCategoryId;
	ViewPager pager;
	public ArrayList<ArrayList<ProductItem>> items;
	LinearLayout catBarDivider;
	TMHDtextItemsModel model2;
	public LinearLayout hList;
	private ImageView animButton;
	public TMHDHorizontalListView catBar;
	public TMHDHorizontalListView subCatList;
	public LinearLayout subCatBar;
	/**
	 * Stays -1 until a category has been tapped; the sort buttons replay a click at this index.
	 */
	int lastCatIndex = -1;
	int lastSubCatIndex = -1;
	private TextView catNameView;
	private ImageView backToCatButton;
	private LinearLayout backLayout;
	private String sellerId;
	private String taokeUnid;

	/**
	 * isFirstLoad is true until the bars are built from the very first result. isFirstPage is true
	 * while the next result should replace the grid rather than extend it.
	 */
	private boolean isFirstLoad = true;
	boolean isFirstPage = true;

	public Button sortDeButton;
	public Button sortNumButton;

	public Button sortPrcButton;

	/**
	 * Shared by all three sort buttons. It is 1 after the price or number button applies its own
	 * sort, 2 after the default button is pressed, and 0 otherwise; category taps reset it to 0.
	 */
	int sortMode = 0;

	public CategoryAdapter2 subCategoryAdapter;
	public CategoryAdapter categoryAdapter;
	public TMHDHorizontalListView brandsBar;
	public LinearLayout brandsBarDivider;
	public BrandAdapter brandAdapter;
	int pageIndex = 0;
	public String categoryId = null;
	public String categoryName;
	public String keyword = null;
	public String shopId;
	public ArrayList<View> views = new ArrayList<View>();
	public PageAdapter pageAdapter = new PageAdapter(context);
	public ImagePoolBinder imageBinder;

	/**
	 * brandsLoaded turns true once the category bar gets its first list, and subCatLoaded once the
	 * sub-category bar does; see updateCatBar.
	 */
	boolean brandsLoaded = false;
	boolean subCatLoaded = false;
	public String searchKeyword;
	public static int shownState = 0;
	public static int hiddenState = 1;
	/**
	 * This field is static, so it outlives this screen; onDestroy puts it back to 0.
	 */
	public static int currentState = 0; // 0-shown, 1-hidden

	GestureDetector gestureDetector;
	private TMSearchType searchType;

	/**
	 * Hides or shows the title, price and original price in all eight cells of one page. INVISIBLE
	 * keeps the cells' size, so the grid does not reflow. Every page view must contain item1 to
	 * item8, each holding these three texts.
	 */
	public static void setItemInfoVisible(boolean b, View v) {
		LinearLayout array[] = {

		(LinearLayout) v.findViewById(R.id.item1), (LinearLayout) v.findViewById(R.id.item2),
				(LinearLayout) v.findViewById(R.id.item3), (LinearLayout) v.findViewById(R.id.item4),
				(LinearLayout) v.findViewById(R.id.item5), (LinearLayout) v.findViewById(R.id.item6),
				(LinearLayout) v.findViewById(R.id.item7), (LinearLayout) v.findViewById(R.id.item8) };

		if (b == true) {
			for (int i = 0; i < 8; i++) {

				TextView title = (TextView) array[i].findViewById(R.id.title);
				title.setVisibility(View.VISIBLE);
				title = (TextView) array[i].findViewById(R.id.price);
				title.setVisibility(View.VISIBLE);
				title = (TextView) array[i].findViewById(R.id.orign_price);
				title.setVisibility(View.VISIBLE);

			}
		} else {
			for (int i = 0; i < 8; i++) {
				TextView title = (TextView) array[i].findViewById(R.id.title);
				title.setVisibility(View.INVISIBLE);
				title = (TextView) array[i].findViewById(R.id.price);
				title.setVisibility(View.INVISIBLE);
				title = (TextView) array[i].findViewById(R.id.orign_price);
				title.setVisibility(View.INVISIBLE);

			}
		}
	}

	private View.OnClickListener animListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// hList's height decides the direction: a nonzero height collapses, zero restores.
			// With a height of 200, the pager slides from 0 to 200 px in 400 ms. After a 400 ms
			// delay, each page's pageLine2 rises from 0 to -100 (integer division).
			if (hList.getHeight() != 0) {
				for (int i = 0; i < pager.getChildCount(); i++) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat((LinearLayout) pager.getChildAt(i).findViewById(R.id.pageLine2),
							"translationY", 0, -hList.getHeight() / 2);
					animator1.setDuration(400);
					animator1.setStartDelay(400);
					animator1.start();

				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(pager, "translationY", 0, hList.getHeight());
				animator.setDuration(400);
				animator.start();
				for (int i = 0; i < pager.getChildCount(); i++) {

					setItemInfoVisible(false, pager.getChildAt(i));
				}
				currentState = hiddenState;
			} else {
				for (int i = 0; i < pager.getChildCount(); i++) {
					ObjectAnimator animator1 = ObjectAnimator.ofFloat((LinearLayout) pager.getChildAt(i).findViewById(R.id.pageLine2),
							"translationY", -hList.getHeight(), 0);
					animator1.setDuration(400);
					animator1.setStartDelay(400);
					animator1.start();
					pageAdapter.notifyDataSetChanged();

				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(pager, "translationY", hList.getHeight(), 0);
				animator.setDuration(400);
				animator.start();
				for (int i = 0; i < pager.getChildCount(); i++) {

					setItemInfoVisible(true, pager.getChildAt(i));
				}
				currentState = shownState;
			}

		}
	};

	/**
	 * 重置列表位置
	 */
	public void resetBarPositions() {

		// Snaps each attached page's pageLine2 up by half of hList's height with zero duration,
		// and hides the item texts, without moving the pager itself. Pages the pager creates later
		// are not touched. The float cast keeps the half pixel, so a height of 201 gives -100.5.
		for (int i = 0; i < pager.getChildCount(); i++) {

			ObjectAnimator animator1 = ObjectAnimator.ofFloat((LinearLayout) pager.getChildAt(i).findViewById(R.id.pageLine2),
					"translationY", 0, -(float) hList.getHeight() / 2);
			animator1.setDuration(0);
			animator1.setStartDelay(0);
			animator1.start();
			setItemInfoVisible(false, pager.getChildAt(i));
		}
	}

	/**
	 * 隐藏列表
	 */
	public void hideFilterBar() {
		// The single-value form animates from the pager's current translationY, so calling this
		// while already hidden leaves the pager in place. Item texts and currentState change only
		// when hList has a height.
		ObjectAnimator animator = ObjectAnimator.ofFloat(pager, "translationY", hList.getHeight());
		animator.setDuration(400);
		animator.start();
		for (int i = 0; i < pager.getChildCount(); i++) {

			ObjectAnimator animator1 = ObjectAnimator.ofFloat((LinearLayout) pager.getChildAt(i).findViewById(R.id.pageLine2),
					"translationY", 0, -(float) hList.getHeight() / 2);
			animator1.setDuration(400);
			animator1.setStartDelay(400);
			animator1.start();
			if (hList.getHeight() != 0) {
				setItemInfoVisible(false, pager.getChildAt(i));
			}
		}

		if (hList.getHeight() != 0) {

			currentState = hiddenState;
		}
	}

	/**
	 * 显示列表
	 */
	public void showFilterBar() {
		// pageLine2 is animated from 0 to 0, which puts it back at rest after the 400 ms delay.
		// Item texts are shown even when hList has no height, but currentState changes only when
		// it has one.
		ObjectAnimator animator = ObjectAnimator.ofFloat(pager, "translationY", hList.getHeight(), 0);
		animator.setDuration(400);
		animator.start();
		for (int i = 0; i < pager.getChildCount(); i++) {

			ObjectAnimator animator1 = ObjectAnimator.ofFloat((LinearLayout) pager.getChildAt(i).findViewById(R.id.pageLine2),
					"translationY", 0, 0);
			animator1.setDuration(400);
			animator1.setStartDelay(400);
			animator1.start();
			setItemInfoVisible(true, pager.getChildAt(i));
		}
		if (hList.getHeight() != 0) {

			currentState = shownState;
		}
	}

	private View.OnClickListener priceSortListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// Each sort button first empties the grid, then replays the category click at
			// lastCatIndex. sortMode is read before that replay, which sets it to 0, and is
			// assigned again afterwards. Pressing price twice applies "pd", then "d".
			pageAdapter.setItems(null);
			pageAdapter.notifyDataSetChanged();

			if (sortMode == 1) {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "d");
				sortMode = 0;
				sortNumButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_xlarge), null);

			} else {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "pd");
				sortMode = 1;
				sortNumButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_press), null);

			}
			if (pager != null)
				pager.setCurrentItem(0);
		}
	};

	private View.OnClickListener defaultSortListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			pageAdapter.setItems(null);
			pageAdapter.notifyDataSetChanged();

			// Both branches reload with "d"; this button only toggles sortMode between 0 and 2,
			// along with its own pressed background.
			if (sortMode == 0) {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "d");
				sortMode = 2;

				Drawable d = getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_xlarge);

				sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
				arg0.setBackgroundResource(R.drawable.tmall_screen_left_button_press);

				sortNumButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_press), null);
			} else {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "d");
				sortMode = 0;
				arg0.setBackgroundResource(0);
				sortNumButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_press), null);

			}
			if (pager != null)
				pager.setCurrentItem(0);
		}

	};

	private View.OnClickListener numSortListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			pageAdapter.setItems(null);
			pageAdapter.notifyDataSetChanged();

			// Applies "hotsell", or "d" when pressed again. In searchMode 3 the model turns
			// "hotsell" into "coefp" and "d" into "hotsell".
			if (sortMode == 1) {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "d");
				sortMode = 0;
				arg0.setBackgroundResource(0);
				sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_press), null);

			} else {
				catBar.performItemClick(null, lastCatIndex, lastCatIndex);
				model2.applyFilter("-1", "hotsell");
				sortMode = 1;
				arg0.setBackgroundResource(R.drawable.tmall_screen_left_button_press);

				Drawable d = getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_xlarge);
				sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
			}
			if (pager != null)
				pager.setCurrentItem(0);
		}

	};
	private AdapterView.OnItemClickListener catBarListener = new AdapterView.OnItemClickListener() {
		// Acts only on a view that is not already selected. The selection moves only when the bar
		// already has a selected view. A successful read of "cat_id" then empties the grid, sets
		// that category and reloads with sort "d". It also swaps the category bar for the
		// sub-category list, titled from the model's "q" parameter.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			sortMode = 0;

			if (!view.isSelected()) {
				if (catBar.getSelectedView() != null) {
					catBar.setSelectedPositionNoCallback(position);
					catBar.getSelectedView().setSelected(false);
					view.setSelected(true);
					categoryAdapter.setSelected(position);
					lastCatIndex = position;
				}
				try {
					// getString throws JSONException when the row has no "cat_id", and the empty
					// catch below then leaves the bar unchanged.
					String flag = categoryAdapter.categories.getJSONObject(position).getString("cat_id");
					if (flag != null) {
						pageAdapter.setItems(null);
						pageAdapter.notifyDataSetChanged();
						model2.setCategory(flag);

						model2.applyFilter("-1", "d");

						if (sortMode == 1) {
							sortMode = 0;
						}

						catBar.setVisibility(View.GONE);
						subCatList.setVisibility(View.VISIBLE);
						catNameView.setText(model2.listParams.getParam("q"));
					} else if (position == 0) {
						model2.setCategory("-1");
						if (keyword == null) {
							keyword = model2.listParams.getParam("q");
							System.out.println(keyword);
							categoryId = model2.listParams.getParam("cat");
							System.out.println(categoryId);
						}
						model2.listParams.remove("q");
						model2.applyFilter("-1", "d");
						if (sortMode == 1) {
							sortMode = 0;
						}
						catBar.setVisibility(View.GONE);
						subCatList.setVisibility(View.VISIBLE);
						catNameView.setText(keyword);

					}

				} catch (JSONException e) {

				}
			}

		}
	};

	private AdapterView.OnItemClickListener subCatListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A tap on the already selected sub-category only scrolls the list to that view's left
			// edge, but the reload below runs either way.
			if (!view.isSelected()) {
				if (subCatList.getSelectedView() != null) {
					subCatList.setSelectedPositionNoCallback(position);
					subCatList.getSelectedView().setSelected(false);
					view.setSelected(true);
					subCategoryAdapter.setSelectedIndex(position);
					lastSubCatIndex = position;
				}
			} else {
				subCatList.scrollTo((((TextView) view).getLeft()), 1);
			}

			try {
				resetBarPositions();
				// getString throws JSONException for a row without "cat_id". The empty catch then
				// skips the reload, after the pages have already been reset.
				String flag = subCategoryAdapter.categories.getJSONObject(position).getString("cat_id");

				if (flag != null) {
					model2.setCategory(flag);
					if (sortMode == 1) {
						sortMode = 0;
					}
					model2.applyFilter("-1", "d");

				} else if (position == 0) {
					model2.setCategory("-1");

					model2.listParams.remove("q");
					model2.applyFilter("-1", "d");
					if (sortMode == 1) {
						sortMode = 0;
					}
				}
			} catch (JSONException e) {

			}

		}
	};
	private AdapterView.OnItemClickListener brandsListener = new AdapterView.OnItemClickListener() {
		// Toggles the tapped brand and redraws the bar so the highlights follow. It then reloads
		// with the joined brand ids and a null sort, so the current sort stays. A JSONException
		// from selectBrand leaves the selection as it was, yet the reload still runs; in
		// searchMode 3 applyFilter ignores the brand argument.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			resetBarPositions();

			try {
				if (!brandAdapter.isSelected(position)) {
					brandAdapter.selectBrand(position);
				} else {
					brandAdapter.deselectBrand(position);
				}
			} catch (JSONException e) {
			}
			brandAdapter.notifyDataSetChanged();

			model2.applyFilter(brandAdapter.getSelectedNames(), null);
		}

	};

	/**
	 * Reset search params
	 * 
	 */
	private View.OnClickListener catBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Three separate checks on the search type. Code 3 clears the category and reloads in
			// the sub-category view; code 1 replays the category click; code 2 restores the
			// keyword as "q" and reloads. Any other code does nothing.
			if (searchType.getCode() == 3) {
				model2.setCategory("-1");

				model2.applyFilter("-1", "d");
				catBar.setVisibility(View.GONE);
				subCatList.setVisibility(View.VISIBLE);
				pager.setCurrentItem(0);
			}
			if (searchType.getCode() == 1) {

				model2.setCategory("-1");

				// Passes catBar itself as the clicked view so the category click logic runs for
				// lastCatIndex; that click loads the list once, and only for a view not selected.
				catBar.setSelected(false);
				catBarListener.onItemClick(null, catBar, lastCatIndex, lastCatIndex);

			} else if (searchType.getCode() == 2) {
				catBar.setVisibility(View.GONE);
				subCatList.setVisibility(View.VISIBLE);
				catNameView.setText(keyword);
				model2.setCategory("-1");
				// Sets "q" back to the keyword read when the screen opened, undoing the removal
				// done on category taps.
				model2.listParams.remove("q");
				model2.listParams.putParam("q", keyword);
				model2.applyFilter("-1", "d");
				pager.setCurrentItem(0);
			}

		}
	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			pageIndex = arg0;
			if (arg0 + 1 == pageAdapter.getCount()) {

				if (searchType.getCode() == 2) {
					model2.loadSellerItems();

				} else if (searchType.getCode() == 3) {

					model2.loadSubCategoryItems();
				}
			} else {
				if (arg0 + 2 == pageAdapter.getCount()) {
					if (searchType.getCode() == 2) {
						model2.loadSellerItems();

					} else if (searchType.getCode() == 3) {

						model2.loadSubCategoryItems();
					}
				}

			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}

	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Drops the rows and resets pageIndex before finishing; System.gc is only a request to
			// the runtime.
			items = null;
			System.gc();
			pageIndex = 0;
			finish();

		}
	};
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		// Returning true from onDown is what makes GestureDetector deliver the rest of the
		// gesture, including onScroll.
		public boolean onDown(MotionEvent e) {

			return true;
		}

		// 用户按下屏幕就会触发；
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		// 用户抬起手指会触发的事件
		public boolean onSingleTapUp(MotionEvent e) {

			return super.onSingleTapUp(e);
		}

		// 手指按在持续移动，滚屏，它会一直触发；
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Show the animation
			if (distanceY < 0) {
				if (hList.getHeight() == 0) {
					showFilterBar();
				}

			} else if (distanceY > 0) {
				if (hList.getHeight() != 0) {
					hideFilterBar();
				}
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		// 用户长按屏幕，就会触发；
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		// 由用户手指滑动引起的轻微甩动触发；
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returns false so the ViewPager still gets the touch and can page; the detector only
			// watches.
			gestureDetector.onTouchEvent(motionEvent);
			return false;
		}
	};

	@Override
	protected boolean handleMessageData(int what, Object data) {
		// 101, 1010 and 1011 are the request ids the model passes for list search, sub-category
		// items and seller items, and all three lead to onItemsLoaded. 10009 opens item details
		// and 20000 opens a shop, each with data's string value. Every id, known or not, is
		// reported as handled.
		switch (what) {
		case 101:
			onItemsLoaded((ArrayList<ProductItem>) data);
			break;
		case 1010:
			onItemsLoaded((ArrayList<ProductItem>) data);
			break;
		case 1011:
			onItemsLoaded((ArrayList<ProductItem>) data);
			break;
		case 10009:

			Intent intent = new Intent();
			intent.setClass(this, TMHDItemDetialsActivity.class);
			intent.putExtra("key_intent_item_id", String.valueOf(data));

			startActivity(intent);
			break;
		case 20000:
			Intent intent2 = new Intent();
			intent2.putExtra("key_intent_seller_id", String.valueOf(data));
			intent2.setClass(this, TMHDShopActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		return true;
	}

	// 画面展示数据，然后显示
	public void onItemsLoaded(ArrayList<ProductItem> data) {
		// On the very first result, the bars are built and the grid is filled. A later replacing
		// result with no rows only clears isFirstPage, leaving the grid as it was. After a
		// category tap, a non-empty answer also refreshes the category bars.
		if (isFirstPage) {
			items = ProductItem.groupIntoRows(data);

			if (isFirstLoad) {

				isFirstPage = false;
				initBars();
				refreshItems();
			} else {
				if (items == null || items.size() == 0) {
					isFirstPage = false;
				} else {
					refreshItems();
					pageIndex = 0;
					initBars();
					// After a category tap, the answer brings the tapped category's sub-categories.
					if (lastCatIndex != -1) {
						updateCatBar();
					}
					isFirstPage = false;
				}
			}
		} else {
			// Appending needs items from an earlier replacing result; the same adapter then gets
			// the longer list.
			items.addAll(ProductItem.groupIntoRows(data));
			pageAdapter.setItems(items);
			pageAdapter.notifyDataSetChanged();
		}

	}

	// 创建图片加载器
	@Override
	protected void initLayout() {
		// binder, from the base activity, feeds the item pages with a fade-in. imageBinder is a
		// separate pool for brand logos, recycled and destroyed on its own.
		binder = new ImagePoolBinder(R.anim.image_fade_in, "shopitems_binder_default", this.getApplication(), 1, 2);
		imageBinder = new ImagePoolBinder("shopitems_binder_default", this.getApplication(), 1, 2);

	}

	/**
	 * Builds the screen and wires every listener. It needs model to have been set by refresh(),
	 * and it must run before loadBySearchType, which writes into catNameView.
	 */
	public void setupActionBar() {
		setContentView(R.layout.tm_items_showpage);
		brandAdapter = new BrandAdapter(context);
		categoryAdapter = new CategoryAdapter(context);
		subCategoryAdapter = new CategoryAdapter2(context);
		pageAdapter = new PageAdapter(context);
		gestureDetector = new GestureDetector(TMHDItemsGridsAvtivity.this, gestureListener);
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setOnTouchListener(touchListener);

		sortDeButton = (Button) this.findViewById(R.id.sortBntDe);
		sortDeButton.setOnClickListener(defaultSortListener);

		sortNumButton = (Button) this.findViewById(R.id.sortBntNum);
		sortNumButton.setOnClickListener(numSortListener);
		sortMode = 0;
		sortPrcButton = (Button) this.findViewById(R.id.sortBntprc);
		sortPrcButton.setOnClickListener(priceSortListener);
		subCatList = (TMHDHorizontalListView) this.findViewById(R.id.Hlist2);
		subCatList.setOnItemClickListener(subCatListener);
		catBar = (TMHDHorizontalListView) this.findViewById(R.id.tmhd_detial_catbar);
		catBar.setOnItemClickListener(catBarListener);
		catBarDivider = (LinearLayout) this.findViewById(R.id.tmhd_catbar_divider);
		brandsBar = (TMHDHorizontalListView) this.findViewById(R.id.tmhd_detial_brandsbar);
		brandsBarDivider = (LinearLayout) this.findViewById(R.id.tmhd_brandsbar_divider);
		brandsBar.setOnItemClickListener(brandsListener);

		pageAdapter.setImageBinder(binder);
		pageAdapter.setModel((TMHDtextItemsModel) model);
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		animButton = (ImageView) this.findViewById(R.id.anmibutton);
		animButton.setOnClickListener(animListener);
		hList = (LinearLayout) this.findViewById(R.id.Hlist);

		catNameView = (TextView) this.findViewById(R.id.cat_name_tv);
		subCatBar = (LinearLayout) this.findViewById(R.id.tmhd_detial_subcatbar);
		backToCatButton = (ImageView) this.findViewById(R.id.tmhd_itemlist_backto_catbar);
		backToCatButton.setOnClickListener(catBackListener);
		backLayout = (LinearLayout) this.findViewById(R.id.tmhd_itemlist_back);

		backLayout.setOnClickListener(backListener);

		// Starts with the default sort button drawn pressed and the price icon in its resting
		// form.
		sortDeButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tmall_screen_left_button_press));
		Drawable d = context.getResources().getDrawable(R.drawable.tmall_screen_icon_sort2_xlarge);
		sortPrcButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);

	}

	// 创建数据模型
	@Override
	public void refresh() {
		// model2 aliases model under its concrete type. onCreate calls model2.initLoaders, so this
		// must have run first.
		model = new TMHDtextItemsModel(context);
		model2 = (TMHDtextItemsModel) model;
	}

	/**
	 * Initiate items information base on search type
	 */
	private void loadBySearchType() {

		// The intent's search type decides which parameter set and loader the search uses. Code 1
		// is list search with "cat" and "q"; code 2 is seller items with "q" in the paging
		// parameters; code 3 is shop items with optional "catId" and "q" plus "uid" and "shopId".
		// The same code later picks what the category-back button does.
		searchType = TMSearchType.fromLabel(getExtraString("key_intent_search_type"));

		switch (searchType.getCode()) {
		case 1:
			categoryId = this.getExtraString("key_intent_search_category_id");
			categoryName = this.getExtraString("key_intent_search_category");
			keyword = this.getExtraString("key_intent_search_key");
			// The title prefers the category name and falls back to the keyword.
			if (categoryName != null) {
				catNameView.setText(categoryName);
			} else {
				catNameView.setText(keyword);
			}
			shopId = this.getExtraString("key_intent_search_shop_id");
			sellerId = getExtraString("key_intent_search_seller_id");
			taokeUnid = getExtraString("taoke_unid");
			model2.listParams.putParam("cat", categoryId);
			model2.listParams.putParam("q", keyword);
			model2.loadItems();
			break;
		case 2:
			keyword = this.getExtraString("key_intent_search_key");
			catNameView.setText(keyword);
			model2.pagingParams.putParam("q", keyword);
			model2.loadSellerItems();
			break;
		case 3:
			sellerId = this.getExtraString("key_intent_search_seller_id");
			shopId = this.getExtraString("key_intent_search_shop_id");
			searchKeyword = this.getExtraString("key_intent_search_key");
			String tempName = getExtraString("key_intent_search_category");
			// Here the keyword wins when it is not blank; otherwise the category name is shown.
			if (searchKeyword != null && !searchKeyword.trim().equals("")) {
				catNameView.setText(searchKeyword);
			} else {
				catNameView.setText(tempName);
			}
			subCategoryId = getExtraString("key_intent_search_category_id");
			if (subCategoryId != null) {
				model2.queryParams.putParam("catId", subCategoryId);
			}
			if (searchKeyword != null) {
				model2.queryParams.putParam("q", searchKeyword);
			}
			model2.queryParams.putParam("uid", sellerId);
			model2.queryParams.putParam("shopId", shopId);
			model2.loadSubCategoryItems();
			break;
		default:
			break;
		}

	}

	// 瀑布流刷新
	public void refreshItems() {
		// With no rows nothing changes, and the progress dialog stays. Otherwise the image caches
		// are flushed and recycled, and a new PageAdapter is installed so the pager rebuilds its
		// pages from the new rows.
		if (items.size() >= 1) {
			binder.setDelayTime(600);
			binder.flushCache2Img();
			binder.flushImg2Cache();
			binder.recycle();

			pageAdapter = null;
			pageAdapter = new PageAdapter(this);

			pageAdapter.setImageBinder(binder);
			pageAdapter.setModel((TMHDtextItemsModel) model);
			pageAdapter.setItems(items);
			pager.setAdapter(pageAdapter);
			pageAdapter.notifyDataSetChanged();
			dismissProgress();

		}
	}

	/**
	 * Set up the category and brand bars once, on the first load
	 */
	public void initBars() {
		JSONArray cats = model2.itemsLoader.getSubCategories();
		JSONArray brands = model2.brands;
		// Runs once only. When the first result has neither sub-categories nor brands, the toggle
		// button shows the disclose icon and stops taking clicks. updateBrandBar turns clicks back
		// on whenever brands are present.
		if (isFirstLoad) {
			if (cats == null || cats.length() == 0) {
				if (brands == null || brands.length() == 0) {
					animButton.setImageResource(R.drawable.tmall_screen_disclose);
					animButton.setClickable(false);
				}
			}
			updateCatBar();
			updateBrandBar();

			isFirstLoad = false;
		}

	}

	/**
	 * Fills the bars in stages. The first non-empty list goes to the category bar, the next one
	 * (after a category tap) to the sub-category bar, and any later list is ignored. An empty list
	 * hides the bars only before either has been filled. Example: 5 categories, then 3 after a
	 * tap, puts 5 on catBar and 3 on subCatList.
	 */
	public void updateCatBar() {
		JSONArray cats = model2.itemsLoader.getSubCategories();
		if (cats == null || cats.length() == 0) {
			if (!subCatLoaded && !brandsLoaded) {
				subCatBar.setVisibility(View.GONE);
				catBar.setVisibility(View.GONE);
				catBarDivider.setVisibility(View.GONE);
			}
		} else {
			if (!brandsLoaded) {
				catBar.setVisibility(View.VISIBLE);
				catBarDivider.setVisibility(View.VISIBLE);

				categoryAdapter.setCategories(cats);
				catBar.setAdapter(categoryAdapter);
				brandsLoaded = true;
				subCatBar.setVisibility(View.GONE);
			} else {
				if (!subCatLoaded) {
					catBar.setVisibility(View.GONE);
					catBarDivider.setVisibility(View.VISIBLE);
					subCatBar.setVisibility(View.VISIBLE);
					subCategoryAdapter.setCategories(cats);
					subCatList.setAdapter(subCategoryAdapter);
					subCatLoaded = true;
				}
			}
		}
	}

	/**
	 * Missing or empty brands hide the brand bar and its divider. Otherwise the bar shows, the
	 * toggle button becomes clickable, and the bar is bound to model2.brands.
	 */
	public void updateBrandBar() {
		if (model2.brands == null || model2.brands.length() == 0) {
			brandsBar.setVisibility(View.GONE);
			brandsBarDivider.setVisibility(View.GONE);
		} else {
			animButton.setClickable(true);
			brandsBar.setVisibility(View.VISIBLE);
			brandsBarDivider.setVisibility(View.VISIBLE);
			imageBinder.recycle();
			brandAdapter.setImageBinder(imageBinder);
			brandAdapter.setBrands(model2.brands);
			brandsBar.setAdapter(brandAdapter);
			brandAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The progress dialog stays until refreshItems gets rows or showError dismisses it;
		// onResume only dismisses it after the first load.
		showProgress("正在载入列表");
		model2.initLoaders();
		initDisplayMetrics();
		setupActionBar();
		loadBySearchType();

	}

	@Override
	protected void onDestroy() {

		model2 = null;
		// currentState is static, so it is put back to the shown state here for the next instance.
		currentState = 0;

		imageBinder.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// isFirstLoad turns false only in initBars, so returning to the screen after the first
		// result clears any progress dialog still showing.
		if (!isFirstLoad) {
			dismissProgress();
		}
		super.onResume();
	}

	public void initDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Raw pixel size and density of the default display.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		screenDensityDpi = dm.densityDpi;
	}

}

package com.tmall.wireless.hd.module.itemlist;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.ProductItem;

import java.util.ArrayList;

/**
 * Pages of the product grid: each row of items (ProductItem.groupSize, 8) fills one page of two
 * lines of four cells, item1 to item8. A tap on an item sends 10009 with its id, a tap on a shop
 * 20000 with its uid, through the model to the screen.
 */
public class PageAdapter extends PagerAdapter {

	private static final int[] CELLS = { R.id.item1, R.id.item2, R.id.item3, R.id.item4,
			R.id.item5, R.id.item6, R.id.item7, R.id.item8 };

	private final Context context;
	private ArrayList<ArrayList<ProductItem>> items;
	private ImagePoolBinder imageBinder;
	private TMHDtextItemsModel model;
	private int selectedPage;

	public PageAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<ArrayList<ProductItem>> items) {
		this.items = items;
	}

	public void setImageBinder(ImagePoolBinder imageBinder) {
		this.imageBinder = imageBinder;
	}

	public void setModel(TMHDtextItemsModel model) {
		this.model = model;
	}

	/** The page the user is on. */
	public void select(int position) {
		selectedPage = position;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.tm_items_page, container, false);
		ArrayList<ProductItem> row = items.get(position);
		for (int i = 0; i < CELLS.length; i++) {
			View cell = page.findViewById(CELLS[i]);
			if (i < row.size()) {
				bindCell(cell, row.get(i));
			} else {
				cell.setVisibility(View.INVISIBLE);
			}
		}
		container.addView(page);
		return page;
	}

	private void bindCell(View cell, final ProductItem item) {
		((TextView) cell.findViewById(R.id.title)).setText(item.getTitle());
		TextView price = (TextView) cell.findViewById(R.id.price);
		TextView origin = (TextView) cell.findViewById(R.id.orign_price);
		if (item.getItemId() != null) {
			String unit = context.getString(R.string.tm_str_search_price_unit);
			price.setText(unit + item.getSalePrice());
			origin.setText(unit + item.getPrice());
			origin.setPaintFlags(origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// a shop: its item count in place of a price
			price.setText(item.getPrice());
		}
		if (imageBinder != null) {
			imageBinder.setImageDrawable(item.getPicPath(), (ImageView) cell.findViewById(R.id.item_pic));
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getItemId() != null) {
					model.notifyListener(10009, item.getItemId());
				} else {
					model.notifyListener(20000, item.getUid());
				}
			}
		});
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt on every change, so emptying or replacing the rows shows at once. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

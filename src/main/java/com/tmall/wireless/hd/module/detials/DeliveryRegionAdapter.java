/*
 * Spinner-style adapter that shows one DeliveryRegion name per row, taken from its own regions
 * list. It passes the list to ArrayAdapter but overrides getCount, getItem and getView to read
 * regions directly. setRegions and clearItems refill that same list in place and then notify
 * observers, so the adapter never swaps in a new list object while one exists.
 */
package com.tmall.wireless.hd.module.detials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRegionAdapter<T> extends ArrayAdapter {

	protected LayoutInflater inflater;

	/**
	 * Null when the adapter is built with the one-argument constructor. getRegion and getCount
	 * then return null and 0, and the first setRegions or clearItems call creates an empty list.
	 */
	private List<DeliveryRegion> regions; // 记录所有的分类信息

	private int selectedPosition = -1;

	private boolean selectable = true;

	/**
	 * 新建一个分类适配器
	 */
	public DeliveryRegionAdapter(Context context) {
		this(context, null);
	}

	/**
	 * 新建一个分类适配器
	 * @param regions	分类列表
	 */
	public DeliveryRegionAdapter(Context context, List<DeliveryRegion> regions) {
		super(context, R.layout.simple_spinner_item, regions);
		this.regions = regions;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 替换原有的分类列表
	 * @param newItems null等同于clear()
	 */
	private void replaceItems(List<DeliveryRegion> newItems) {
		// Does nothing when regions is null; otherwise it empties the list and copies in the
		// elements of newItems instead of keeping the caller's reference.
		if (regions != null) {
			regions.clear();
			if (newItems != null) {
				regions.addAll(newItems);
			}
		}
	}

	/**
	 * 取得指定索引位的分类信息
	 */
	public DeliveryRegion getRegion(int position) {
		// The position is not range-checked here; an index outside the list throws from List.get.
		return regions != null ? regions.get(position) : null;
	}

	/** 清空分类列表缓存 */
	public void clearItems() {
		// Creates the list if it is missing, so after this call the adapter always holds an empty,
		// non-null list.
		if (regions == null) {
			regions = new ArrayList<DeliveryRegion>();
		}
		regions.clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 更新Adapter的Regions
	 * @param newItems	要使用到的Regions
	 */
	public void setRegions(List<DeliveryRegion> newItems) {
		// Makes sure a list exists first, because replaceItems skips a null list. For example,
		// passing three regions drops the old entries, appends the three and redraws.
		if (regions == null) {
			regions = new ArrayList<DeliveryRegion>();
		}
		if (newItems == null) {
			regions.clear();
		} else {
			replaceItems(newItems);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return regions != null ? regions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRegion(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when one is given and inflates simple_spinner_item only for a
		// fresh row.
		if (v == null) {
			v = inflater.inflate(R.layout.simple_spinner_item, parent, false);
		}
		TextView nameTv = (TextView) v.findViewById(R.id.item_id);
		DeliveryRegion r = getRegion(position);
		// A null entry leaves the row's text as it was.
		if(r != null){
			StringBuffer nameText = new StringBuffer(r.getRegionName());
			nameTv.setText(nameText);
		}
		return v;
	}

}

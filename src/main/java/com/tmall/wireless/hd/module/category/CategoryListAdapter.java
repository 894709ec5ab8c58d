/*
 * Feeds a flat list of CategoryItem rows to a list view. Each recycled row shows the item's class
 * name. The row is also tagged with its item so click handlers can read it back.
 */
package com.tmall.wireless.hd.module.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list: setItems copies into it rather than keeping the caller's list.
     */
    private List<CategoryItem> items = new ArrayList<CategoryItem>();
    private LayoutInflater inflater;

    public CategoryListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }
    
    public CategoryItem getItemAt(int location){
        return this.items.get(location);
    }

    public void setItems(List<CategoryItem> data) {
        // A null or empty argument keeps the current items. The change is still notified, so this
        // method cannot clear the list.
        if (data != null && data.size() > 0) {
            this.items.clear();
            this.items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so it changes whenever the items change.
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        CategoryListViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise its holder comes
        // back from the plain tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tmall_tree_list_last_child_item, null);
            holder = new CategoryListViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tmall_tree_list_last_child_name);
            holder.tipView = (ImageView) convertView.findViewById(R.id.tmall_tree_list_last_child_right_tip);
            convertView.setTag(holder);
        } else {
            holder = (CategoryListViewHolder) convertView.getTag();
        }
        CategoryItem item =  getItemAt(arg0);
        holder.nameView.setText(item.className);
        // This keyed tag is separate from the holder tag, so a click handler can fetch the item
        // with the same resource id.
        convertView.setTag(R.id.tmall_cat_list_lastchild_layout, item);
        return convertView;
    }

}

/*
 * Drives an expandable category tree in which group 0 is always an international-brands section
 * and later groups map to CategoryItem entries shifted by one. Group 0 has a single child, a grid
 * of every brand built with InterBrandAdapter. Other groups list their category's children as
 * plain rows. Group headers are recycled per group type through TreeGroupViewHolder, while child
 * views are inflated fresh on each call.
 */
package com.tmall.wireless.hd.module.category;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.CategoryItem;
import com.tmall.wireless.hd.datatype.InternationalBrand;
import com.tmall.wireless.hd.widget.treelist.GroupItemView;

import java.util.List;

public class CategoryTreeAdapter extends BaseExpandableListAdapter {

    /**
     * May be null, in which case getGroupCount reports only the brands group.
     */
    private List<CategoryItem> categories;
    /**
     * Stays null until setIntlBrands is called; the brand grid then shows zero items.
     */
    private List<InternationalBrand> intlBrands = null;
    private LayoutInflater inflater;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImagePoolBinder imageBinder;

    public CategoryTreeAdapter(Context context, List<CategoryItem> categories, AdapterView.OnItemClickListener listener,ImagePoolBinder imageBinder) {
        this.context = context;
        this.categories = categories;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemClickListener = listener;
        this.imageBinder = imageBinder;
    }

    public void setCategories(List<CategoryItem> categories) {
        // When a different list is already held, its contents are replaced and the same list
        // object is kept. The identity check matters because clearing the held list first would
        // also empty a caller passing that same list. The first assignment just stores the
        // reference.
        if (this.categories != null && this.categories != categories) {
            this.categories.clear();
            this.categories.addAll(categories);
        } else {
            this.categories = categories;
        }
        notifyDataSetChanged();
    }

    public void setIntlBrands(List<InternationalBrand> intlBrands) {
        this.intlBrands = intlBrands;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int gPosition, int cPosition) {
        // Group 0 ignores cPosition and returns the whole brand list as its one child.
        if (gPosition == 0) {
            return intlBrands;
        } else {
            CategoryItem parentItem = (CategoryItem) getGroup(gPosition);
            return parentItem.getChildren().get(cPosition);
        }
    }

    @Override
    public long getChildId(int gPosition, int cPosition) {
        // For example, group 2, child 3 gives 2 * 10 + 3 = 23.
        return gPosition * 10 + cPosition;
    }
    
    private void bindChild(View view,CategoryItem item){
        TextView nameView = (TextView)view.findViewById(R.id.name);
        if (item != null) {
            nameView.setText(item.className);
        }
    }

    @Override
    public View getChildView(int gPosition, int cPosition, boolean paramBoolean, View convertView, ViewGroup parent) {
        View childView = null;
        // convertView is ignored, so a new grid and adapter are built each time this child is
        // shown.
        if(gPosition == 0){
            childView = inflater.inflate(R.layout.tmall_category_inter_brand_gridview, null);
            // The root of the inflated layout must be a GridView for the cast below to succeed.
            InterBrandAdapter mAdapter = new InterBrandAdapter(this.context, (List<InternationalBrand>)getChild(gPosition, cPosition),imageBinder);
            ((GridView)childView).setAdapter(mAdapter);
        }else{
            childView = inflater.inflate(R.layout.tmall_tree_list_child_item, null);
            CategoryItem item = (CategoryItem) getChild(gPosition, cPosition);
            bindChild(childView,item);
            // A category child row carries its group position as its view id and its CategoryItem
            // as its tag.
            childView.setId(gPosition);
            childView.setTag(item);
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The brands group always reports one child, the grid, even when there are no brands.
        if(groupPosition == 0)
            return 1;
        List<CategoryItem> children = ((CategoryItem)getGroup(groupPosition)).getChildren();
        return children == null ? 0 :children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(groupPosition == 0){
            return intlBrands;
        }else{
            // Category groups are offset by one, so group 1 maps to categories.get(0).
            return categories.get(groupToCategoryIndex(groupPosition));
        }
    }

    @Override
    public int getGroupCount() {
        return 1 + (categories != null ? categories.size() : 0);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    private int groupToCategoryIndex(int groupPosition){
       return groupPosition - 1; 
    }
    
    @Override
    public int getGroupType(int groupPosition) {
        // Two group types let the list recycle the brands header apart from category headers,
        // matching getGroupTypeCount.
        if(groupPosition == 0)
            return 0;
        return 1;
    }
    
    /**
     * Both branches build a GroupItemView; the holder is then given the name and icon views found
     * inside it.
     */
    private View bindGroup(int groupType,TreeGroupViewHolder holder){
        View view = null;
        if (groupType == 0) {
            view = new GroupItemView(this.context);
        } else {
            view = new GroupItemView(this.context);
        }
        TextView nameView = (TextView) view.findViewById(R.id.name);
        holder.iconView = (ImageView) view.findViewById(R.id.tree_group_imageview);
        holder.nameView = nameView;
        return view;
    }
    
    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        TreeGroupViewHolder holder;
        if (convertView == null) {
            holder = new TreeGroupViewHolder(this);
            convertView = bindGroup(groupType, holder);
            convertView.setTag(holder);
        } else {
            holder = (TreeGroupViewHolder) convertView.getTag();
        }
        Object item = getGroup(groupPosition);
        // The brands header uses a fixed label and icon. Category headers load the pad icon
        // through the image binder and carry their item as a keyed tag and their position as the
        // view id.
        if (groupType == 0) {
            holder.nameView.setText(R.string.tm_str_category_inter_brands);
            holder.iconView.setImageResource(R.drawable.tmall_category_inter_brand_icon);
        } else {
            imageBinder.setImageDrawable(((CategoryItem) item).getPadIcon(), holder.iconView);
            holder.nameView.setText(((CategoryItem) item).className);
            convertView.setTag(R.id.groupItem, item);
            convertView.setId(groupPosition);
        }
        // The background is reapplied on every call, so a recycled header always reflects the
        // current expanded state.
        if (isExpanded) {
            convertView.setBackgroundResource(R.color.red);
        } else {
            convertView.setBackgroundResource(R.drawable.tmall_tree_list_group_bg);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

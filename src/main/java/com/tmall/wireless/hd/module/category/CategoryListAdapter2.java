/*
 * Feeds shop categories to an expandable list on two levels: each top-level ShopCategory is a
 * group, and its sub-categories are the children. An entry named by tm_str_all_items is put at
 * index 0 whenever a list is supplied, so group positions run one ahead of the caller's list. Rows
 * reuse holders kept as view tags, and each row tags its category onto a view under that view's
 * id.
 */
package com.tmall.wireless.hd.module.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.shop.ShopCategory;
import com.tmall.wireless.hd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop cat adapter
 */
public class CategoryListAdapter2 extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * This list is changed in place: the constructor's list gets the extra entry, and
     * setCategories clears and refills it, so the caller's list object changes too.
     */
    List<ShopCategory> categories;

    public CategoryListAdapter2(Context context, List<ShopCategory> categories) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
        this.addAllCategory();
    }

    /**
     * Does nothing while categories is null. It runs after every fill, so each fill puts one fresh
     * entry at the front of the newly filled list.
     */
    private void addAllCategory() {
        if (categories != null) {
            ShopCategory allCategory = new ShopCategory(null);
            allCategory.setName(context.getString(R.string.tm_str_all_items));
            categories.add(0, allCategory);
        }
    }

    public ShopCategory getCategory(int groupPosition) {
        return categories == null ? null : categories.get(groupPosition);
    }

    public ShopCategory getSubCategory(int groupPosition, int childPosition) {
        ShopCategory category = getCategory(groupPosition);
        if (category != null) {
            List<ShopCategory> subCategories = category.getSubCategories();
            if (subCategories != null) {
                return subCategories.get(childPosition);
            }
        }
        return null;
    }

    /**
     * Clears the existing list instead of replacing the reference, so anyone else holding that
     * list sees the change. A null argument throws at addAll after the old contents are already
     * gone.
     */
    public void setCategories(List<ShopCategory> categories) {
        if (this.categories != null) {
            this.categories.clear();
        } else {
            this.categories = new ArrayList<ShopCategory>();
        }
        this.categories.addAll(categories);
        this.addAllCategory();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getSubCategory(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        System.currentTimeMillis();
        ChildViewHolder holder;
        View v;

        // A row is inflated only when no recycled view is offered; otherwise the holder saved as
        // its tag is reused. Either way the code below works on a holder bound to v.
        if (convertView == null) {
            v = inflater.inflate(R.layout.tm_shop_showcase_category_child_item, null);
            holder = new ChildViewHolder(CategoryListAdapter2.this);
            holder.text = (TextView) v.findViewById(R.id.shop_cate_child_item_text);
            holder.background = (RelativeLayout) v.findViewById(R.id.shop_cate_child_item_bg);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChildViewHolder) v.getTag();
        }

        ShopCategory category = getSubCategory(groupPosition, childPosition);
        if (category != null) {
            holder.text.setText(category.getName());
        }

        // The category is stored under the background view's id even when it is null, so code that
        // reads this tag gets the row's current category rather than one left over from a recycled
        // row.
        holder.background.setTag(holder.background.getId(), category);

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero when the position has no category or the category has no sub-category list;
        // a group with three sub-categories returns 3.
        return getCategory(groupPosition) == null || getCategory(groupPosition).getSubCategories() == null ? 0
                : categories.get(groupPosition).getSubCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        System.currentTimeMillis();
        GroupViewHolder holder;
        View v;
        if (convertView == null) {
            v = inflater.inflate(R.layout.tm_shop_showcase_category_parent_item, null);
            holder = new GroupViewHolder(CategoryListAdapter2.this);
            holder.leftView = v.findViewById(R.id.shop_cat_left);
            holder.title = (TextView) v.findViewById(R.id.shop_cate_parent_text);
            holder.expandIcon = (ImageView) v.findViewById(R.id.shop_cate_parent_exp);
            holder.divider = (ImageView) v.findViewById(R.id.shop_cate_div);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (GroupViewHolder) v.getTag();
        }

        // Group rows expect a non-null category at this position. A group without sub-categories
        // hides both the expand icon and the divider; otherwise the icon shows the up or down
        // arrow to match the expanded state.
        String catName = getCategory(groupPosition).getName();
        holder.title.setText(catName);
        ShopCategory category = getCategory(groupPosition);
        if (category.getSubCategories() == null || category.getSubCategories().size() == 0) {
            holder.expandIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            if (isExpanded) {
                holder.expandIcon.setImageResource(R.drawable.tmall_cat_expand_up);
            } else {
                holder.expandIcon.setImageResource(R.drawable.tmall_cat_expand_down);
            }
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.leftView.setTag(holder.leftView.getId(), category);

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Supplies one row per BoughtItem to a list view, inflating tm_order_view_item rows and reusing
 * them through an ItemViewHolder stored as the view's tag. getView creates or recovers the holder.
 * bindItemView then fills in the title, a resized thumbnail set through the ImagePoolBinder, and a
 * text block made of the property, the formatted price and quantity, and the promotions. The
 * constructor stores the caller's list itself, so rows reflect that list as it stands when they
 * are drawn.
 */
package com.tmall.wireless.hd.module.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.common.datatype.order.BoughtItem;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.utils.ImageUrlResizer;

import java.util.ArrayList;

public class OrderItemAdapter extends BaseAdapter {
    private Context context; //上下文对象
    private ImagePoolBinder imageBinder;
    private ArrayList<BoughtItem> items;//内容部分的列表ArrayList
    private int layoutResId = R.layout.tm_order_view_item;

    public OrderItemAdapter(Context context, ArrayList<BoughtItem> items, ImagePoolBinder imageBinder) {
        this.context = context;
        this.imageBinder = imageBinder;
        this.items = items;
    }

    private void bindItemView(BoughtItem item, ItemViewHolder holder) {
        holder.titleView.setText(item.getTitle());
        String url = ImageUrlResizer.resizeImageUrl(7, item.getPic());
        imageBinder.setImageDrawable(url, holder.iconView);

        String descPattern = context.getString(R.string.tm_str_order_good_item_desc);
        // Builds the text as a property line, the formatted price and quantity, then one line per
        // promotion. For example, property "Red", quantity 2 and promotions ["A","B"] give "Red\n"
        // plus the formatted pattern plus "\nA\nB". An empty property or an empty promotion list
        // contributes nothing.
        String property = TextUtils.isEmpty(item.getItemProperty()) ? "" : (item.getItemProperty() + "\n");
        String promotion = "";
        if (item.getItemPromotion() != null && item.getItemPromotion().size() > 0) {
            for (String str : item.getItemPromotion()) {
                promotion += "\n" + str;
            }
        }

        // priceView is the order_good_desc view, so the full text goes there, while descView
        // (order_good_price) is hidden.
        holder.priceView.setText(property + String.format(descPattern,
                item.getSalePrice(), item.getQuantity()) + promotion);
        holder.descView.setVisibility(View.GONE);
    }

    private void rebindItemView(BoughtItem item, ItemViewHolder holder) {
        bindItemView(item, holder);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int itemIndex) {
        return items == null ? null : items.get(itemIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BoughtItem item;
        ItemViewHolder holder;

        // A null entry yields no row view.
        item = items.get(position);
        if (item == null) {
            return null;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null, false);
            holder = new ItemViewHolder(this);

            holder.iconView = (ImageView) convertView.findViewById(R.id.order_item_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.order_good_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.order_good_desc);
            holder.descView = (TextView) convertView.findViewById(R.id.order_good_price);
            holder.rootView = convertView.findViewById(R.id.order_item_top);

            // Each newly inflated row decodes tmall_paper and tiles it in both directions as the
            // row background. Recycled rows keep the background they already have.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tmall_paper);
            BitmapDrawable paper = new BitmapDrawable(bitmap);
            // 设置它的平铺模式
            paper.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paper.setDither(true);

            holder.rootView.setBackgroundDrawable(paper);
            // 隐藏这两个字段
            convertView.findViewById(R.id.order_good_price).setVisibility(View.GONE);
            ((TextView)convertView.findViewById(R.id.order_good_weight)).setVisibility(View.GONE);

            // The stored holder lets recycled convertViews skip the findViewById lookups and the
            // background setup.
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        rebindItemView(item, holder);
        return convertView;
    }
}

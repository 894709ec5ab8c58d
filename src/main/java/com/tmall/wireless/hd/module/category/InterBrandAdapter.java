/*
 * Supplies the international-brand grid shown as the single child of the tree's brands group. Each
 * cell shows a brand's name and an image loaded through the shared image binder. Each cell's item
 * layout is also tagged with its brand under the layout's own id, so a click handler can recover
 * the brand.
 */
package com.tmall.wireless.hd.module.category;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.InternationalBrand;

import java.util.List;

public class InterBrandAdapter extends BaseAdapter {

    private Context context;
    private List<InternationalBrand> brands;
    private LayoutInflater inflater;
    private ImagePoolBinder imageBinder;

    public InterBrandAdapter(Context context, List<InternationalBrand> intlBrands,ImagePoolBinder imageBinder) {
        this.context = context;
        this.brands = intlBrands;
        this.imageBinder = imageBinder;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null brand list gives an empty grid.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the brand, so callers read the brand from the item layout's
        // tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        final InternationalBrand brand = brands.get(location);
        InterBrandViewHolder holder;
        // When the brand or the image binder is null, nothing is inflated or bound, and
        // convertView is returned unchanged.
        if (brand != null && imageBinder!=null) {
            if (convertView == null) {   
                convertView = inflater.inflate(R.layout.tmall_category_inter_brand_item_view, null);   
                holder = new InterBrandViewHolder(this);
                holder.itemLayout = convertView.findViewById(R.id.interBrandItem_View);
                holder.brandName = (TextView)convertView.findViewById(R.id.tv_category_inter_brand_item);
                holder.brandImage = (ImageView)convertView.findViewById(R.id.iv_category_inter_brand_item);
                convertView.setTag(holder);   
            } else {  
                holder = (InterBrandViewHolder) convertView.getTag();   
            }
            // The view's own id serves as the tag key, so a handler holding that view can fetch
            // the brand with getTag(view.getId()).
            holder.itemLayout.setTag(holder.itemLayout.getId(), brand);
            holder.brandName.setText(brand.getBrandName());
            imageBinder.setImageDrawable(brand.getBrandImg(), holder.brandImage);
        }
        return convertView;
    }

}

/*
 * Supplies Banner items to a grid, one picture cell per banner, with images loaded through the
 * shared ImagePoolBinder. setItems replaces the adapter's own copy of the list and notifies the
 * grid, and getView reuses recycled cells through an ActivityViewHolder kept in the view's default
 * tag.
 */
package com.tmall.wireless.hd.module.activity;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.datatype.Banner;

import java.util.ArrayList;
import java.util.List;

public class ActivityGridAdapter extends BaseAdapter {

    private final float density;
    private final Context context;
    private LayoutInflater inflater;
    private ImagePoolBinder imageBinder;

    private final List<Banner> items = new ArrayList<Banner>();

    public ActivityGridAdapter(final Context context, final ImagePoolBinder imageBinder) {
        this.context = context;
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        density = metrics.density;
        this.imageBinder = imageBinder;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Banner getActivity(final int position) {
        return items.get(position);
    }

    public void setItems(final List<Banner> newItems) {
        // Clearing first means passing null empties the grid instead of keeping the old banners.
        items.clear();

        if (newItems != null) {
            items.addAll(newItems);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getActivity(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ActivityViewHolder holder = null;

        // A cell is inflated only when the grid has none to recycle; recycled cells already carry
        // their holder.
        if (view == null) {
            view = inflater.inflate(R.layout.tm_home_huodong_griditem, null);
            holder = new ActivityViewHolder(this);
            holder.picView = (ImageView) view.findViewById(R.id.ImageView_huodongItem_pic);
            holder.picView.setScaleType(ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ActivityViewHolder) view.getTag();
        }

        final Banner item = getActivity(position);
        imageBinder.setImageDrawable(item.getImageUrl(), holder.picView);
        // Stores the banner as a keyed tag under the picture view's id, apart from the holder tag,
        // so code holding the cell can read back which banner it shows.
        view.setTag(R.id.ImageView_huodongItem_pic, item);

        return view;
    }
}

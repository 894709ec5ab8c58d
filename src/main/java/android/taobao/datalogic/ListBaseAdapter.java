package android.taobao.datalogic;

import android.content.Context;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the data list that ListDataLogic shares with it. Each row is inflated from the
 * layout resource once; view2Holder keeps its views in a ViewHolder, and bindView fills them for
 * the row's item (an ItemDataObject when the list comes from ListDataLogic), loading images
 * through the ImageBinder.
 */
public abstract class ListBaseAdapter extends BaseAdapter {
	protected Context context;
	protected int resource;
	protected List<?> dataList;
	protected ImageBinder imgBinder;

	public ListBaseAdapter(Context context, int resource) {
		this(context, resource, null);
	}

	public ListBaseAdapter(Context context, int resource, List<?> list) {
		this.context = context;
		this.resource = resource;
		this.dataList = list;
	}

	protected abstract ViewHolder view2Holder(View view);

	protected abstract void bindView(ViewHolder holder, Object data);

	public void setDataList(List<?> list) {
		dataList = list;
	}

	public void setImgBinder(ImageBinder binder) {
		imgBinder = binder;
	}

	/**
	 * Lets go of the data list and the image binder; the adapter shows nothing after this.
	 */
	public void destroy() {
		dataList = null;
		imgBinder = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = LayoutInflater.from(context).inflate(resource, parent, false);
			holder = view2Holder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		bindView(holder, getItem(position));
		return view;
	}
}

package android.taobao.datalogic;

import android.taobao.util.Parameter;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Pages through a list of ids the caller knows: page n (counted as PageParamBuilder counts) sends
 * the n-th slice of pageSize ids, joined by commas, under the id key.
 */
public class IdPageParamBuilder extends PageParamBuilder {
	private String[] ids = new String[0];

	public void setIds(String[] ids) {
		this.ids = ids == null ? new String[0] : ids;
	}

	private Parameter withIds(Parameter p) {
		if (p != null && p.getValue(mPageKey) != null) {
			int start = (Integer.parseInt(p.getValue(mPageKey)) - 1) * pageSize;
			int from = Math.min(Math.max(start, 0), ids.length);
			int to = Math.min(from + pageSize, ids.length);
			p.putParam(mIDKey, TextUtils.join(",", Arrays.copyOfRange(ids, from, to)));
		}
		return p;
	}

	@Override
	public Parameter getFstPageParam() {
		return withIds(super.getFstPageParam());
	}

	@Override
	public Parameter getLstPageParam() {
		return withIds(super.getLstPageParam());
	}

	@Override
	public Parameter getNxtPageParam() {
		return withIds(super.getNxtPageParam());
	}

	@Override
	protected Parameter getOriginPageParam() {
		return withIds(super.getOriginPageParam());
	}

	@Override
	public Parameter getPrePageParam() {
		return withIds(super.getPrePageParam());
	}
}

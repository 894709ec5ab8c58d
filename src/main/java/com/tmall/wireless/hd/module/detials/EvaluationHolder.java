/*
 * Holds the views of one review row. EvaluationAdapter fills it once when the row is inflated and
 * fetches it back from the row's tag whenever the row is reused.
 */
package com.tmall.wireless.hd.module.detials;

import android.taobao.datalogic.ViewHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.hd.widget.TMCreditRankWidget;

public class EvaluationHolder extends ViewHolder {
	final EvaluationAdapter adapter;

	public TextView contentView;
	public TextView skuView;
	public ImageView levelView;
	public TextView nickView;
	public TextView dateView;
	public TMCreditRankWidget rankWidget;

	public EvaluationHolder(EvaluationAdapter adapter) {
		this.adapter = adapter;
	}
}

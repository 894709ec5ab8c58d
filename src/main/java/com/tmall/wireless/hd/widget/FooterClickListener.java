/*
 * Click listener for a TMFooterListView footer. It asks the view's footerListener to hide the
 * footer, if one is set.
 */
package com.tmall.wireless.hd.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final TMFooterListView footerView;
	
	FooterClickListener(TMFooterListView footerView) {
		this.footerView = footerView;
	}
	
	@Override
	public void onClick(View v) {
		if (footerView.footerListener != null) {
			footerView.footerListener.hideFooter();
		}
	}
	
}

/*
 * Division callback that shows the province list result as text in the test activity. Child
 * division results are ignored.
 */
package com.taobao.business.test;

import com.taobao.business.delivery.DivisionBusinessListener;

class TaoDivisionBusinessListener implements DivisionBusinessListener{
	final MainTestActivity activity;
	TaoDivisionBusinessListener(MainTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void getProvinceListReceived(Object result) {
		// A null result throws NullPointerException at toString.
		activity.content.setText("TaoDivisionBusinessListener:getProvinceListReceived\n"+result.toString());
	}

	@Override
	public void getChildDivisionDataReceived(int indexLev, Object result) {
		
	}
}

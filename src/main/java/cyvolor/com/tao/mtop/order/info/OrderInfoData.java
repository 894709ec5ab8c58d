/*
 * Data object holding four string fields, each written through its own setter, which stores the
 * given reference, null included, with no checks; the class declares no other methods.
 */
package cyvolor.com.tao.mtop.order.info;

import android.taobao.common.i.IMTOPDataObject;

public class OrderInfoData implements IMTOPDataObject
{
	private String comments;
	private String effect;
	private String desc;
	private String attitude;
	
	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public void setEffect(String effect) {
		this.effect = effect;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
}

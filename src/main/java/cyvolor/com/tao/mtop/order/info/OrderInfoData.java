package cyvolor.com.tao.mtop.order.info;

import android.taobao.common.i.IMTOPDataObject;

/**
 * Write-only holder: every field has a setter and none has a getter.
 */
public class OrderInfoData implements IMTOPDataObject
{
	private String code;
	private String title;
	private String url;
	private String text;
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}

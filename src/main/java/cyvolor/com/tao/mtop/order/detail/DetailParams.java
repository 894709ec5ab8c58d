package cyvolor.com.tao.mtop.order.detail;

import android.taobao.common.i.IMTOPDataObject;

public class DetailParams implements IMTOPDataObject
{
	public DetailParams()
	{
		// flag is set false here; time stays 0 and name stays null until their setters run.
		flag = false;
	}
	
	private long time;
	private String name;
	private boolean flag;
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}

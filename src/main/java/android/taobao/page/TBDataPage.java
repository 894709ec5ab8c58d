/*
 * A page that carries a load status, which callers set and read; the status is null until
 * setDataStatus is first called.
 */
package android.taobao.page;

public abstract class TBDataPage extends TBPage { 
	
	private DATA_STATUS mStatus;
	
    public enum DATA_STATUS{
		INIT,//初始化
		LOADING,//加载中
		LOADED,//数据加载完成
		LOADFAIL,//加载失败
		INVALID//数据无效
	};
		
	public DATA_STATUS getDataStatus(){
		return this.mStatus;
	}
	
	public void setDataStatus(DATA_STATUS status){
		this.mStatus = status;
	}

}

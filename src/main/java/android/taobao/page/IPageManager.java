package android.taobao.page;

import android.os.Bundle;

/**
 * page管理
 */
public interface IPageManager {
    
    // 显示当前page还是前一个page
    public enum PAGE_VISIBLE {
        VISIBLE, INVISIBLE
    }
    
    // 页面切换方向
    public enum PAGE_DIRECT {
        /**
         * FORWARD slides the new page in from the right. BACKWARD slides it in from the left.
         */
        BACKWARD, FORWARD
    }
     
    /**
     * 切换Page
     * 1、如果page已经存在，且不是当前页面，则show该page，设置pagebackstatus=1，该page设置为当前page
     *    同时更新堆栈望后顺序、堆栈回退旗标。
     * 2、如果page不存在，调用factory的创建Page方法创建page
     *    同时更新堆栈望后顺序、堆栈回退旗标
     * 3、如果page是当前page，则更新page的bundle，显示page
     * @param pageName 页面名称
     * @param direct 切换方向
     * @param bundle 数据载体
     */
    public void switchPage(String pageName, PAGE_DIRECT direct, Bundle bundle);
    
    /**
     * 页面回退
     * 1、判断当前堆栈顺序中的pagebackstatus=1（可回退）的page个数。
     * 2、如果>1则从后向前遍历找寻pagebackstatus=1，show该page，更新pagebackstatus标志
     * 3、如果<2则不进行任何操作。  
     * 
     * @return true or false
     */
    public boolean back();
    
    /**
     * 获得堆栈中页面数
     * @return
     */
    public int count();
    
    /**
     * 判断页面是否已经创建
     * @param pageName
     * @return
     */
    public boolean contains(String pageName);
    
    /**
     * 根据页面名称获得页面
     * @param pageName
     */
    public TBPage get(String pageName);
    
    /**
     * 获得当前页面
     * @return
     */
    public TBPage current();
    
    /**
     * 设置公共变量
     */
    public void setPublicContext(String key, Object obj);
    
    /**
     * 获得公共变量
     * @return
     */
    public Object getPublicContext(String key);
    
    /**
     * Sends onVisible again to the current page. pause() is its counterpart and sends onInvisible.
     */
    public void resume();
    
    public void pause();
    
    /**
     * Releases all pages and clears the factory. The manager cannot create pages after this.
     */
    public void destroy();
    
    
}

package android.taobao.page;

/**
 * Told by PageFlipperManager when a flip between two pages has ended.
 */
public interface IPageChangeListener {
    public void onPageChange(String fromPageName, String toPageName);
}

package android.taobao.scrollpage;

import android.os.Bundle;

/**
 * Gives PageManager the bundle a page class is created with.
 */
public interface IPageDataProvider {
    public Bundle getPageBundle(Class<?> pageClass);
}

package android.taobao.page;

import android.app.Application;
import android.os.Bundle;

/**
 * Builds the page of a name the first time PageFlipperManager switches to it.
 */
public interface IPageFactory {
    public TBPage createPage(Application context, String pageName, Bundle bundle);
}

// Stand-in for the pull-to-refresh library's two-way refresh listener, which the app implements by
// its obfuscated name (com.handmark.pulltorefresh.library.g), written from its caller
// (hd/module/order/OrderListRefreshListener): a() is called when the user pulls the view past its
// start and lets go, b() when the user does so past its end.
package com.handmark.pulltorefresh.library;

public interface g {
    void a(PullToRefreshBase refreshView);

    void b(PullToRefreshBase refreshView);
}

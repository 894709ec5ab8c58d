/*
 * Runnable that steps the owner's web view one page forward in its history when run.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

class GoForwardRunnable implements Runnable
{
    final NavigationPlugin owner;

    GoForwardRunnable(NavigationPlugin owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        owner.webView.goForward();
    }

}

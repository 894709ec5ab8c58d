/*
 * Runnable that steps the owner's web view one page back in its history when run.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

class GoBackRunnable implements Runnable
{
    final NavigationPlugin owner;

    GoBackRunnable(NavigationPlugin owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.webView.goBack();
    }
}

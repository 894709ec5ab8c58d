/*
 * Runnable that moves the owner's web view through its history by offset steps: negative goes
 * back, positive goes forward.
 */
package com.tmall.wireless.hd.module.browser.jsbridge;

class GoBackOrForwardRunnable implements Runnable
{
    final NavigationPlugin owner;
    final int offset;

    GoBackOrForwardRunnable(NavigationPlugin owner, int offset)
    {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void run()
    {
        owner.webView.goBackOrForward(offset);
    }
}

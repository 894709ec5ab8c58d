package com.tmall.wireless.hd.module.browser.jsbridge;

/**
 * Task posted to the UI thread by the "update" action; its body is empty.
 */
class ReloadTask implements Runnable {

    final UserPlugin owner;

    ReloadTask(UserPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

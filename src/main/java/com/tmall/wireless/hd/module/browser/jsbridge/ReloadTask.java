package com.tmall.wireless.hd.module.browser.jsbridge;

/**
 * Task posted to the UI thread by the "update" action: reloads the page and wakes the waiting call.
 */
class ReloadTask implements Runnable {

    final UserPlugin owner;

    ReloadTask(UserPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.m_2.reload();
        owner.m_2.releaseLock();
    }
}

/*
 * Reacts to changes at the user-info URI by re-reading the user id from the current session and
 * re-running all four of TMHDUserModel's loads. It keeps the old id when there is no session, and
 * each load rechecks login.
 */
package com.tmall.wireless.hd.module.account;

import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.dataprovider.DataObserver;

class UserDataObserver extends DataObserver {

    final TMHDUserModel model;

    UserDataObserver(TMHDUserModel model) {
        this.model = model;
    }

    @Override
    public void onChange(boolean selfChange) {
        UserSession session = model.accountManager.getSession();
        if (session != null) {
            model.userId = session.getUserId();
        }
        model.loadUserInfo();
        model.loadCart();
        model.loadItemFav();
        model.loadShopFav();
    }
}

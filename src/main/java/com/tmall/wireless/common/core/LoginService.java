package com.tmall.wireless.common.core;

import com.tmall.wireless.common.datatype.AccountInfo;
import com.tmall.wireless.common.datatype.UserSession;

/**
 * The signed-in user as the screens and the request classes see it. Listeners are told of account
 * and order changes through notifyListeners (codes as the callers pass them).
 */
public interface LoginService {
    boolean isLoggedIn();

    /** With checkSession true, a user counts as signed in only while the session has a sid. */
    boolean isLogin(boolean checkSession);

    UserSession getSession();

    UserSession getUserSession();

    AccountInfo getAccount();

    AccountInfo getAccountInfo();

    AccountInfo getUser();

    void logout();

    void notifyListeners(int code, Object data);

    void notifyChange(int code, Object data);

    void dispatchEvent(int code, Object data);
}

package com.tmall.wireless.hd.account;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.datatype.AccountInfo;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.dataprovider.contract.UserInfoUris;

/**
 * The login service: the signed-in account, kept in memory for this process. The sign-in screen
 * stores it; logout drops it. The session getters give null while nobody is signed in, the account
 * getters an account whose fields are null. Listeners are the observers of the user-info table, which the user
 * centre and the order list watch.
 */
public class AccountManager implements LoginService {
    /** What the account getters give while nobody is signed in: every field null. */
    private static final AccountInfo SIGNED_OUT = new AccountInfo(null, null, null, null, null);

    private final Context context;
    private volatile AccountInfo account;

    public AccountManager(Context context) {
        this.context = context;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
        notifyListeners(0, account);
    }

    @Override
    public boolean isLoggedIn() {
        return account != null;
    }

    @Override
    public boolean isLogin(boolean checkSession) {
        AccountInfo current = account;
        return current != null && (!checkSession || !TextUtils.isEmpty(current.getSid()));
    }

    @Override
    public UserSession getSession() {
        return account;
    }

    @Override
    public UserSession getUserSession() {
        return account;
    }

    @Override
    public AccountInfo getAccount() {
        AccountInfo current = account;
        return current != null ? current : SIGNED_OUT;
    }

    @Override
    public AccountInfo getAccountInfo() {
        AccountInfo current = account;
        return current != null ? current : SIGNED_OUT;
    }

    @Override
    public AccountInfo getUser() {
        AccountInfo current = account;
        return current != null ? current : SIGNED_OUT;
    }

    /** Remembering the user is this process's session; turning it off signs the user out. */
    public void setRememberMe(boolean remember) {
        if (!remember) {
            logout();
        }
    }

    @Override
    public void logout() {
        if (account != null) {
            account = null;
            notifyListeners(0, null);
        }
    }

    @Override
    public void notifyListeners(int code, Object data) {
        context.getContentResolver().notifyChange(UserInfoUris.getUserInfoUri(true), null);
    }

    @Override
    public void notifyChange(int code, Object data) {
        notifyListeners(code, data);
    }

    @Override
    public void dispatchEvent(int code, Object data) {
        notifyListeners(code, data);
    }
}

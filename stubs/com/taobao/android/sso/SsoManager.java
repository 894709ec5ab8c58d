// Stand-in for the single-sign-on SDK's account manager (com.taobao.android.sso.SsoManager), which
// shares one signed-in account between the maker's apps through a system service. Not rebuilt:
// here the accounts (account name -> user name and tokens) live in this app's own preferences,
// and every change is announced with the system's LOGIN_ACCOUNTS_CHANGED broadcast, as the real
// accounts service does.
package com.taobao.android.sso;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SsoManager {
    public static final String ACCOUNT_TYPE = "com.taobao.android.sso";
    private static final String STORE = "sso_accounts";
    private static final String ACCOUNTS_CHANGED = "android.accounts.LOGIN_ACCOUNTS_CHANGED";

    /** Thrown when the calling app is not trusted by the whitelist. */
    public static class UnauthorizedAccessException extends Exception {
        private static final long serialVersionUID = 1L;

        public UnauthorizedAccessException(String message) {
            super(message);
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static void changed(Context context) {
        context.sendBroadcast(new Intent(ACCOUNTS_CHANGED));
    }

    /**
     * The trusted signatures are ignored and the call always reports true, so no caller is ever
     * refused here, unlike the SDK, whose whitelist decides which apps may use the accounts.
     */
    public static boolean updateWhitelist(Context context, Signature[] trusted, long version) {
        store(context).edit().putLong("whitelist_version", version).commit();
        return true;
    }

    public static Account[] getAccounts(Context context) {
        List<Account> accounts = new ArrayList<Account>();
        for (String key : store(context).getAll().keySet()) {
            if (key.startsWith("user:")) {
                accounts.add(new Account(key.substring(5), ACCOUNT_TYPE));
            }
        }
        return accounts.toArray(new Account[0]);
    }

    /** The user name behind each account, keyed by account name. */
    public static Bundle revealActualNames(Context context, Account[] accounts)
            throws OperationCanceledException, IOException, AuthenticatorException, UnauthorizedAccessException {
        Bundle names = new Bundle();
        for (Account account : accounts) {
            names.putString(account.name, store(context).getString("user:" + account.name, null));
        }
        return names;
    }

    /**
     * With no whitelist check, this stub never throws UnauthorizedAccessException or any of the
     * other declared exceptions; a token that was never stored comes back as null.
     */
    public static String peekToken(Context context, Account account, String tokenType)
            throws OperationCanceledException, AuthenticatorException, UnauthorizedAccessException {
        return store(context).getString("token:" + account.name + ":" + tokenType, null);
    }

    public static boolean addAccountWithToken(Context context, String userName, String accountName, String tokenType,
            String token) throws OperationCanceledException, IOException, AuthenticatorException,
            UnauthorizedAccessException {
        store(context).edit().putString("user:" + accountName, userName)
                .putString("token:" + accountName + ":" + tokenType, token).commit();
        changed(context);
        return true;
    }

    /**
     * Unlike addAccountWithToken and removeAccount, this stub sends no LOGIN_ACCOUNTS_CHANGED
     * broadcast, so listeners see the new token only when they next read it.
     */
    public static void updateToken(Context context, Account account, String tokenType, String token)
            throws OperationCanceledException, IOException, AuthenticatorException, UnauthorizedAccessException {
        store(context).edit().putString("token:" + account.name + ":" + tokenType, token).commit();
    }

    public static boolean removeAccount(Context context, Account account)
            throws OperationCanceledException, IOException, AuthenticatorException, UnauthorizedAccessException {
        SharedPreferences.Editor editor = store(context).edit();
        for (String key : store(context).getAll().keySet()) {
            if (key.equals("user:" + account.name) || key.startsWith("token:" + account.name + ":")) {
                editor.remove(key);
            }
        }
        editor.commit();
        changed(context);
        return true;
    }
}

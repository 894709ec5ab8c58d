/*
 * Supplies the ecode for API requests from the current login session, read afresh on each call so
 * it follows the session; an empty string comes back when the global environment has no login
 * service or no session.
 */
package com.tmall.wireless.hd.account;

import android.taobao.apirequest.IEcodeProvider;

import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.common.datatype.UserSession;

class TmallEcodeProvider implements IEcodeProvider {
    final TmallHdConfigManager manager;

    TmallEcodeProvider(TmallHdConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public String getEcode() {
        LoginService loginService = EnvironmentHolder.get().getLoginService();
        if (loginService != null) {
            UserSession session = loginService.getSession();
            if (session != null) {
                return session.getEcode();
            }
        }
        return "";
    }
}

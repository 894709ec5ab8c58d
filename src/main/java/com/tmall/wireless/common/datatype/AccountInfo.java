package com.tmall.wireless.common.datatype;

/**
 * The signed-in account: its session plus the union id and the token that payment uses.
 */
public class AccountInfo extends UserSession {
    private static final long serialVersionUID = 1L;

    private final String unid;
    private final String token;

    public AccountInfo(String sid, String ecode, String userId, String unid, String token) {
        super(sid, ecode, userId);
        this.unid = unid;
        this.token = token;
    }

    public String getUnid() {
        return unid;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return getSid();
    }

    public String getSessionId() {
        return getSid();
    }
}

package com.tmall.wireless.common.datatype;

/**
 * A signed-in user's session: the sid the server handed out, the ecode that signs calls that need
 * a session, and the user's id.
 */
public class UserSession extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private final String sid;
    private final String ecode;
    private final String userId;

    public UserSession(String sid, String ecode, String userId) {
        this.sid = sid;
        this.ecode = ecode;
        this.userId = userId;
    }

    public String getSid() {
        return sid;
    }

    public String getEcode() {
        return ecode;
    }

    public String getUserId() {
        return userId;
    }
}

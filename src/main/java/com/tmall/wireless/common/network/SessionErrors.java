/*
 * Reports whether a server message code means the session was rejected, matching two fixed codes
 * while ignoring case; null gives false.
 */
package com.tmall.wireless.common.network;

public class SessionErrors {

    public static boolean isSessionInvalid(String responseMsg) {
        if (responseMsg != null
                && (responseMsg.equalsIgnoreCase("ERR_SID_INVALID") || responseMsg
                        .equalsIgnoreCase("ERRCODE_AUTH_REJECT"))) {
            return true;
        } else {
            return false;
        }
    }
}

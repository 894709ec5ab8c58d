// Stand-in for the single-sign-on SDK's list of trusted app signatures
// (com.taobao.android.sso.internal.Whitelist). Not rebuilt: the stand-in SsoManager trusts every
// caller, so the list is empty; its version date is the form SsoLogin parses.
package com.taobao.android.sso.internal;

public class Whitelist {
    /** Trusted signatures, as hex strings. */
    public static String[] mWhitelist = new String[0];
    /** Version of the list, "MM/dd/yyyy HH:mm:ss". */
    public static String mWhitelistV = "01/01/2013 00:00:00";
}

// Stand-in for the security library's request token (com.taobao.securityjni.SecBody, the "wua"):
// plain Java, the lower-case MD5 hex of the time given followed by the DataContext's extData.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

public class SecBody {
    public SecBody(ContextWrapper context) {
    }

    public String getSecBodyData(String time, DataContext context) {
        return SecretUtil.md5(time + (context != null && context.extData != null ? SecretUtil.utf8(context.extData) : ""));
    }
}

// Stand-in for the security library's start-up (com.taobao.securityjni.GlobalInit), which loads its
// native code. There is none here: signing is plain Java (SecretUtil, SecBody).
package com.taobao.securityjni;

import android.content.Context;

public class GlobalInit {
    public static void GlobalSecurityInitSyncSo(Context context) {
    }

    public static void GlobalSecurityInitAsyncSo(Context context) {
    }
}

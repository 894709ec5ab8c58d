// Stand-in for the security library's key holder (com.taobao.securityjni.tools.DataContext).
package com.taobao.securityjni.tools;

public class DataContext {
    public byte[] extData;
}

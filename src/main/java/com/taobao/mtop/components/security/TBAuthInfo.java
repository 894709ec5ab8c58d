package com.taobao.mtop.components.security;

/**
 * <p>调用组件时的安全校验信息</p>
 * The caller hands one in with each TBCompMgr.startService; a null one refuses the call.
 */
public class TBAuthInfo {
}

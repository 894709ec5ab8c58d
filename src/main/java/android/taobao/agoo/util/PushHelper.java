package android.taobao.agoo.util;

/**
 * 推送帮助类
 */
public class PushHelper {

}

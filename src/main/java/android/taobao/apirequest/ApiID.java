package android.taobao.apirequest;

/**
 * Identifies one asynchronous request started through ApiProxy.
 */
public class ApiID {
}

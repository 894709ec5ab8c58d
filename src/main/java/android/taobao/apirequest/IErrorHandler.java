/*
 * Declares one no-argument callback, handlerError, that returns nothing.
 */
package android.taobao.apirequest;

public interface IErrorHandler {
	void handlerError();
}

/*
 * Lets an error handler run as a Runnable: run only calls handlerError.
 */
package android.taobao.apirequest;

/**
 * 
 * @see 默认错误处理
 */
@Deprecated
public abstract class DefaultErrorHandler implements IErrorHandler, Runnable {
	@Override
	public void run() {
		handlerError();
	}

	@Override
	public abstract void handlerError();

}

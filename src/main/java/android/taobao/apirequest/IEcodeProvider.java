package android.taobao.apirequest;

/**
 * Gives the signed-in user's ecode, which requests that need it sign (and never send).
 */
public interface IEcodeProvider {
	String getEcode();
}

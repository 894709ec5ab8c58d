package android.taobao.common.i;

/**
 * The signed-in user's session, as the purchase business asks for it.
 */
public interface ILogin {
	String getSid();

	String getEcode();
}

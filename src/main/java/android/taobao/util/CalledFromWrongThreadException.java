package android.taobao.util;

/**
 * Thrown when a method meant for the main thread is called from another one.
 */
public class CalledFromWrongThreadException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}

/*
 * Lets an object report its priority as one int.
 */
package android.taobao.util;

public interface Priority {
	int getPriority();
}

package android.taobao.util;

import java.lang.reflect.Field;

public class Reflect {

	/**
	 * Sets a field, private ones too, that the class declares; false when that fails.
	 */
	public static boolean fieldSet(Class<?> clazz, Object obj, String name, Object value) {
		try {
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, value);
			return true;
		} catch (Exception e) {
			TaoLog.Logw("Reflect", "fieldSet " + name + ": " + e);
			return false;
		}
	}
}

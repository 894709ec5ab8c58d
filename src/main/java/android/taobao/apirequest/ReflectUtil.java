package android.taobao.apirequest;

import android.taobao.apirequest.top.TopApiRequest;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads request objects by reflection.
 */
public class ReflectUtil {
	private static final String TAG = "ReflectUtil";

	/**
	 * The value of the field of that name declared on the object's class or a superclass, or null.
	 */
	public static Object getPublicFieldValueByName(String name, Object obj) {
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				TaoLog.Loge(TAG, "read " + name + ": " + e);
				return null;
			}
		}
		return null;
	}

	/**
	 * A TOP request holding every instance field of the object that is set: strings as they are,
	 * other values as JSON.
	 */
	public static TopApiRequest convertToApiRequest(Object obj) {
		TopApiRequest request = new TopApiRequest();
		if (obj == null) {
			return request;
		}
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || field.isSynthetic() || field.getName().indexOf('$') >= 0) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(obj);
					if (value != null) {
						request.addParams(field.getName(), value instanceof String ? (String) value : JSON.toJSONString(value));
					}
				} catch (Exception e) {
					TaoLog.Loge(TAG, "convert " + field.getName() + ": " + e);
				}
			}
		}
		return request;
	}
}

/*
 * Resolves a component class name to a TBBaseComp instance and caches each instance under the
 * class name joined with the session's hash code. On a cache miss it calls the class's static
 * getInstance(TBSessionData) by reflection, and it stores the result only if it is a TBBaseComp.
 */
package com.taobao.mtop.components.comp;

import com.taobao.mtop.components.security.TBSessionData;
import com.taobao.mtop.components.util.TBStringUtils;

import java.util.HashMap;

/**
 * <p>components 组件工厂</p>
 */
public final class TBCompFactory {
	private static HashMap<String, TBBaseComp> classMap = new HashMap<String, TBBaseComp>();

	/**
	 * Returns null for an empty name. sessionData must be non-null, because its hashCode forms
	 * part of the cache key.
	 */
	public static TBBaseComp getComp(String compClassName,
			TBSessionData sessionData) {
		TBBaseComp baseComp = null;
		if (!TBStringUtils.isEmpty(compClassName)) {
			baseComp = getCompByClassName(compClassName, sessionData);
		}
		return baseComp;
	}

	/**
	 * 根据class名和sessionData获取组件实例
	 */
	private static TBBaseComp getCompByClassName(String className,
			TBSessionData sessionData) {

		// Example key: class "a.B" with a session that hashes to 42 is cached as "a.B42".
		return classMap.get(className + sessionData.hashCode()) == null ? getCompByReflection(
				className, sessionData) : classMap.get(className + sessionData.hashCode());
	}

	/**
	 * 通过反射获取组件实例
	 */
	private static TBBaseComp getCompByReflection(String className,
			TBSessionData sessionData) {
		TBBaseComp baseComp = null;
		try {
			Class<?> clazz = Class.forName(className);
			// The Class object is passed as the receiver, which reflection ignores for a static
			// method.
			Object instance = clazz.getDeclaredMethod("getInstance",
					new Class[] { TBSessionData.class }).invoke(clazz,
							new Object[] { sessionData });
			if (instance instanceof TBBaseComp) {
				baseComp = (TBBaseComp) instance;
				if (clazz != null) {
					classMap.put(className + sessionData.hashCode(), baseComp);
				}
			}
		} catch (Exception ex) {
			// Failures such as a missing class or method are only printed. Null is returned and
			// nothing is cached, so the next call tries reflection again.
			ex.printStackTrace();

		}
		return baseComp;

	}

}

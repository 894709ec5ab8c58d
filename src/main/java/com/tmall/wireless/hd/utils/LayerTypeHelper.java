package com.tmall.wireless.hd.utils;

import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Looks up View.setLayerType through Java reflection and invokes it
 * when it is available.
 */
public class LayerTypeHelper {
	/**
	 * Looked up once, when the class loads. It is null when View has no setLayerType, which makes
	 * useSoftwareLayer do nothing.
	 */
	private static Method setLayerTypeMethod = findMethodSafely(View.class, "setLayerType", int.class, Paint.class);
	
	private static Method findMethodSafely(Class<?> cls, String method, Class<?>... params){
		try{
			return cls.getMethod(method, params);
		}catch(NoSuchMethodException e){
			//Won't print stack trace.
			return null;
		}
	}
	
	public static void useSoftwareLayer(View view){
		try{
			if(setLayerTypeMethod != null){
				// Invocation errors are swallowed, so the view keeps its current layer type.
				setLayerTypeMethod.invoke(view, View.LAYER_TYPE_SOFTWARE, null);
			}
		}catch(Exception e){
			//Failures are ignored.
		}
	}
}

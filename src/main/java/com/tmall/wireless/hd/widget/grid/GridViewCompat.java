/*
 * Chooses one ChildDrawingOrderImpl once, when the class loads, from the running SDK level, and
 * forwards drawing-order calls to it; it also offers a reflective setter for int fields declared
 * on View.
 */
package com.tmall.wireless.hd.widget.grid;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * 利用Compat设计模式兼容各个Android系统的模型兼容
 */
public class GridViewCompat {
    private static ChildDrawingOrderImpl impl;

    static {
        impl = new BaseChildDrawingOrderImpl();
        // 3.0以前对应的版本号是 <=10
        // 3.0版本之后对应版本号为 >=11
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            // 3.0及以后版本号
            impl = new HoneycombChildDrawingOrderImpl();
        } else {
            // 3.0以前
            impl = new LegacyChildDrawingOrderImpl();
        }
    }

    // 交由当前系统版本对应的实现处理
    public static void setChildDrawingOrder(ViewGroup group, int order) {
        impl.setChildDrawingOrder(group, order);
    }

    // 通过反射设置View的int字段
    public static void setViewIntField(Object o, String field, int value) {
        Field field2;
        try {
            // Only fields declared on View itself are found; a missing field, wrong target or
            // denied access is printed and the field is left unchanged.
            field2 = View.class.getDeclaredField(field);
            field2.setAccessible(true);
            field2.setInt(o, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

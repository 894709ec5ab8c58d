/*
 * Static helpers that read or write static int fields by name through reflection, swallowing
 * lookup and access failures.
 */
package com.tmall.wireless.hd.widget.grid;

import java.lang.reflect.Field;

public class ReflectUtils {

    public static int getStaticIntField(Object o, Class<?> clazz,
                                        String fieldName) {
        int result = 0;
        Field field;
        try {
            // Finds any field declared on clazz itself, whatever its access; every caught failure
            // returns 0, so 0 cannot tell a real value from failure.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.getInt(clazz);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        return result;
    }
    public static void setStaticIntField(Class<?> clazz, String field, int value) {
        Field field2;
        try {
            // getField sees only public fields, inherited ones included, and no access override is
            // applied.
            field2 = clazz.getField(field);
            field2.setInt(clazz, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

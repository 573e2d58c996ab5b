/*
 * Reflection helpers that look up declared fields and methods, make them accessible, and read,
 * write or invoke them; every lookup or access exception is passed on to the caller.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtil {
    public static Field findField(Class<?> cls, String fieldName) throws Exception {
        // getDeclaredField sees only fields declared on cls itself, so for an inherited field the
        // caller must pass the superclass as cls.
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    public static Method findMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes) throws Exception {
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    public static <T> T getFieldValue(Object obj, Class<?> cls, String fieldName) throws Exception {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        // The cast to T is unchecked, so a wrong type fails with a ClassCastException where the
        // caller uses the result.
        return (T) field.get(obj);
    }

    public static Object invokeMethod(Object receiver, Class<?> cls, String methodName, Class<?>[] parameterTypes, Object... args) throws Exception {
        return findMethod(cls, methodName, parameterTypes).invoke(receiver, args);
    }

    public static void setFieldValue(Object obj, Class<?> cls, String fieldName, Object value) throws Exception {
        Field field = findField(cls, fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }
}

/*
 * Both methods walk from clazz up through getSuperclass until a class declares the named member,
 * make it accessible and use it on obj; only the absence of the member moves the walk on.
 */
package cn.jiguang.analytics.android.core;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods that the framework does not make public. The member is looked
 * up on clazz first, then on its superclasses.
 */
public class ReflectionUtil {

    public static Object getField(Object obj, Class clazz, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // The first declaring class wins, so a field shadowed in a subclass is read there; a null
        // obj reads a static field.
        for (Class c = clazz; ; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // At a class with no superclass, such as Object, the last NoSuchFieldException is
                // rethrown; IllegalAccessException is not caught and ends the walk at once.
                if (null == c.getSuperclass()) throw e;
            }
        }
    }

    /**
     * parameterTypes and args may be null for a method without arguments.
     */
    public static Object invokeMethod(Object obj, Class clazz, String name, Class[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Class c = clazz; ; c = c.getSuperclass()) {
            try {
                // Parameter types must match exactly; a same-named method with other parameters
                // lower down does not stop the walk.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                // An exception thrown by the called method arrives wrapped in
                // InvocationTargetException.
                return method.invoke(obj, args);
            } catch (NoSuchMethodException e) {
                if (null == c.getSuperclass()) throw e;
            }
        }
    }
}

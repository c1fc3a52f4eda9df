package com.huawei.vrp.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ReflectionUtil {

    /**
     * invoke a public method, declared or inherited, of the target object
     *
     * @param target object the method is called on
     * @param methodName method name
     * @param paramTypes exact parameter types of the method
     * @param args arguments
     * @return Object the method's result, null if no such method exists
     * @throws IllegalAccessException if the method is not accessible
     * @throws InvocationTargetException if the method itself throws
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] paramTypes, Object[] args)
        throws IllegalAccessException, InvocationTargetException {
        if ((null == target) || (null == methodName)) {
            return null;
        }
        Method method = null;
        try {
            method = target.getClass().getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
        return method.invoke(target, args);
    }
}

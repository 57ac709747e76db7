/*
 * Dispatches each call made on the Logger proxy to the LWP logger object by reflection, matching
 * the method by name and parameter types on the LWP interfaces in the order given. The first
 * interface that declares the method wins; an exception thrown by the LWP method reaches the
 * caller unwrapped.
 */
package com.ibm.content.operations.registry.internal.logging;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invocation handler behind the Logger proxy that LoggerFactory builds when the LWP logging
 * classes are present. Each Logger call goes to the method of the same name and parameter types on
 * one of the given interfaces, invoked on the LWP logger object. With a null logger, or a method
 * none of the interfaces declares, the call does nothing and a boolean answer is false.
 */
public class LwpLoggerWrapper implements InvocationHandler {
    /**
     * The LWP logger object; null when the LWP factory failed.
     */
    private Object _impl;

    /**
     * The LWP interfaces searched, in order, for the method to call.
     */
    private Class[] _interfaces;

    /**
     * Sole constructor
     *
     * @param impl the LWP logger object, or null
     * @param interfaces the LWP interfaces that impl implements
     */
    public LwpLoggerWrapper(Object impl, Class[] interfaces) {
        _impl = impl;
        _interfaces = interfaces;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method target = null;
        // The search stops at the first interface that declares the method; a null _impl skips it,
        // so no target is found.
        for (int i = 0; _impl != null && target == null && i < _interfaces.length; i++) {
            try {
                // getMethod throws NoSuchMethodException when the interface lacks the method; the
                // catch below moves on to the next interface.
                target = _interfaces[i].getMethod(method.getName(), method.getParameterTypes());
            } catch (Exception e) {
                // A missing interface or method: try the next interface.
            }
        }

        Object result = null;
        if (target != null) {
            try {
                result = target.invoke(_impl, args);
            } catch (InvocationTargetException ite) {
                // Unwrapping lets the Logger caller see the LWP method's own exception instead of
                // the reflection wrapper.
                throw ite.getTargetException();
            }
        }
        // A proxy method with a primitive boolean result cannot return null, so no target, or a
        // null answer, becomes false; an isXxxEnabled check then reports the level as off.
        if (result == null && method.getReturnType() == boolean.class)
            result = Boolean.FALSE;
        return result;
    }
}

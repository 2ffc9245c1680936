/*
 * Reflection helpers. newProxy builds a dynamic proxy for one interface that routes its calls to a
 * given handler, and invokeStatic calls a static method found by name and by the declared types of
 * the supplied arguments.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import args.TypedArgument;

public abstract class ProxyFactory {
    public static Object newProxy(Class clazz, InvocationHandler handler) {
        // A null handler yields null instead of a proxy. The class must be an interface, or Proxy
        // rejects it.
        if (handler == null) return null;
        return clazz.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{clazz}, handler));
    }

    /**
     * Each TypedArgument supplies both the lookup type and the value. For example, a type of
     * int.class with a value of 5 matches a method taking a primitive int. Exceptions thrown by
     * the target method arrive wrapped in InvocationTargetException.
     */
    public static Object invokeStatic(Class clazz, String methodName, TypedArgument... parameters) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class[] parameterClasses = new Class[parameters.length];
        Object[] parameterObjects = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            parameterClasses[i] = (Class) parameters[i].type;
            parameterObjects[i] = parameters[i].value;
        }
        Method method = clazz.getDeclaredMethod(methodName, parameterClasses);
        return method.invoke(null, parameterObjects);
    }

    /**
     * Both accessors return null in this base class.
     */
    public String getTag() {
        return null;
    }

    public String getLabel() {
        return null;
    }

}

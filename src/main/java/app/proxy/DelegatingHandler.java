/*
 * Forwards calls made on a dynamic proxy to a stored delegate through reflection. The called
 * method's declaring class is resolved by name through the class loader of DelegateTarget, the
 * method with the same name and parameter types is looked up there, and it is invoked on the
 * delegate with the original arguments.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import delegate.DelegateTarget;

public final class DelegatingHandler implements InvocationHandler {
    public final DelegateTarget delegate;

    public DelegatingHandler(DelegateTarget delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        DelegateTarget target = this.delegate;
        // Look up the called method on its declaring class as loaded by the delegate's
        // class loader, then invoke it on the delegate.
        ClassLoader classLoader = DelegateTarget.class.getClassLoader();
        try {
            // Passing true initializes the class if it is not yet initialized. getDeclaredMethod
            // then finds only methods declared directly on that class, not inherited ones.
            Class<?> targetClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
            Method delegateMethod = targetClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
            return delegateMethod.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Rethrows the delegate's own exception so that callers do not see the reflection
            // wrapper.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            // Other reflection failures, such as a missing class or method or denied access,
            // become an unchecked RuntimeException naming the method.
            throw new RuntimeException("Reflection failed for method " + method, e2);
        }
    }
}

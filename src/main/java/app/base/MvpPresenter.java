/*
 * Gives presenters a view that is never null. While a view is attached, getView returns it; after
 * detachView it returns a proxy that answers every call with a default value. The constructor
 * finds the view interface by reflection from the subclass's generic type arguments and builds
 * that proxy once per presenter. Background work that finishes after detachment can therefore
 * still call view methods without a null check.
 */
package app.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public abstract class MvpPresenter<V extends MvpView> extends BasePresenter<V> {

    private final V nullView;

    @SuppressWarnings("unchecked")
    protected MvpPresenter() {
        Class<?> clazz;
        // Starting at the runtime class, take the nearest parameterized superclass and pick its
        // first type argument that is an interface reaching MvpView; if none matches, continue
        // above it. For FooPresenter extends RxPresenter<FooView>, where FooView extends MvpView,
        // the first step finds RxPresenter<FooView> and picks FooView. Any failure, such as a type
        // argument that is not a plain Class or a search that runs past Object, surfaces as the
        // IllegalArgumentException below.
        try {
            Class<?> extendingClass = getClass();
            clazz = null;
            while (clazz == null) {
                Type genericSuperclass = extendingClass.getGenericSuperclass();
                while (!(genericSuperclass instanceof ParameterizedType)) {
                    // Walk up to the first parameterized superclass.
                    genericSuperclass = (extendingClass = extendingClass.getSuperclass()).getGenericSuperclass();
                }
                Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                for (Type actualTypeArgument : actualTypeArguments) {
                    if (((Class) actualTypeArgument).isInterface()
                            && isMvpViewInterface(((Class) actualTypeArgument))) {
                        clazz = (Class<?>) actualTypeArgument;
                        break;
                    }
                }
                // Moves above the superclass just examined so a level with no match is not
                // inspected again.
                extendingClass = extendingClass.getSuperclass();
            }
            nullView = (V) ViewProxyFactory.createNullProxy(clazz);
        } catch (Throwable t) {
            throw new IllegalArgumentException(
                    "The generic type <V extends MvpView> must be the first generic type argument"
                            + " of class " + getClass().getSimpleName()
                            + " (per convention). Otherwise we can't determine which type of View"
                            + " this Presenter coordinates.",
                    t);
        }
    }

    private boolean isMvpViewInterface(Class<?> interfaceClass) {
        // Follows every superinterface at each level. For A extends B, MvpView, A matches
        // whether or not B reaches MvpView.
        if (interfaceClass.equals(MvpView.class)) {
            return true;
        }
        // The recursion ends at interfaces that have no superinterfaces, which return false.
        Class<?>[] interfaces = interfaceClass.getInterfaces();
        for (Class<?> superInterface : interfaces) {
            if (isMvpViewInterface(superInterface)) {
                return true;
            }
        }
        return false;
    }

    /** Since the {@link #view} is set to null by the {@link #detachView()} method (often based
     * on Android lifecycle callbacks), while background operations are in progress.
     * To deal with this, we construct a null-reference conforming to the {@link MvpView}
     * interface so that background operations are safely executed.
     */
    protected V getView() {
        // Each call while detached logs and returns the same proxy instance.
        if (view == null) {
            Logger.info("Using null view");
            return nullView;
        } else {
            return view;
        }
    }

    protected boolean hasView() {
        return view != null;
    }

    private static final class ViewProxyFactory {
        /**
         * One stateless handler is shared by every proxy.
         */
        private static final InvocationHandler nullHandler = new NullReturningHandler();

        /**
         * Defaults are keyed by primitive return type. Any other return type, including void and
         * object types, has no entry, so the proxy returns null for it.
         */
        private static final Map defaultValues =
            Collections.unmodifiableMap(new HashMap() {{
                put(boolean.class, false);
                put(byte.class, (byte) 0);
                put(char.class, '\0');
                put(double.class, 0.0d);
                put(float.class, 0.0f);
                put(int.class, 0);
                put(long.class, 0L);
                put(short.class, (short) 0);
            }});

        @SuppressWarnings("unchecked")
        public static <T> T createNullProxy(Class<T> viewInterface) {
            // The proxy implements only the view interface and is loaded by that interface's class
            // loader. Calls to equals, hashCode and toString also reach the handler, giving false,
            // 0 and null.
            return (T) Proxy.newProxyInstance(viewInterface.getClassLoader(),
                new Class[] {viewInterface}, nullHandler
            );
        }

        private static class NullReturningHandler implements InvocationHandler {
            @Override
            public Object invoke(Object target, Method method, Object[] args)
                    throws Throwable {
                // For example, a method returning int yields 0, one returning boolean yields
                // false, and one returning String yields null.
                return getDefaultValues().get(method.getReturnType());
            }
        }

        static Map getDefaultValues() {
            return defaultValues;
        }
    }
}

package app.dispatch;

import coil.request.ImageResult;

/**
 * Dispatches the result of a resolved request to the target.
 */
public interface Dispatcher {

    /**
     * Dispatches the result of a resolved request to the target.
     */
    void dispatch();

    interface DispatcherFactory {
        /**
         * The shared holder instance.
         */
        DispatcherFactorySingleton singleton = DispatcherFactorySingleton.INSTANCE;

        /**
         * Shared default. Its equals compares by type only, so any DispatcherFactoryImpl instance
         * equals this one.
         */
        DispatcherFactory defaultFactory = new DispatcherImpl.DispatcherFactoryImpl();

        /**
         * Create a new dispatcher.
         * @param target the target to receive the image.
         * @param result the result of the image request.
         * @return the dispatcher.
         */
        Dispatcher create(ImageTarget target, ImageResult result);

        final class DispatcherFactorySingleton {
            static final DispatcherFactorySingleton INSTANCE = new DispatcherFactorySingleton();

            /**
             * A private constructor leaves INSTANCE as the only instance; it holds no state.
             */
            private DispatcherFactorySingleton() {
            }
        }
    }
}

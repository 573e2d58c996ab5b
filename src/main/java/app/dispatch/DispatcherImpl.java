package app.dispatch;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;

/**
 * Hands a load result to the target: success and error results pass their drawable on.
 */
public final class DispatcherImpl implements Dispatcher {

    private final ImageTarget target;
    private final ImageResult result;

    /**
     * @param target the target to receive the image.
     * @param result the result of the image request.
     */
    public DispatcherImpl(ImageTarget target, ImageResult result) {
        this.target = target;
        this.result = result;
    }

    /**
     * Dispatches the result of a resolved request to the target.
     */
    @Override
    public void dispatch() {
        // Success is checked first and its drawable read through the SuccessResult cast. A result
        // that is neither success nor error is dropped, and the target gets no callback.
        if (this.result instanceof SuccessResult) {
            this.target.onSuccess(((SuccessResult)this.result).getDrawable());
            return;
        }
        if (this.result instanceof ErrorResult) {
            // The error path reads the drawable from the ImageResult type, with no cast.
            this.target.onError(this.result.getDrawable());
        }
    }

    /**
     * @see Dispatcher.DispatcherFactory
     */
    public static final class DispatcherFactoryImpl implements DispatcherFactory {
        /**
         * Create a new dispatcher.
         * @param target the target to receive the image.
         * @param result the result of the image request.
         * @return the dispatcher.
         */
        @Override
        public Dispatcher create(ImageTarget target, ImageResult result) {
            return new DispatcherImpl(target, result);
        }

        /**
         * The factory has no state, so all instances are interchangeable and equal by type alone.
         */
        public boolean equals(Object obj) {
            return obj instanceof DispatcherFactoryImpl;
        }

        /**
         * All instances share one hash, which matches equals.
         */
        public int hashCode() {
            return DispatcherFactoryImpl.class.hashCode();
        }
    }

}

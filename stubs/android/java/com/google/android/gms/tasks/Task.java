// Stand-in for Play services' Task (play-services-tasks): the outcome of an asynchronous call.
// Listeners are called back on the main Looper, as the real Task does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    /** Completes the task once; the listeners added so far run on the main Looper. */
    void complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : toRun) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            checkComplete();
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (lock) {
            checkComplete();
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    /** The listener is dropped when the activity stops. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        Delivery delivery = new Delivery(() -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
        delivery.bindTo(activity);
        enqueue(delivery);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    /** The listener is dropped when the activity stops. */
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        Delivery delivery = new Delivery(() -> {
            Exception failure;
            synchronized (lock) {
                failure = exception;
            }
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
        delivery.bindTo(activity);
        enqueue(delivery);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        enqueue(new Delivery(() -> listener.onComplete(this)));
        return this;
    }

    private void enqueue(Runnable runnable) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(runnable);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void checkComplete() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
    }

    /** One listener call, cancelled when the activity it is bound to stops first. */
    private static final class Delivery implements Runnable, Application.ActivityLifecycleCallbacks {
        private final Runnable call;
        private Activity activity;
        private boolean cancelled;

        Delivery(Runnable call) {
            this.call = call;
        }

        void bindTo(Activity activity) {
            if (activity != null) {
                this.activity = activity;
                activity.registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.unregisterActivityLifecycleCallbacks(this);
            }
            if (!cancelled) {
                call.run();
            }
        }

        @Override
        public void onActivityStopped(Activity stopped) {
            cancelled = true;
            stopped.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}

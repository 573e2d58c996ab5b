package app.util;

import android.os.Looper;

import logging.Logger;

/**
 * Thread checks for work that should stay off the main thread.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Warns when called on the main thread; the work still runs there.
     */
    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.w("Running on the main thread: %s", new Throwable().getStackTrace()[1]);
        }
    }
}

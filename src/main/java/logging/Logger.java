/*
 * Static logging facade in which each method forwards its arguments unchanged to the Timber call
 * of one level, so the aliases at a level, such as debug, d, log and logMessage, all behave the
 * same.
 */
package logging;

import timber.log.Timber;

/**
 * App-wide logging. Every call hands on to Timber, so nothing is printed until a tree is planted
 * (BruceApplication plants a DebugTree). Messages are printf-style: fmt with args.
 */
public final class Logger {

    /**
     * Private, so the class is only used through its static methods.
     */
    private Logger() {
    }

    public static void verbose(String fmt, Object... args) {
        // Verbose level, the lowest priority used here.
        Timber.v(fmt, args);
    }

    public static void debug(String fmt, Object... args) {
        // Debug level; d, log and logMessage below make the same call.
        Timber.d(fmt, args);
    }

    public static void debug(Throwable t, String fmt, Object... args) {
        // With a throwable, Timber adds its stack trace to the formatted message.
        Timber.d(t, fmt, args);
    }

    public static void d(String fmt, Object... args) {
        Timber.d(fmt, args);
    }

    public static void d(Throwable t, String fmt, Object... args) {
        Timber.d(t, fmt, args);
    }

    public static void log(String fmt, Object... args) {
        Timber.d(fmt, args);
    }

    /**
     * Logs only the throwable at debug level, with no message.
     */
    public static void log(Throwable t) {
        Timber.d(t);
    }

    public static void logMessage(String fmt, Object... args) {
        Timber.d(fmt, args);
    }

    /**
     * Info level; i below makes the same call.
     */
    public static void info(String fmt, Object... args) {
        Timber.i(fmt, args);
    }

    public static void info(Throwable t, String fmt, Object... args) {
        Timber.i(t, fmt, args);
    }

    public static void i(String fmt, Object... args) {
        Timber.i(fmt, args);
    }

    public static void i(Throwable t, String fmt, Object... args) {
        Timber.i(t, fmt, args);
    }

    /**
     * Warn level; warning and w below make the same call.
     */
    public static void warn(String fmt, Object... args) {
        Timber.w(fmt, args);
    }

    /**
     * warnThrowable and the w overload with a throwable below make the same call.
     */
    public static void warn(Throwable t, String fmt, Object... args) {
        Timber.w(t, fmt, args);
    }

    public static void warning(String fmt, Object... args) {
        Timber.w(fmt, args);
    }

    public static void w(String fmt, Object... args) {
        Timber.w(fmt, args);
    }

    public static void w(Throwable t, String fmt, Object... args) {
        Timber.w(t, fmt, args);
    }

    public static void warnThrowable(Throwable t, String fmt, Object... args) {
        Timber.w(t, fmt, args);
    }

    /**
     * Error level; e below makes the same call.
     */
    public static void error(String fmt, Object... args) {
        Timber.e(fmt, args);
    }

    /**
     * errorThrowable, logError, logException and report below make this same error-level call with
     * a throwable.
     */
    public static void error(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    public static void e(String fmt, Object... args) {
        Timber.e(fmt, args);
    }

    public static void e(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    public static void errorThrowable(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    public static void logError(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    public static void logException(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    public static void report(Throwable t, String fmt, Object... args) {
        Timber.e(t, fmt, args);
    }

    /**
     * Logs only the throwable at error level, with no message.
     */
    public static void exception(Throwable t) {
        Timber.e(t);
    }
}

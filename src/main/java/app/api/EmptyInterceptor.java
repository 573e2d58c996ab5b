/*
 * Abstract Interceptor base with no members, so subclasses supply intercept.
 */
package app.api;

import okhttp3.Interceptor;

public abstract class EmptyInterceptor implements Interceptor {
}

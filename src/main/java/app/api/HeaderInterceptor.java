/*
 * Interceptor that rewrites each request before passing it on. It appends a locale query parameter
 * and sets Accept-Language, User-Agent and, once a token is set, X-Access-Token.
 */
package app.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {
    /**
     * Null until setAccessToken is called, and while it is null the token header is left off. It
     * can change between requests.
     */
    private String accessToken;
    private final String userAgent;
    private String locale;
    private String acceptLanguage;

    public HeaderInterceptor(String userAgent, String locale, String acceptLanguage) {
        this.userAgent = userAgent;
        this.locale = locale;
        this.acceptLanguage = acceptLanguage;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl url = request.url()
                .newBuilder()
                .addQueryParameter("locale", locale)
                .build();

        Request.Builder builder = request.newBuilder().url(url);

        // header() replaces any value of the same name already on the request.
        builder.header("Accept-Language", acceptLanguage);
        builder.header("User-Agent", userAgent);
        if(accessToken != null) {
            builder.header("X-Access-Token", accessToken);
        }

        request = builder.build();

        return chain.proceed(request);
    }
}

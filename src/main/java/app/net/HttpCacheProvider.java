package app.net;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * The one OkHttp disk cache of the app, shared by the API client and the image loader: OkHttp
 * allows only one Cache per directory.
 */
public final class HttpCacheProvider {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static Cache cache;

    private HttpCacheProvider() {
    }

    public static synchronized Cache get(Context context) {
        if (cache == null) {
            cache = new Cache(new File(context.getApplicationContext().getCacheDir(), "http"), CACHE_SIZE);
        }
        return cache;
    }
}

package app.net;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * The app's OkHttp disk caches, one per directory as OkHttp requires. The image loader's Picasso
 * closes its cache when the loader is released, so the API client keeps its own, and a closed
 * cache is replaced by a new one.
 */
public final class HttpCacheProvider {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static Cache cache;
    private static Cache apiCache;

    private HttpCacheProvider() {
    }

    public static synchronized Cache get(Context context) {
        if (cache == null || cache.isClosed()) {
            cache = new Cache(new File(context.getApplicationContext().getCacheDir(), "http"), CACHE_SIZE);
        }
        return cache;
    }

    /** The API client's cache. */
    public static synchronized Cache getApiCache(Context context) {
        if (apiCache == null) {
            apiCache = new Cache(new File(context.getApplicationContext().getCacheDir(), "api"), CACHE_SIZE);
        }
        return apiCache;
    }
}

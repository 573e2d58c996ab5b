/*
 * Loads remote and local images into views and targets through one lazily built Picasso instance
 * backed by an OkHttp client and an LruCache. Every load method first calls init, which builds the
 * loader, the density-based scale and size, the circular fallback and placeholder drawables and
 * the image base URL only when no loader exists, but re-reads the dark-mode flag on each call.
 * URLs come from ApiHelper using baseUrl and scale, and cache keys use fixed prefixes plus the
 * profile id; prefetchAvatar requests the same size, key and transformation as loadAvatar. release
 * drops the loader and cache so the next init rebuilds them.
 */
package app.util;

import com.lorrora.bruce.R;
import app.api.ApiHelper;
import app.api.EmptyInterceptor;
import app.booking.sync.AppPrefs;
import app.image.CircleTransformation;
import app.image.PrefetchTarget;
import app.net.HttpCacheProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Helper to load images.
 */
public final class ImageLoader {

    /**
     * Handed to Picasso as its memory cache; release clears it and init creates a new one.
     */
    private static LruCache diskCache;
    private static Picasso loader;
    private static String baseUrl;
    /**
     * Set by init from screen density (12, 18 or 26) and passed to CircleTransformation only by
     * loadProfile when isAvatar is true.
     */
    private static int imageSize;
    private static BitmapDrawable fallbackDrawable;
    private static BitmapDrawable placeholderDrawable;
    /**
     * Density factor passed to every ApiHelper URL builder; init overwrites this default with 1.5,
     * 2.0 or 2.5.
     */
    private static String scale = "2.0";
    /**
     * Re-read from the dark-mode setting on every init; when true, remapResource swaps four
     * resource ids for their alternates.
     */
    private static boolean useAltResources;

    /**
     * Card image keys that keep ARGB_8888 in loadImageWithMode even when the other conditions
     * would choose RGB_565.
     */
    private static final Set<String> exemptKeys = new HashSet<>(6);

    static {
        exemptKeys.add("isboefpqopceqyh1mibg");
        exemptKeys.add("nqdwlqs39ixwpkte4dfu");
        exemptKeys.add("wouue8pmfcgif9mxjea9");
        exemptKeys.add("n2kdcmafgufmy6ojarex");
        exemptKeys.add("g84niix5awbfje8x7etz");
        exemptKeys.add("gyke2fmnssl1i1vh0w6v");
        exemptKeys.add("aes5qcd03vqovvig62kf");
        exemptKeys.add("yofo8ka8qfahvspma6vb");
        exemptKeys.add("th7sldpzduf9renbdz5y");
        exemptKeys.add("vvt0liorszfvnzu8ss3a");
        exemptKeys.add("ma2ub0sgrgurpbtdgpkm");
        exemptKeys.add("jpgikmrc5axvqkeghllj");
        exemptKeys.add("vnuoojyacswimq9bavpq");
        exemptKeys.add("apjyzz0ee0kupjdp6sz5");
        exemptKeys.add("qzbmhou6tucqicfgwhwp");
        exemptKeys.add("kg1cq4rj9usfkukfvcxw");
        exemptKeys.add("nahki0aub2g5jiwctdea");
        exemptKeys.add("jvirl5nype9bqunrnbwl");
        exemptKeys.add("ehtdbwflohjfcayvifip");
        exemptKeys.add("fc4bcjugc8vteexi9nep");
        exemptKeys.add("xb7uu2i8qdzin4y7tpgz");
        exemptKeys.add("egfdss4usqmhih8y5jsj");
        exemptKeys.add("wspdd026nsa4vtwrl7bq");
        exemptKeys.add("sgdamnf8ke2qhqrmqgwy");
        exemptKeys.add("bbcjnjncfj1x9nfnq51r");
        exemptKeys.add("tzx7qxekie46foepkdbk");
        exemptKeys.add("m8braizruplsanxvedvb");
        exemptKeys.add("euw1ep0otonhcdq0fxpx");
        exemptKeys.add("yxusm13bnuluyzyob2aj");
        exemptKeys.add("u7yybngvkaavg5lqb2el");
        exemptKeys.add("tj94ytw5eh9iw1rvvx7b");
        exemptKeys.add("zoanxry1adg8pnjccnjo");
        exemptKeys.add("iqsusqnsc5orzcehytpq");
    }

    /**
     * This and cancelTarget use loader directly without calling init, so init must have run since
     * the last release.
     */
    public static void cancelRequest(ImageView imageView) {
        loader.cancelRequest(imageView);
    }

    public static void cancelTarget(Target target) {
        loader.cancelRequest(target);
    }

    /**
     * Drawables, scale and imageSize are kept; since loader becomes null, the next init rebuilds
     * the loader and cache and recomputes baseUrl from the current environment.
     */
    public static void release() {
        if (diskCache != null) {
            diskCache.clear();
            diskCache = null;
        }

        if (loader != null) {
            loader.shutdown();
            loader = null;
        }

        baseUrl = null;
    }

    /**
     * Ids not listed, and every id while useAltResources is false, come back unchanged.
     */
    private static int remapResource(int id) {
        if (!useAltResources) {
            return id;
        }

        switch (id) {
            case 2131100410: return 2131100411;
            case 2131231396: return 2131231397;
            case R.drawable.image_treatment_noimage: return R.drawable.image_treatment_noimage_inv;
            case R.drawable.image_treatment_noimage_avatar: return R.drawable.image_treatment_noimage_avatar_inv;
        }

        return id;
    }

    public static void init(Context context) {
        useAltResources = UiUtils.isDarkMode(context);
        if (loader == null) {
            diskCache = new LruCache(context);

            // Rewrites every response so the HTTP cache keeps it for one year (31536000 seconds)
            // whatever the server's Expires header said; the 15 second connect and read timeouts
            // bound each download.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15_000, TimeUnit.MILLISECONDS).readTimeout(15_000, TimeUnit.MILLISECONDS).cache(HttpCacheProvider.get(context)).addInterceptor(new EmptyInterceptor() {
                @Override public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder().removeHeader("Expires").header("Cache-Control", "public, max-age=31536000").build();
                }
            }).build();

            // RGB_565 is the default bitmap config; most requests below set an explicit config
            // that overrides it.
            loader = new Picasso.Builder(context).defaultBitmapConfig(Bitmap.Config.RGB_565).downloader(new OkHttp3Downloader(client)).memoryCache(diskCache).build();

            // Scale and avatar size depend on the screen density
            final int density  = context.getResources().getDisplayMetrics().densityDpi;
            // Both bounds are exclusive: a device at exactly XHIGH (320 dpi) or XXHIGH (480 dpi)
            // gets the middle values 2.0 and 18.
            if (density < DisplayMetrics.DENSITY_XHIGH) {
                ImageLoader.scale = "1.5";
                ImageLoader.imageSize = 12;

            } else if (density > DisplayMetrics.DENSITY_XXHIGH) {
                ImageLoader.scale = "2.5";
                ImageLoader.imageSize = 26;

            } else {
                ImageLoader.scale = "2.0";
                ImageLoader.imageSize = 18;
            }

            // These drawables are decoded once, when the loader is built, so they keep the
            // dark-mode variant chosen then even though useAltResources is re-read on later init
            // calls.
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), remapResource(R.drawable.image_treatment_noimage_avatar));
            fallbackDrawable = new BitmapDrawable(context.getResources(), new CircleTransformation().transform(image));

            image = BitmapFactory.decodeResource(context.getResources(), remapResource(R.drawable.ic_bruce_placeholder));
            placeholderDrawable = new BitmapDrawable(context.getResources(), new CircleTransformation().transform(image));

            baseUrl = AppPrefs.getEnvironment(context).apiUrl;
            // Images are served under the v1 path of the API
            baseUrl = baseUrl.replaceAll(String.format(Locale.ROOT, "/v%d", 44), "/v1") + "image";
        }
    }

    private static void loadInto(String url, ImageView imageView, Bitmap.Config mode) {
        init(imageView.getContext());
        // Failed loads show the no-image drawable, remapped for dark mode when needed.
        loader.load(url).config(mode).error(remapResource(R.drawable.image_treatment_noimage)).into(imageView);
    }

    public static void loadDefaultImage(ImageView imageView) {
        init(imageView.getContext());
        // The request uses a fixed URL string and a fixed stable key, so every call shares one
        // cache key, and placeholderDrawable is shown while the request runs.
        loader.load("url").placeholder(placeholderDrawable).stableKey("sBrucePlaceholder").config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation(0)).into(imageView);
    }

    public static void loadFlag(ImageView imageView, String country) {
        init(imageView.getContext());
        // Country codes are upper-cased with the root locale so the asset name does not depend on
        // device language: es maps to flags/ES.png.
        loadInto(String.format("file:///android_asset/flags/%s.png", country.toUpperCase(Locale.ROOT)), imageView, Bitmap.Config.RGB_565);
    }

    public static void loadAvatar(ImageView imageView, String profileId) {
        init(imageView.getContext());
        // Uses size 150 with the shared circular fallback as placeholder; prefetchAvatar requests
        // the same size and key to warm the cache for this call.
        loadAvatarSized(imageView, profileId, 150, fallbackDrawable);
    }

    public static void loadAvatarSized(ImageView imageView, String profileId, int size, Drawable placeholderDrawable) {
        init(imageView.getContext());
        final String url = ApiHelper.buildImageUrl(baseUrl, profileId, size, scale);
        // A null URL cancels any earlier request on the view so it cannot later overwrite the
        // fallback set here; the field fallbackDrawable is used here, not the placeholder
        // parameter.
        if (url == null) {
            loader.cancelRequest(imageView);
            imageView.setImageDrawable(ImageLoader.fallbackDrawable);
        } else {
            // The stable key holds only the profile id, not size or scale, so Picasso caches loads
            // of different sizes for one profile under the same key.
            final RequestCreator request = loader.load(url).stableKey("circle_" + profileId).config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation());
            if (placeholderDrawable != null) {
                request.placeholder(placeholderDrawable);
            }
            request.into(imageView);
        }
    }

    public static void loadCircleAvatar(ImageView imageView, String profileId) {
        init(imageView.getContext());
        final String url = ApiHelper.buildThumbnailUrl(baseUrl, profileId, scale);

        // Clearing first means a recycled view never shows the previous profile's image while
        // loading or when there is no URL.
        imageView.setImageDrawable(null);
        if (url == null) {
            loader.cancelRequest(imageView);
        } else {
            loader.load(url).stableKey("circle_" + profileId).config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation()).into(imageView);
        }
    }

    public static void loadSocialTarget(Context context, Target target, String profileId) {
        init(context);
        final String url = ApiHelper.buildThumbnailUrl(baseUrl, profileId, scale);
        // No transformation is applied, so the target receives the thumbnail as downloaded, under
        // the social_ key prefix.
        loader.load(url).stableKey("social_" + profileId).config(Bitmap.Config.ARGB_8888).into(target);
    }

    public static void loadProfile(ImageView imageView, boolean isAvatar, int fallbackResId, String profileId) {
        init(imageView.getContext());
        if (fallbackResId == R.drawable.image_treatment_noimage_avatar) {
            // The generic avatar is shown through fallbackDrawable below
            fallbackResId = 0;
        }

        if (!TextUtils.isEmpty(profileId)) {
            final String url = ApiHelper.buildThumbnailUrl(baseUrl, profileId, scale);
            if (url != null) {
                // The return skips the fallback branch; isAvatar picks imageSize or 0 as the
                // CircleTransformation argument.
                loader.load(url).placeholder(fallbackDrawable).stableKey("social_" + profileId).config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation(isAvatar ? imageSize : 0)).into(imageView);
                return;
            }
        }

        // Reached with an empty profile id or a null thumbnail URL; a zero id, including the
        // generic avatar mapped above, sets the fallback directly after cancelling any pending
        // load that could replace it.
        if (fallbackResId == 0) {
            loader.cancelRequest(imageView);
            imageView.setImageDrawable(fallbackDrawable);
        } else {
            // Other fallback resources go through Picasso, remapped for dark mode and cropped with
            // the default CircleTransformation; noFade swaps the placeholder for the result
            // without animation.
            loader.load(remapResource(fallbackResId)).placeholder(fallbackDrawable).noFade().config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation()).into(imageView);
        }
    }

    public static void loadImage(ImageView imageView, String key, boolean mcmImage) {
        loadImageWithMode(imageView, key, mcmImage, false);
    }

    public static void loadImageWithMode(ImageView imageView, String key, boolean mcmImage, boolean forceArgb) {
        init(imageView.getContext());
        String url = ApiHelper.buildCardImageUrl(baseUrl, key, mcmImage, scale);
        // RGB_565 needs all three conditions: mcmImage true, forceArgb false and a key outside
        // exemptKeys gives RGB_565, while the same call with a listed key or with forceArgb true
        // gives ARGB_8888.
        final boolean useRgb565 = !forceArgb && mcmImage && !exemptKeys.contains(key);
        Bitmap.Config mode = useRgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        loadInto(url, imageView, mode);
    }

    public static void prefetchAvatar(Context context, String profile) {
        init(context);
        // An empty profile returns before any request, but init has already run.
        if (TextUtils.isEmpty(profile)) {
            return;
        }

        String url = ApiHelper.buildImageUrl(baseUrl, profile, 150, scale);
        // PrefetchTarget takes the bitmap without a view, so the result is cached under the
        // circle_ key for a later loadAvatar.
        loader.load(url).stableKey("circle_" + profile).config(Bitmap.Config.ARGB_8888).transform(new CircleTransformation()).into(new PrefetchTarget());
    }
}

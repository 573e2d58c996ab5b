/*
 * Static helpers for the API layer. They resolve facility icons and strings from Android resources
 * by composed names, look up category titles or codes in Realm, build image URLs with fixed
 * transformation segments, and turn an HTTP error body into an ApiError. Resource ids, strings and
 * category names are memoized in static maps that live for the whole process, and misses are not
 * cached, so they are looked up again on every call. parseApiError is what ErrorAwareSubscriber
 * relies on, and isPlainTextError is what RetryWithBackoff relies on.
 */
package app.api;

import android.content.Context;
import android.text.Html;
import android.util.LongSparseArray;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.Facility;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public final class ApiHelper {
    /**
     * Keyed by category id, with one cache per field so that a title and a code for the same id
     * never collide.
     */
    private static final LongSparseArray<String> categoryTitleCache = new LongSparseArray<>();
    private static final LongSparseArray<String> categoryCodeCache = new LongSparseArray<>();
    /**
     * Keyed by the composed resource name, such as "facility_<code>", and holds only strings whose
     * resource was found.
     */
    private static final Map<String, String> stringCache = new HashMap<>();
    private static final Map<String, Integer> drawableIdCache = new HashMap<>();

    public static int getFacilityIcon(Context context, Facility facility) {
        // Resolves a drawable named "ic_facility_" plus the facility code, and returns 0 when no
        // such drawable exists.
        return getCachedDrawableId(context, "ic_facility", facility.getCode());
    }

    public static String getCategoryName(long categoryId, boolean returnCode) {
        // helper function to minimize repeated calls to realm
        LongSparseArray<String> cache = returnCode ? categoryCodeCache : categoryTitleCache;
        // A cache hit skips Realm entirely; null here means the id is not cached yet.
        String name = cache.get(categoryId);
        if (name != null) return name;
        Realm realm = Realm.getDefaultInstance();
        Category category = realm.where(Category.class).equalTo("id", categoryId).findFirst();
        realm.close();
        // Unknown ids give "" and are not cached, so they are queried again on the next call.
        if (category == null) return "";
        name = returnCode ? category.getCode() : category.getTitle();
        // When the title is null, the code is returned instead and this fallback is not cached.
        // When returnCode is set and the code is null, name stays null and "" is returned.
        if (name == null) name = category.getCode();
        else if (returnCode) {
            categoryCodeCache.put(categoryId, name);
        } else {
            categoryTitleCache.put(categoryId, name);
        }
        return name != null ? name : "";
    }

    public static String buildImageUrl(String cloudinaryBaseUrl, String imageId, int size, String dpr) {
        if (imageId == null) return null;
        // With dpr "2.0", size 100 and image "abc", the part after the base is
        // "/c_fill,q_80,dpr_2.0,h_100,w_100/abc.jpg", a square filled crop at quality 80.
        return String.format(cloudinaryBaseUrl + "/c_fill,q_80,dpr_%s,h_%d,w_%d/%s.jpg", dpr, size, size, imageId);
    }

    public static String buildCardImageUrl(String cloudinaryBaseUrl, String imageId, boolean isTablet, String dpr) {
        if (imageId == null) return null;
        // Cards keep a fixed width of 320 and are shorter on tablets, 200 high instead of 230.
        int height = isTablet ? 200 : 230;
        String transcode = "c_fill,q_80,dpr_%s,h_%d,w_320";
        return String.format(cloudinaryBaseUrl + "/" + transcode + "/%s.jpg", dpr, height, imageId);
    }

    public static String buildThumbnailUrl(String cloudinaryBaseUrl, String imageId, String dpr) {
        if (imageId == null) return null;
        String transcode = "c_fill,q_80,dpr_%s,h_%d,w_%d";
        // Thumbnails are fixed 70 by 70 squares, scaled by dpr.
        int size = 70;
        return String.format(cloudinaryBaseUrl + "/" + transcode + "/%s.jpg", dpr, size, size, imageId);
    }

    private static int getResourceIdentifier(Context context, String type, String resourceName) {
        // Searches only this app's own package; getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    public static String getFacilityTitle(Context mContext, Facility facility) {
        if (facility == null) return "";
        String title = facility.getTitle();
        // A title from the model wins. Otherwise the string resource "facility_<code>" is used,
        // and "" when that is missing too.
        if (title == null) {
            title = getLocalizedString(mContext, "facility", facility.getCode());
        }
        return title != null ? title : "";
    }

    private static int getStringResId(Context context, String resourceName) {
        return getResourceIdentifier(context, "string", resourceName);
    }

    private static int getDrawableResId(Context context, String resourceName) {
        return getResourceIdentifier(context, "drawable", resourceName);
    }

    private static int getCachedDrawableId(Context context, String name, String code) {
        String key = String.format("%s_%s", name, code);
        Integer id = drawableIdCache.get(key);
        if (id == null) {
            id = getDrawableResId(context, key);
            // Only found ids are stored, so a missing drawable is resolved again on each call.
            if (id != 0) drawableIdCache.put(key, id);
        }
        return id != null ? id : 0;
    }

    private static String getLocalizedString(Context context, String resourcePrefix, String resourceSuffix) {
        String stringId = String.format("%s_%s", resourcePrefix, resourceSuffix);
        String localized = stringCache.get(stringId);
        if (localized == null) {
            int resId = getStringResId(context, stringId);
            if (resId != 0) {
                localized = context.getString(resId);
                stringCache.put(stringId, localized);
            }
        }
        // Null when no string resource matches the composed name.
        return localized;
    }

    private static int getIntField(JSONObject json, String fieldName) {
        try {
            // Reads the value as a string and then parses it, so both "12" and 12 give 12. A
            // missing field or an unparsable value gives 0.
            return Integer.parseInt(json.getString(fieldName));
        } catch(Exception ex) {}
        return 0;
    }

    private static double getDoubleField(JSONObject json, String fieldName) {
        try {
            return Double.parseDouble(json.getString(fieldName));
        } catch(Exception ex) {}
        return 0.0;
    }

    private static String getHtmlStringField(JSONObject json, String fieldName) {
        try {
            String stringField = json.getString(fieldName);
            // org.json's getString turns a JSON null into the text "null", which is mapped to ""
            // here. A missing field falls into the catch and gives null.
            if("null".equals(stringField)) return "";
            // Html.fromHtml strips markup and decodes entities, so "a &amp; b" becomes "a & b".
            return Html.fromHtml(stringField).toString();
        } catch(Exception ex) {}
        return null;
    }

    /**
     * Returns true only for an HttpException whose error body subtype is "plain". Any other
     * throwable, missing body or missing content type ends in the catch and returns false.
     */
    public static boolean isPlainTextError(Throwable error) {
        try {
            HttpException errorResponse = (HttpException)error;
            ResponseBody responseError = errorResponse.response().errorBody();
            MediaType errorType = responseError.contentType();
            return errorType.subtype().equals("plain");
        } catch(Exception ex) {}
        return false;
    }

    public static ApiError parseApiError(Throwable error) {
        ApiError apiError = null;
        // Any other throwable, an unreadable body, or a body without an "error" object leaves
        // apiError null, and ErrorAwareSubscriber treats that as a generic error.
        if(error instanceof HttpException) {
            try {
                HttpException errorResponse = (HttpException)error;
                ResponseBody responseError = errorResponse.response().errorBody();
                String jsonString = responseError.source().readUtf8();
                JSONObject json = new JSONObject(jsonString).getJSONObject("error");
                apiError = new ApiError();
                // Each field helper swallows its own failure, so a partial error object still
                // yields an ApiError with 0 or null in the fields that are missing.
                apiError.setStatusCode(getIntField(json, "status_code"));
                apiError.setCode(getHtmlStringField(json, "code"));
                apiError.setType(getHtmlStringField(json, "type"));
                apiError.setMessage(getHtmlStringField(json, "message"));
                apiError.setUserMessageTitle(getHtmlStringField(json, "user_message_title"));
                apiError.setUserMessage(getHtmlStringField(json, "user_message"));
                if(json.has("meta")) {
                    try {
                        JSONObject jsonMeta = json.getJSONObject("meta");
                        ApiError.Meta meta = new ApiError.Meta();
                        if(jsonMeta.has("price")) {
                            meta.setPrice(getDoubleField(jsonMeta, "price"));
                        }
                        if(jsonMeta.has("class_id")) {
                            meta.setClassId(getIntField(jsonMeta, "class_id"));
                        }
                        apiError.setMeta(meta);
                    }
                    catch (Exception ex) {
                        // A malformed meta is only logged and dropped, and the ApiError built so
                        // far is still returned.
                        timber.log.Timber.d(ex, "Failed to parse error meta");
                    }
                }
            }
            catch (Exception ex) {}
        }
        return apiError;
    }
}

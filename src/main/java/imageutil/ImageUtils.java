package imageutil;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.List;

public final class ImageUtils {
   private ImageUtils() {
   }

   /**
    * True for URIs of the app's assets, such as file:///android_asset/img/a.png.
    */
   public static boolean isAssetUri(Uri uri) {
      List<String> segments = uri.getPathSegments();
      return "file".equals(uri.getScheme()) && !segments.isEmpty() && "android_asset".equals(segments.get(0));
   }

   /**
    * The MIME type of the extension of the URL's last path segment; query and fragment are left
    * out. Null for a blank URL or an unknown extension.
    */
   public static String getMimeTypeFromUrl(MimeTypeMap mimeTypeMap, String url) {
      if (url == null || url.trim().isEmpty()) {
         return null;
      }
      String path = url;
      if (path.lastIndexOf('#') >= 0) path = path.substring(0, path.lastIndexOf('#'));
      if (path.lastIndexOf('?') >= 0) path = path.substring(0, path.lastIndexOf('?'));
      String name = path.substring(path.lastIndexOf('/') + 1);
      String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
      return mimeTypeMap.getMimeTypeFromExtension(extension);
   }

   /**
    * Vector drawables hold no pixels, so they are drawn into a bitmap before use.
    */
   public static boolean requiresBitmapConversion(Drawable drawable) {
      return drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat;
   }
}

package imageutil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableKt;

import image.target.PrecisionMode;

public final class BitmapTransforms {
   public static final BitmapTransforms INSTANCE = new BitmapTransforms();

   /** Size used for a side the drawable gives no intrinsic size for. */
   private static final int DEFAULT_SIZE = 512;

   private BitmapTransforms() {
   }

   /**
    * Draws the drawable into a new bitmap that fits in width x height, keeping its aspect ratio (a
    * side of 0 or less sets no bound). Only EXACT precision scales the drawable up.
    */
   public Bitmap transform(Drawable drawable, int width, int height, Bitmap.Config config, PrecisionMode precision) {
      int srcWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
      int srcHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
      double multiplier = Math.min(width > 0 ? (double) width / srcWidth : Double.MAX_VALUE,
            height > 0 ? (double) height / srcHeight : Double.MAX_VALUE);
      if (multiplier == Double.MAX_VALUE) {
         multiplier = 1.0;
      }
      if (precision != PrecisionMode.EXACT) {
         multiplier = Math.min(multiplier, 1.0);
      }
      // Hardware bitmaps can't be drawn into, so they are made as ARGB_8888.
      Bitmap.Config safeConfig = config == null || config == Bitmap.Config.HARDWARE ? Bitmap.Config.ARGB_8888 : config;
      return DrawableKt.toBitmap(drawable, Math.max(1, (int) Math.round(multiplier * srcWidth)),
            Math.max(1, (int) Math.round(multiplier * srcHeight)), safeConfig);
   }
}

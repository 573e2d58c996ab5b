/*
 * Immutable holder of the options for one fetch; every value is set once in the constructor and
 * only read back through getters.
 */
package request;

import android.content.Context;
import android.graphics.Bitmap;

import image.target.PrecisionMode;

/**
 * What a fetch works with: the context, and the bitmap config, size and precision asked for.
 */
public final class CacheOptions {
   /**
    * The Context the fetch works in.
    */
   private final Context context;
   /**
    * The bitmap config asked for.
    */
   private final Bitmap.Config config;
   /**
    * The requested width and height, stored as passed.
    */
   private final int width;
   private final int height;
   /**
    * The precision mode asked for.
    */
   private final PrecisionMode precision;

   /**
    * Stores each argument as given with no check, so null references and zero or negative sizes
    * are kept unchanged.
    */
   public CacheOptions(Context context, Bitmap.Config config, int width, int height, PrecisionMode precision) {
      this.context = context;
      this.config = config;
      this.width = width;
      this.height = height;
      this.precision = precision;
   }

   public Context getContext() {
      return context;
   }

   public Bitmap.Config getConfig() {
      return config;
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public PrecisionMode getPrecision() {
      return precision;
   }
}

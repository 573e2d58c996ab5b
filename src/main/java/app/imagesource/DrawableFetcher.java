/*
 * Turns a Drawable into a fetch result. When ImageUtils.requiresBitmapConversion says so, the
 * drawable is drawn into a bitmap using the requested width, height, bitmap config and precision,
 * and is wrapped in a BitmapDrawable with the context's resources. Otherwise the original drawable
 * is passed through untouched. The conversion flag doubles as the result's sampled flag, so only
 * converted drawables are reported as sampled. The factory accepts any Drawable.
 */
package app.imagesource;

import imageutil.BitmapTransforms;
import imageutil.ImageUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.fetch.DrawableResult;
import coil.fetch.FetchResult;
import kotlin.coroutines.Continuation;
import request.CacheOptions;

public final class DrawableFetcher implements Fetcher {
   private final Drawable drawable;
   private final CacheOptions options;

   public DrawableFetcher(Drawable drawable, CacheOptions options) {
      this.drawable = drawable;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      boolean isVector = ImageUtils.requiresBitmapConversion(this.drawable);
      Drawable drawable = this.drawable;
      if (isVector) {
         // Only the converted path reads the size, config and precision from the options; a
         // passed-through drawable ignores them.
         Bitmap bitmap = BitmapTransforms.INSTANCE.transform(this.drawable, this.options.getWidth(), this.options.getHeight(), this.options.getConfig(), this.options.getPrecision());
         Resources resources = this.options.getContext().getResources();
         drawable = new BitmapDrawable(resources, bitmap);
      }

      DataSource dataSource = DataSource.MEMORY;
      return new DrawableResult(drawable, isVector, dataSource);
   }

   public static final class DrawableFetcherFactory implements Fetcher.FetcherFactory<Drawable> {
      @Override
      public Fetcher create(Drawable data, CacheOptions options, ImageLoader imageLoader) {
         return new DrawableFetcher(data, options);
      }
   }
}

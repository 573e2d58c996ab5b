/*
 * Wraps a Bitmap that is already in memory in a BitmapDrawable built with the context's resources,
 * and returns it as a memory-sourced result marked not sampled. The factory accepts any Bitmap,
 * with no checks.
 */
package app.imagesource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.fetch.DrawableResult;
import coil.fetch.FetchResult;
import kotlin.coroutines.Continuation;
import request.CacheOptions;

public final class BitmapFetcher implements Fetcher {
   private final Bitmap bitmap;
   private final CacheOptions options;

   public BitmapFetcher(Bitmap bitmap, CacheOptions options) {
      this.bitmap = bitmap;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      // The bitmap is used as given, with no scaling to the requested size.
      BitmapDrawable drawable = new BitmapDrawable(this.options.getContext().getResources(), this.bitmap);
      DataSource dataSource = DataSource.MEMORY;
      return new DrawableResult(drawable, false, dataSource);
   }

   public static final class BitmapFetcherFactory implements Fetcher.FetcherFactory<Bitmap> {
      @Override
      public Fetcher create(Bitmap data, CacheOptions options, ImageLoader imageLoader) {
         return new BitmapFetcher(data, options);
      }
   }
}

/*
 * Image fetcher for asset URIs. The factory returns a fetcher only when ImageUtils.isAssetUri
 * accepts the URI, and returns null otherwise so other factories can handle it. fetch opens the
 * asset through the context's AssetManager, wraps the stream in a buffered Okio source, guesses
 * the MIME type from the path, and reports the data as coming from disk. Any exception, checked or
 * not, is rethrown unchanged through sneakyThrow.
 */
package app.imagesource;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import coil.ImageLoader;
import coil.decode.AssetMetadata;
import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.FetchResult;
import coil.fetch.SourceResult;
import imageutil.ImageUtils;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import okio.Okio;
import request.CacheOptions;

public final class AssetUriFetcher implements Fetcher {
   private final Uri uri;
   private final CacheOptions options;

   public AssetUriFetcher(Uri uri, CacheOptions options) {
      this.uri = uri;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      try {
         // The asset path is the URI path without its first segment.
         String path = CollectionsKt.joinToString(CollectionsKt.drop(this.uri.getPathSegments(), 1), "/", "", "", -1, "...", null);
         return new SourceResult(ImageSources.create(Okio.buffer(Okio.source(this.options.getContext().getAssets().open(path))), this.options.getContext(), new AssetMetadata(path)), ImageUtils.getMimeTypeFromUrl(MimeTypeMap.getSingleton(), path), DataSource.DISK);
      } catch (Throwable thrown) {
         // sneakyThrow never returns normally. The outer throw only makes the expression usable as
         // a statement that ends the method.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class AssetUriFetcherFactory implements Fetcher.FetcherFactory<Uri> {
      @Override
      public Fetcher create(Uri data, CacheOptions options, ImageLoader imageLoader) {
         return !ImageUtils.isAssetUri(data) ? null : new AssetUriFetcher(data, options);
      }
   }
}

package app.imagesource;

import collections.ListUtils;

import streams.Streams;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import coroutines.Continuation;
import decode.AssetKey;
import decode.DataSource;
import decode.SourceFactory;
import imageutil.ImageUtils;
import loader.LoadContext;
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
         String path = ListUtils.joinToString(ListUtils.drop(this.uri.getPathSegments(), 1), "/", null, null, 0, null, null, 62, null);
         // Example: segments [root, img, a.png] give "img/a.png". Open failures propagate
         // unwrapped, the MIME type is guessed from the path's extension, and the source is
         // reported as DISK.
         return new SourceResult(SourceFactory.fromSource(Streams.buffer(Streams.source(this.options.getContext().getAssets().open(path))), this.options.getContext(), new AssetKey(path)), ImageUtils.getMimeTypeFromUrl(MimeTypeMap.getSingleton(), path), DataSource.DISK);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original Throwable is rethrown unchanged.
      throw (T) thrown;
   }

   public static final class AssetUriFetcherFactory implements Fetcher.FetcherFactory<Uri> {
      @Override
      public Fetcher create(Uri data, CacheOptions options, LoadContext imageLoader) {
         // Returns null for any URI that isn't an asset URI.
         return !ImageUtils.isAssetUri(data) ? null : new AssetUriFetcher(data, options);
      }
   }
}

/*
 * Contract for image fetchers: a factory takes the data and options and returns a Fetcher, or null
 * when it cannot handle the data.
 */
package app.imagesource;

import coil.ImageLoader;
import coil.fetch.FetchResult;
import kotlin.coroutines.Continuation;
import request.CacheOptions;

public interface Fetcher {
   /**
    * Continuation form of a Kotlin suspend function; the shown implementations return their result
    * directly.
    */
   Object fetch(Continuation<? super FetchResult> continuation);

   public interface FetcherFactory<T> {
      Fetcher create(T data, CacheOptions options, ImageLoader imageLoader);
   }
}

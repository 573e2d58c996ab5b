/*
 * Turns an in-memory ByteBuffer into an image source. The bytes from the buffer's position to its
 * limit are written into an Okio Buffer, and the ByteBuffer is always set back to position 0
 * afterward, even if the copy fails, so the same buffer can be fetched again. The MIME type is
 * left null, so the decoder must identify the format from the bytes. A buffer that started at a
 * nonzero position ends at 0, not where it started. Exceptions are rethrown unchanged through
 * sneakyThrow.
 */
package app.imagesource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.FetchResult;
import coil.fetch.SourceResult;
import kotlin.coroutines.Continuation;
import request.CacheOptions;

public final class ByteBufferFetcher implements Fetcher {
   private final ByteBuffer buffer;
   private final CacheOptions options;

   public ByteBufferFetcher(ByteBuffer buffer, CacheOptions options) {
      this.buffer = buffer;
      this.options = options;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      try {
         okio.Buffer sink;
         try {
            sink = new okio.Buffer();
            // Writing the ByteBuffer advances its position to its limit, which is why the rewind
            // below is needed.
            sink.write(this.buffer);
         } finally {
            // Rewind the source buffer after copying it.
            ((Buffer) this.buffer).position(0);
         }
         return new SourceResult(ImageSources.create(sink, this.options.getContext()), null, DataSource.MEMORY);
      } catch (Throwable thrown) {
         // sneakyThrow always throws; this throw only ends the method.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class ByteBufferFetcherFactory implements Fetcher.FetcherFactory<ByteBuffer> {
      @Override
      public Fetcher create(ByteBuffer data, CacheOptions options, ImageLoader imageLoader) {
         return new ByteBufferFetcher(data, options);
      }
   }
}

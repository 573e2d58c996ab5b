/*
 * Loads an image from a File through Okio's system file system, reporting disk as the source. The
 * MIME type comes from the file's extension via MimeTypeMap and is null when the extension is
 * unknown or missing. The factory ignores the options and image loader, so decoding size is left
 * to later stages.
 */
package app.imagesource;

import android.webkit.MimeTypeMap;

import java.io.File;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.FetchResult;
import coil.fetch.SourceResult;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import okio.FileSystem;
import okio.Path;
import request.CacheOptions;

public final class FileFetcher implements Fetcher {
   private final File file;

   public FileFetcher(File file) {
      this.file = file;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilesKt.getExtension(this.file));
      DataSource dataSource = DataSource.DISK;
      // Only the path is passed; the file is opened when the source is read, so a missing file
      // fails later, not here.
      return new SourceResult(ImageSources.create(Path.get(this.file), FileSystem.SYSTEM, null, null), mimeType, dataSource);
   }

   public static final class FileFetcherFactory implements Fetcher.FetcherFactory<File> {
      @Override
      public Fetcher create(File data, CacheOptions options, ImageLoader imageLoader) {
         return new FileFetcher(data);
      }
   }
}

package app.imagesource;

import streams.FilePath;

import android.webkit.MimeTypeMap;

import java.io.File;

import coroutines.Continuation;
import decode.DataSource;
import decode.SourceFactory;
import files.FileUtils;
import loader.LoadContext;
import request.CacheOptions;

public final class FileFetcher implements Fetcher {
   private final File file;

   public FileFetcher(File file) {
      this.file = file;
   }

   @Override
   public Object fetch(Continuation<? super FetchResult> continuation) {
      // The MIME type comes from the extension alone. An unknown or missing extension gives null.
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(this.file));
      DataSource dataSource = DataSource.DISK;
      // The file is not opened here, only wrapped as a DISK source.
      return new SourceResult(SourceFactory.fromFile(FilePath.Companion.of(FilePath.COMPANION, this.file, false, 1, null), null, null, null, 14, null), mimeType, dataSource);
   }

   public static final class FileFetcherFactory implements Fetcher.FetcherFactory<File> {
      @Override
      public Fetcher create(File data, CacheOptions options, LoadContext imageLoader) {
         // Options are ignored; the file alone defines the source.
         return new FileFetcher(data);
      }
   }
}

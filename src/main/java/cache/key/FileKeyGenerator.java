package cache.key;

import coil.request.Options;

import java.io.File;

/**
 * A {@link KeyGenerator} which creates keys from {@link File} paths.
 */
public final class FileKeyGenerator implements KeyGenerator<File> {
    private final boolean includeModified;

    /**
     * Create a new key generator.
     *
     * @param includeModified {@code true} if the key should include the modified date,
     *                        {@code false} if only the file path should be used.
     */
    public FileKeyGenerator(boolean includeModified) {
        this.includeModified = includeModified;
    }

    @Override
    public String makeKey(File file, Options options) {
        // Appending the modification time gives a rewritten file a new key, such as
        // "/a/b.png:1700000000000". A missing file yields "/a/b.png:0".
        if (includeModified) {
            return file.getPath() + ":" + file.lastModified();
        } else {
            return file.getPath();
        }
    }
}

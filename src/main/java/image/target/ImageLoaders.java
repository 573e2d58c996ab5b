/*
 * Wraps a requested Size in a RequestLoader, returned as ImageLoader.
 */
package image.target;

import coil.size.Size;

public final class ImageLoaders {
   public static final ImageLoader create(Size request) {
      return (ImageLoader)(new RequestLoader(request));
   }
}

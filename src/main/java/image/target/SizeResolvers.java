/*
 * Turns a pixel count into a coil Dimension.Pixels value.
 */
package image.target;

import coil.size.Dimension;

public final class SizeResolvers {
   public static final Dimension.Pixels create(int pixels) {
      return new Dimension.Pixels(pixels);
   }
}

package image.target;

public final class ImageLoaders {
   /**
    * Every call builds a new RequestLoader; nothing is cached or shared here.
    */
   public static final ImageLoader create(ImageRequest request) {
      return (ImageLoader)(new RequestLoader(request));
   }
}

package image.target;

import coil.size.Size;

import kotlin.coroutines.Continuation;

/**
 * An ImageLoader whose size is fixed when it is built: load answers it at once, without suspending.
 */
final class RequestLoader implements ImageLoader {
   private final Size size;

   RequestLoader(Size size) {
      this.size = size;
   }

   @Override
   public Object load(Continuation<? super Size> continuation) {
      return size;
   }
}

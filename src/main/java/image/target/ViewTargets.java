package image.target;

import android.view.View;

public final class ViewTargets {
   /**
    * Each call returns a new ViewTargetImpl; isLoaded is passed through unchanged.
    */
   public static final <T extends View> ViewTarget<T> create(T view, boolean isLoaded) {
      return new ViewTargetImpl<>(view, isLoaded);
   }

   // Bit 2 of the mask means isLoaded was not given and defaults to true.
   public static ViewTarget create$default(View view, boolean isLoaded, int mask, Object marker) {
      if ((mask & 2) != 0) {
         isLoaded = true;
      }

      return create(view, isLoaded);
   }
}

package image.target;

import android.view.View;

import coil.size.Dimension;
import coil.size.Size;

import kotlin.coroutines.Continuation;

/**
 * A ViewTarget that sizes a load by its view: the view's laid-out size, or the original size while it has none.
 */
final class ViewTargetImpl<T extends View> implements ViewTarget<T> {
   private final T view;
   private final boolean loaded;

   ViewTargetImpl(T view, boolean loaded) {
      this.view = view;
      this.loaded = loaded;
   }

   @Override
   public T getView() {
      return view;
   }

   @Override
   public boolean isLoaded() {
      return loaded;
   }

   @Override
   public Object load(Continuation<? super Size> continuation) {
      if (view.getWidth() <= 0 || view.getHeight() <= 0) return Size.ORIGINAL;
      return new Size(new Dimension.Pixels(view.getWidth()), new Dimension.Pixels(view.getHeight()));
   }
}

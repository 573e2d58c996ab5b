/*
 * An ImageLoader bound to an Android View, with a loaded flag.
 */
package image.target;

import android.view.View;

public interface ViewTarget<T extends View> extends ImageLoader {
   T getView();

   boolean isLoaded();
}

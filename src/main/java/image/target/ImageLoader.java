/*
 * Declares size loading with a Kotlin continuation that receives a Size.
 */
package image.target;

import coil.size.Size;

import kotlin.coroutines.Continuation;

public interface ImageLoader {
   Object load(Continuation<? super Size> continuation);
}

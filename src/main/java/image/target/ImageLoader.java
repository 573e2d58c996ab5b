package image.target;

import kotlin.coroutines.Continuation;

/**
 * load uses the Kotlin coroutine shape: a Continuation argument and an Object result.
 */
public interface ImageLoader {
   Object load(Continuation<? super ImageRequest> continuation);
}

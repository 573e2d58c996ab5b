package app.sync;

import coil.request.ImageRequest;
import coil.request.ImageResult;
import coil.size.Size;

import kotlin.coroutines.Continuation;

/** Loads a result for a request. */
public interface ModelLoader {

  /**
   * The details a load works from.
   */
  interface Request {
    ImageRequest getSession();

    Size getSettings();
  }

  /** Suspending call; the result is delivered through the continuation. */
  Object load(Request request, Continuation<? super ImageResult> continuation);
}

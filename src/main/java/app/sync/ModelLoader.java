package app.sync;

import H3.h_2;
import H3.i_2;

import V7.d_2;

/** Loads a result for a request. */
public interface ModelLoader {

  /**
   * The details a load works from.
   */
  interface Request {
    h_2 getSession();

    I3.i_2 getSettings();
  }

  /** Suspending call; the result is delivered through the continuation. */
  Object load(Request request, d_2<? super i_2> continuation);
}

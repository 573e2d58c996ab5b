package app.state;

import androidx.lifecycle.h0_2;

/**
 * Returns the h0_2 registered for key.
 */
public interface StoreLookup {
    h0_2 getStore(String key);
}

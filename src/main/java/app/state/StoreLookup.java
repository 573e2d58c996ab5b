package app.state;

import androidx.lifecycle.ViewModelStore;

/**
 * Returns the ViewModelStore registered for key.
 */
public interface StoreLookup {
    ViewModelStore getStore(String key);
}

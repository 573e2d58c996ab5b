/*
 * Final, empty beforeTextChanged and onTextChanged leave subclasses to implement only
 * afterTextChanged.
 */
package app.util;

import android.text.TextWatcher;

public abstract class NoOpTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

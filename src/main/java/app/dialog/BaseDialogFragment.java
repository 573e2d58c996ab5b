/*
 * Shared dialog fragment base whose only addition is a final, no-op setTitle(String).
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
   // Intentionally empty.
   public final void setTitle(String title) {
   }
}

package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A dialog fragment whose content view is made by createContentView. It is bound to the screen
 * that shows it (bindContext), then shown either as a dialog (display) or as a bottom sheet
 * (showSheet). A loading indicator can cover the content (showLoading).
 */
public abstract class ContentDialogFragment extends DialogFragment {

    private Context hostContext;
    private Integer requestCode;
    private boolean sheet;
    private ProgressBar loadingView;

    protected abstract View createContentView();

    /**
     * The screen the dialog is shown on: an activity, or a context that wraps one.
     */
    public void bindContext(Context context) {
        this.hostContext = context;
    }

    /**
     * A style resource for the dialog; null keeps the default one.
     */
    public void setThemeOverride(Integer theme) {
        if (theme != null) {
            setStyle(STYLE_NORMAL, theme);
        }
    }

    /**
     * Null when the dialog was shown without one.
     */
    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Shows the fragment as a dialog over the bound screen.
     */
    public void display() {
        this.sheet = false;
        show(findFragmentActivity().getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Shows the fragment as a bottom sheet over the bound screen.
     */
    public void showSheet() {
        this.sheet = true;
        show(findFragmentActivity().getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Whether a bottom sheet follows the user's swipe (and can be swiped away). Dialogs have no
     * swipe gesture.
     */
    public void setSwipeEnabled(boolean enabled) {
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).getBehavior().setDraggable(enabled);
        }
    }

    /**
     * Covers the content with a progress indicator, or uncovers it.
     */
    public void showLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (sheet) {
            return new BottomSheetDialog(requireContext(), getTheme());
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        root.addView(createContentView());
        loadingView = new ProgressBar(requireContext());
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingView = null;
    }

    private FragmentActivity findFragmentActivity() {
        Context context = hostContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("No activity to show " + getClass().getSimpleName() + " on");
    }
}

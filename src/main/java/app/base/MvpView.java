package app.base;

/**
 * A view driven by a presenter. The base activity and fragment implement both operations, so
 * screens override only what they show differently.
 */
public interface MvpView {

    void setLoadingState(boolean loading);

    void showLoadError();
}

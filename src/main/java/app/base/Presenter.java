package app.base;

public interface Presenter<V extends MvpView> {

    /**
     * The base activities and fragments throw unless this is true after setup.
     */
    boolean isViewAttached();

    /** Release the reference to the view. */
    void detachView();

    /** Pause updates when the view pauses. */
    void pause();

    /** Resume updates when the view is active. */
    void resume();
}

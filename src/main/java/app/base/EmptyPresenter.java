/*
 * A presenter that always reports an attached view, so PresenterActivity's checks pass; its
 * lifecycle methods do nothing.
 */
package app.base;

public class EmptyPresenter implements Presenter<MvpView> {

    @Override public boolean isViewAttached() {
        return true;
    }

    @Override public void detachView() {
    }

    @Override public void pause() {
    }

    @Override public void resume() {
    }
}

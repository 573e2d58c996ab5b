/*
 * Keeps the attached view in a package-visible field; non-null means attached, detachView clears
 * it, and pause and resume do nothing.
 */
package app.base;

abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    V view;

    @Override public boolean isViewAttached() {
        return view != null;
    }

    @Override public void detachView() {
        this.view = null;
    }

    public void attachView(V view) {
        this.view = view;
    }

    @Override public void pause() {
    }

    @Override public void resume() {
    }

}

/*
 * Creates the presenter in onPostCreate, after onCreate, and forwards pause, resume and destroy to
 * it. createPresenter must return a presenter whose view is already attached, or the activity
 * fails fast.
 */
package app.base;

import android.os.Bundle;

public abstract class PresenterActivity<T extends Presenter> extends AppActivity {

    private Presenter presenter;

    protected abstract T createPresenter();

    @Override protected void onDestroy() {
        super.onDestroy();
        // Null when onPostCreate was never reached or threw.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalStateException("Must create a presenter");
        }
        if (!presenter.isViewAttached()) {
            throw new IllegalStateException("Must attach a view to the presenter");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        presenter.resume();
    }
}

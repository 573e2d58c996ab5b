/*
 * Creates the presenter in onCreate and requires initViews, called from onViewCreated, to attach
 * the view. detachView runs before the superclass tears the view down.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

public abstract class PresenterFragment<T extends Presenter> extends AppFragment {

    private Presenter presenter;

    protected abstract T createPresenter();

    protected abstract void initViews();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter == null) {
            throw new IllegalStateException("Must create a presenter");
        }
    }

    @Override public void onDestroyView() {
        // Detaching first makes the presenter drop the view before it is destroyed.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        if (!presenter.isViewAttached()) {
            throw new IllegalStateException("Must attach a view to the presenter");
        }
    }

}

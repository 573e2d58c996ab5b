/*
 * MvpView extension with one method that switches the view's active state.
 */
package app.base;

public interface ToggleView extends MvpView {

    void setActive(boolean active);
}

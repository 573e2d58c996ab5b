package app.base;

/**
 * An MvpView that shows loaded content.
 */
public interface ContentView extends MvpView {
}

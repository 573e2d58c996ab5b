package app.base;

/**
 * A screen that hosts the app's dialogs and tells them whether to animate.
 */
public interface HostActivity {

    boolean shouldAnimate();
}

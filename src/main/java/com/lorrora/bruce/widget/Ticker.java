/*
 * Declares a runner that starts, stops and posts immediate or delayed Runnables.
 */
package com.lorrora.bruce.widget;

public interface Ticker {

    void prepare();

    boolean isRunning();

    void startDelayed();

    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delay);

    void start();

    void stop();
}

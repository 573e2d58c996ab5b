package com.lorrora.bruce.widget.adapter.superslim;

/**
 * Defaults of the sectioned list layout.
 */
public final class SuperSlimConfig {

    /**
     * One item per row: a plain linear section.
     */
    public static final int DEFAULT_SPAN_COUNT = 1;

    private SuperSlimConfig() {
    }
}

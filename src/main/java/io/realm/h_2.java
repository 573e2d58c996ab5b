package io.realm;

/**
 * Enum defining the sensitivity of strings.
 */
public enum h_2 {
    SENSITIVE(true),
    INSENSITIVE(false);

    /**
     * Fixed per constant: true for SENSITIVE, false for INSENSITIVE.
     */
    private final boolean sensitive;
    private h_2(boolean sensitive) {
        this.sensitive = sensitive;
    }
}

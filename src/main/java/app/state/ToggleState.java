/*
 * Holds two independent flags, enabled and pending, each with a getter and setter. Both start
 * false, and setting one never changes the other.
 */
package app.state;

public final class ToggleState {
    private boolean enabled;
    private boolean pending;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }
}

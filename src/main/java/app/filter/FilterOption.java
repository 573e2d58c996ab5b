package app.filter;

import java.util.Date;

/**
 * A selectable entry (a month of the booking timeline): value is the count shown and fraction
 * the bar height from 0 to 1.
 */
public class FilterOption extends FilterSection {
    public final int position;
    public final Date date;
    public final int value;
    public final float fraction;
    private boolean selected;
    private boolean bounceSuppressed;

    public FilterOption(int position, Date date, String label, int value, float fraction, boolean selected) {
        super(label);
        this.position = position;
        this.date = date;
        this.value = value;
        this.fraction = fraction;
        this.selected = selected;
    }

    /**
     * A selection made without animate is drawn without the bounce.
     */
    public void setSelected(boolean selected, boolean animate) {
        this.selected = selected;
        this.bounceSuppressed = !animate;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBounceSuppressed() {
        return bounceSuppressed;
    }
}

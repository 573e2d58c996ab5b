package app.filter;

/**
 * One entry of a filtered list: a month option or a year label.
 */
public abstract class FilterSection {
    public final String label;

    protected FilterSection(String label) {
        this.label = label;
    }
}

package app.filter;

/**
 * The year label that follows that year's month options.
 */
public class FilterYearSection extends FilterSection {

    public FilterYearSection(String year) {
        super(year);
    }
}

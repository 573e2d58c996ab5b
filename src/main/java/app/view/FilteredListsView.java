package app.view;

import app.base.ContentView;

import app.filter.FilterOption;
import app.filter.FilterSection;

import java.util.List;

/**
 * Filtered lists view.
 */

public interface FilteredListsView extends ContentView {

    /**
     * Shows the filter lists.
     *
     * @param lists the filter lists
     * @param selected the selected list
     */
    void showFilteredLists(List<FilterSection> lists, List<FilterOption> selected);
}

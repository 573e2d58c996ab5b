package app.filter;

/**
 * Implemented by the screen hosting the filter views (FilterView in the drawer, FilterViewMini
 * above the class list).
 */
public interface FilterListener {
    void applyFilter();

    void openFilter();

    void onGeoFilterSelected(String geoFilterName);

    void onChooseCategoriesClicked();

    void onCreateGeoFilterClicked();
}

package app.view;

import app.base.ContentView;

import com.lorrora.bruce.api.model.Admission;

import java.util.Date;
import java.util.List;

/**
 * Admissions view.
 */
public interface AdmissionsView extends ContentView {

    /**
     * Shows filter.
     *
     * @param label the label
     */
    void showFilter(String label);

    /**
     * Show admission for empty/initial state.
     */
    void showEmptyAdmissions();

    /**
     * Hide admissions list.
     */
    void hideAdmissions();

    /**
     * Sets the loading status.
     *
     * @param isLoading the loading status.
     */
    void setLoading(boolean isLoading);

    /**
     * Shows filter date range, default now.
     *
     * @param from from date
     * @param to to date
     */
    void showFilterDates(Date from, Date to);

    /**
     * Shows the admissions list.
     *
     * @param admissions the admissions
     * @param count the admission count
     * @param currentPage the current page number
     * @param totalPages total no og pages
     * @param totalResults total no. of results
     * @param filter the date range to filter with admission
     * @param currentDate the current date
     */
    void showAdmissions(List<Admission> admissions, int count, int currentPage, int totalPages,
                        int totalResults, String filter, Date currentDate);

    /**
     * Shows schedule date range.
     *
     * @param minDate the minimum date
     * @param maxDate the maximum date
     */
    void showScheduleDates(Date minDate, Date maxDate);
}

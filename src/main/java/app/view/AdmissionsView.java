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
     * @param pausePeriodsTotal the pauses allowed a year
     * @param pausePeriodsLeft the pauses left this year
     * @param pauseDaysTotal the pause days allowed a year
     * @param pauseDaysLeft the pause days left this year
     * @param pauseUntil the end of the current pause
     * @param startDate the start for a new pause, or null for now
     */
    void showAdmissions(List<Admission> admissions, int pausePeriodsTotal, int pausePeriodsLeft, int pauseDaysTotal,
                        int pauseDaysLeft, String pauseUntil, Date startDate);

    /**
     * Shows schedule date range.
     *
     * @param minDate the minimum date
     * @param maxDate the maximum date
     */
    void showScheduleDates(Date minDate, Date maxDate);
}

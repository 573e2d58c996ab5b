/*
 * Builds a month-by-month timeline of the user's bookings for a filtered list view, with bars
 * scaled by the busiest month and year headers between years. The presenter listens on the class
 * repository and rebuilds when bookings change, and bindView attaches the view and draws at once.
 * refreshTimeline skips the work when a fingerprint of count, first id and weekday is unchanged.
 * Otherwise it makes two passes, one to find the largest monthly check-in count and one to emit
 * month options, empty gap months and year sections. detachView stops listening and resets the
 * count and first id so that the next bind redraws.
 */
package app.presenter;

import app.base.RxPresenter;
import app.booking.sync.ClassRepository;
import app.filter.FilterOption;
import app.filter.FilterSection;
import app.filter.FilterYearSection;
import app.util.DateHelper;
import app.view.FilteredListsView;

import com.lorrora.bruce.api.model.Booking;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import v4.ApiClient;

import static app.format.DateFormatter.formatMonthShort;
import static app.format.DateFormatter.formatYear;
import static app.util.DateHelper.addMonths;
import static app.util.DateHelper.getWeekdayIndex;
import static app.util.DateHelper.isSameMonth;
import static app.util.DateHelper.isSameYear;
import static app.util.DateHelper.monthsBetween;

public class BookingTimelinePresenter extends RxPresenter<FilteredListsView>
    implements ClassRepository.ClassRepositoryListener
{
    private ClassRepository bookingRepo;

    private String timeZone;

    /**
     * Fingerprint of the last drawn timeline. refreshTimeline returns early when all three match
     * the current bookings.
     */
    private long lastFirstId;
    private int lastCount;
    private int lastDayIndex;

    public BookingTimelinePresenter(ApiClient api, ClassRepository repository, String timeZone)
    {
        super(api);
        this.bookingRepo = repository;
        this.bookingRepo.addListener(this);
        this.timeZone = timeZone;
    }

    @Override
    public void detachView()
    {
        super.detachView();
        bookingRepo.removeListener(this);
        lastCount = 0;
        lastFirstId = 0L;
    }

    public void bindView(FilteredListsView view)
    {
        super.attachView(view);

        bookingRepo.addListener(this);
        refreshTimeline();
    }

    public void refreshTimeline()
    {
        // Without a view there is nothing to draw, and the fingerprint is left as it is.
        if (!hasView()) return;

        List<Booking> bookings = bookingRepo.getBookings(true, null, null);
        // An empty list draws empty lists and does not update the fingerprint.
        if (bookings.isEmpty()) {
            getView().showFilteredLists(new ArrayList<FilterSection>(0), new ArrayList<FilterOption>());
            return;
        }

        Date referenceDate = DateHelper.startOfToday();

        int count = bookings.size();
        // Including the weekday makes a new day count as a change even when the bookings are the
        // same.
        int dayIndex = getWeekdayIndex(referenceDate);
        long firstId = bookings.get(0).getId();

        // Check whether timeline is up-to-date with supplied bookings.
        if (count == lastCount && firstId == lastFirstId && dayIndex == lastDayIndex) {
            return;
        }

        lastCount = bookings.size();
        lastFirstId = firstId;
        lastDayIndex = dayIndex;

        // This is a double so that the bar height below is a floating-point ratio rather than
        // integer division: 3 / 6.0 = 0.5.
        double maxEventCount = 2;
        int numEventsInMonth = 0;
        Date lastMonthDate = null;
        for (Booking event : bookings) {
            // Only checked-in bookings count toward a month's total.
            if (!event.hasCheckedIn()) continue;

            numEventsInMonth++;

            if (lastMonthDate != null && !isSameMonth(event.getStartTime(), lastMonthDate))
            {
                // The counter was already bumped for the booking that opened the new month, so the
                // finished month held numEventsInMonth - 1. Three March check-ins followed by one
                // in April give 4 - 1 = 3 for March.
                if (numEventsInMonth - 1 > maxEventCount) {
                    maxEventCount = numEventsInMonth - 1;
                }
                numEventsInMonth = 1;
                lastMonthDate = event.getStartTime();
            }
            if (lastMonthDate == null) {
                lastMonthDate = event.getStartTime();
            }
        }

        // The loop never checks the final month's count, so it is compared here.
        if (numEventsInMonth > maxEventCount) {
            maxEventCount = numEventsInMonth;
        }

        // With a floor of 6, a busiest month of 3 check-ins draws bars of at most 3 / 6 = 0.5.
        if (maxEventCount < 6) {
            maxEventCount = 6;
        }

        List<FilterOption> options = new ArrayList<>();
        List<FilterSection> sections = new ArrayList<>();

        // The second pass starts at today's month, so months between today and the first booking
        // appear too. totalMonths is the running position of each entry, and it also counts year
        // sections.
        lastMonthDate = referenceDate;
        int totalMonths = 0;
        numEventsInMonth = 0;
        Date yearStartDate = referenceDate;

        String year = formatYear(referenceDate, timeZone);
        for (int i = 0; i < bookings.size(); i++)
        {
            Booking event = bookings.get(i);
            Date date = event.getStartTime();

            // A booking in a new month closes the previous one, which is emitted with its count
            // and its share of maxEventCount.
            if (!isSameMonth(date, lastMonthDate))
            {
                FilterOption month = new FilterOption(
                    totalMonths,
                    lastMonthDate,
                    formatMonthShort(lastMonthDate, timeZone),
                    numEventsInMonth,
                    (float) (numEventsInMonth / maxEventCount),
                    false);
                options.add(month);
                sections.add(month);
                totalMonths++;

                int months = monthsBetween(date, lastMonthDate);
                // Each month beyond one between the closed month and this booking gets a
                // zero-count option, stepping back one month at a time. A gap of 3 adds two empty
                // months.
                while (months-- > 1)
                {
                    Date empty = addMonths(lastMonthDate, -1);
                    // When a gap crosses a year boundary, a header for the year just finished is
                    // emitted and the label switches to the new year.
                    if (!isSameYear(empty, lastMonthDate))
                    {
                        yearStartDate = empty;
                        sections.add(new FilterYearSection(year));
                        totalMonths++;
                        year = formatYear(empty, timeZone);
                    }

                    FilterOption emptyOption = new FilterOption(
                        totalMonths++, empty, formatMonthShort(empty, timeZone), 0, 0, false);
                    options.add(emptyOption);
                    sections.add(emptyOption);

                    lastMonthDate = empty;
                }

                lastMonthDate = date;
                numEventsInMonth = 0;
            }
            // Bookings that are not checked in still open and close months, but they add nothing
            // to the count.
            if (event.hasCheckedIn()) {
                numEventsInMonth++;
            }

            // Year headers carry the label of the year just left, so each header follows its
            // months in the list.
            if (!isSameYear(date, yearStartDate))
            {
                yearStartDate = date;
                sections.add(new FilterYearSection(year));
                totalMonths++;
                year = formatYear(date, timeZone);

            }
        }

        // The month still open when the loop ends is emitted here, followed by the header for its
        // year.
        FilterOption month = new FilterOption(
            totalMonths++,
            lastMonthDate,
            formatMonthShort(lastMonthDate, timeZone),
            numEventsInMonth,
            (float) (numEventsInMonth / maxEventCount),
            false);
        options.add(month);
        sections.add(month);

        // Add year section for the last
        sections.add(new FilterYearSection(year));

        getView().showFilteredLists(sections, options);
    }

    @Override
    public void onRemoteClassesUpdated()
    {

    }

    @Override
    public void onClassesUpdated()
    {

    }

    @Override
    public void onClassesUpdateFailed()
    {

    }

    @Override
    public void onSyncFailed()
    {

    }

    @Override
    public void onBookingsChanged()
    {
        // The view drops timelines until the history is fetched, and that fetch may bring the
        // same bookings, so a change always rebuilds.
        lastCount = 0;
        refreshTimeline();
    }

    @Override
    public void onOpeningHoursUpdated()
    {

    }
}

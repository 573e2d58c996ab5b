package v4;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.FaqItem;
import com.lorrora.bruce.api.model.FaqSection;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.List;

import rx.Observable;

import api.client.RemoteApi;

/**
 * Paged fetches over the list endpoints that take a next_cursor. execute emits one response per
 * page, in order, and asks for the next page with the cursor of the previous response until a
 * response carries none. ListResponseSubscriber collects the pages.
 */
final class Fetchers {

    private Fetchers() {
    }

    /** One page request: the cursor is null for the first page. */
    interface Page<T> {
        Observable<BaseResponse<List<T>>> fetch(RemoteApi service, String cursor);
    }

    static class Fetcher<T> {
        private final Page<T> page;

        Fetcher(Page<T> page) {
            this.page = page;
        }

        Observable<BaseResponse<List<T>>> execute(RemoteApi service) {
            return fetchFrom(service, null);
        }

        private Observable<BaseResponse<List<T>>> fetchFrom(RemoteApi service, String cursor) {
            return page.fetch(service, cursor).concatMap(response -> {
                String next = response.nextCursor();
                return next == null
                        ? Observable.just(response)
                        : Observable.just(response).concatWith(fetchFrom(service, next));
            });
        }
    }

    /**
     * Without hidden studios only live ones are asked for; with them the status is left out, so
     * every status comes back.
     */
    private static String studioStatus(boolean includeHidden) {
        return includeHidden ? null : Studio.STATUS_LIVE;
    }

    static final class ScheduledBookings {
        private ScheduledBookings() {
        }

        /** The user's bookings of classes starting after classStartTimeAfter, with messages. */
        static Fetcher<Booking> filteredBookings(long userId, String classStartTimeAfter) {
            return new Fetcher<>((service, cursor) -> service.getBookingsWithMessages(userId, classStartTimeAfter, cursor));
        }

        /** The bookings of one class, with their users. */
        static Fetcher<Booking> activeBookings(long classId) {
            return new Fetcher<>((service, cursor) -> service.getClassBookings(classId, cursor));
        }

        /** Friends' bookings of classes starting after classStartTimeAfter. */
        static Fetcher<Booking> pastBookings(long userId, String classStartTimeAfter) {
            return new Fetcher<>((service, cursor) -> service.getFriendBookings(userId, classStartTimeAfter, cursor));
        }
    }

    static final class ScheduledStudioClasses {
        private ScheduledStudioClasses() {
        }

        /** The classes of a city's studios in a time range. */
        static Fetcher<StudioClass> forUser(long cityId, String startTimeAfter, String startTimeBefore, boolean includeHidden) {
            return new Fetcher<>((service, cursor) -> service.getExclusiveClassesByCity(cityId, studioStatus(includeHidden), startTimeAfter, startTimeBefore, cursor));
        }

        /** The classes presented at a studio in a time range, bookable from before bookableEarliestBefore. */
        static Fetcher<StudioClass> search(String studioId, String startTimeAfter, String startTimeBefore, String bookableEarliestBefore) {
            return new Fetcher<>((service, cursor) -> service.getClassesForPresentation(null, studioId, startTimeAfter, startTimeBefore, bookableEarliestBefore, cursor));
        }

        /** The opening hours of a city's studios in a time range. */
        static Fetcher<StudioClass> forDate(long cityId, String startTimeAfter, String startTimeBefore, boolean includeHidden) {
            return new Fetcher<>((service, cursor) -> service.getClassesByCity(cityId, studioStatus(includeHidden), startTimeAfter, startTimeBefore, cursor));
        }

        /** The opening hours of one studio in a time range. */
        static Fetcher<StudioClass> forLocation(String studioId, String startTimeAfter, String startTimeBefore) {
            return new Fetcher<>((service, cursor) -> service.getStudioClasses(studioId, startTimeAfter, startTimeBefore, cursor));
        }
    }

    static final class FaqItemsFetcher extends Fetcher<FaqItem> {
        FaqItemsFetcher() {
            super((service, cursor) -> service.getFaqItems(cursor));
        }
    }

    static final class FaqSectionsFetcher extends Fetcher<FaqSection> {
        FaqSectionsFetcher() {
            super((service, cursor) -> service.getFaqSections(cursor));
        }
    }

    /** The studios of a country; admins get every status. */
    static final class StudiosFetcher extends Fetcher<Studio> {
        StudiosFetcher(String countryCode, boolean admin) {
            super((service, cursor) -> service.getStudios(countryCode, studioStatus(admin), cursor));
        }
    }

    /** The vouchers the user owns. */
    static final class BookingVouchersFetcher extends Fetcher<BookingVoucher> {
        BookingVouchersFetcher(long ownerId) {
            super((service, cursor) -> service.getOwnedBookingVouchers(ownerId, cursor));
        }
    }

    static final class BookmarksFetcher extends Fetcher<Bookmark> {
        BookmarksFetcher(long userId, String classStartTimeAfter) {
            super((service, cursor) -> service.getBookmarks(userId, classStartTimeAfter, cursor));
        }
    }

    static final class StandbysFetcher extends Fetcher<Standby> {
        StandbysFetcher(long userId, String classStartTimeAfter) {
            super((service, cursor) -> service.getStandbys(userId, classStartTimeAfter, cursor));
        }
    }
}

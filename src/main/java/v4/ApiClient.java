/*
 * Builds one process-wide RemoteApi on first use: an OkHttp client with fixed timeouts, an HTTP
 * cache and a HeaderInterceptor, wrapped by Retrofit with two converter factories and an RxJava
 * call adapter. The HeaderInterceptor adds the user agent and language values to requests, plus
 * the session token once setSessionToken supplies it. Most public methods build a request object
 * from their arguments, call one RemoteApi endpoint and compose the shared applySchedulers
 * transformer. The inner ScheduledApi group instead runs Fetchers objects against the same
 * service. A few methods zip two or three endpoints into a Pair or Triple through the private
 * static combiners, and a long tail of methods only forward to the primary ones, sometimes in
 * different parameter positions. getInstance must run before any call, and resetInstance drops the
 * instance so the next getInstance rebuilds everything from the current context and environment.
 */
package v4;

import app.country.PurchaseItem;

import app.booking.sync.AppPrefs;

import app.util.RxTransformers;
import app.util.UiUtils;

import kotlin.Triple;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.Article;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingAggregate;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.CityCategory;
import com.lorrora.bruce.api.model.Config;
import com.lorrora.bruce.api.model.Document;
import com.lorrora.bruce.api.model.FaqItem;
import com.lorrora.bruce.api.model.FaqSection;
import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Friend;
import com.lorrora.bruce.api.model.FriendRequest;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.MembershipInfo;
import com.lorrora.bruce.api.model.NewUserMembershipInfo;
import com.lorrora.bruce.api.model.Notification;
import com.lorrora.bruce.api.model.PausePeriod;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.Promotion;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StrikeFeedEntry;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserBookingLimit;
import com.lorrora.bruce.api.model.UserLocale;
import com.lorrora.bruce.api.model.UserNotificationSettings;
import com.lorrora.bruce.api.model.request.AddFavoriteRequest;
import com.lorrora.bruce.api.model.request.AddPaymentMethodRequest;
import com.lorrora.bruce.api.model.request.AttachInviteCodeRequest;
import com.lorrora.bruce.api.model.request.BookClassRequest;
import com.lorrora.bruce.api.model.request.BookmarkRequest;
import com.lorrora.bruce.api.model.request.CancelBookingRequest;
import com.lorrora.bruce.api.model.request.CheckInRequest;
import com.lorrora.bruce.api.model.request.CreateFriendRequestRequest;
import com.lorrora.bruce.api.model.request.CreateParakeyUserRequest;
import com.lorrora.bruce.api.model.request.CreateSessionRequest;
import com.lorrora.bruce.api.model.request.CreateSubscriptionRequest;
import com.lorrora.bruce.api.model.request.CreateUserRequest;
import com.lorrora.bruce.api.model.request.GetStringsRequest;
import com.lorrora.bruce.api.model.request.IssueUserVerificationRequest;
import com.lorrora.bruce.api.model.request.OfflineCheckInRequest;
import com.lorrora.bruce.api.model.request.PauseRequest;
import com.lorrora.bruce.api.model.request.PostReviewRequest;
import com.lorrora.bruce.api.model.request.PurchaseBookingCreditsRequest;
import com.lorrora.bruce.api.model.request.ReceiveFriendRequestRequest;
import com.lorrora.bruce.api.model.request.ResetPasswordRequest;
import com.lorrora.bruce.api.model.request.RespondFriendRequest;
import com.lorrora.bruce.api.model.request.SendClassInviteRequest;
import com.lorrora.bruce.api.model.request.SetCommentRequest;
import com.lorrora.bruce.api.model.request.StandbyRequest;
import com.lorrora.bruce.api.model.request.TrialRequest;
import com.lorrora.bruce.api.model.request.UnblockUserRequest;
import com.lorrora.bruce.api.model.request.UpdateSessionRequest;
import com.lorrora.bruce.api.model.request.UpdateUserRequest;
import com.lorrora.bruce.api.model.request.UserVerificationRequest;
import com.lorrora.bruce.api.model.request.VerifyIdentityRequest;
import com.lorrora.bruce.api.model.request.VerifyIdentityRevokeRequest;
import com.lorrora.bruce.api.model.response.AddPaymentMethodResponse;
import com.lorrora.bruce.api.model.response.AttachInviteCodeResponse;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.BookingMethodsResponse;
import com.lorrora.bruce.api.model.response.BookingResponse;
import com.lorrora.bruce.api.model.response.CheckInResponse;
import com.lorrora.bruce.api.model.response.CreateParakeyUserResponse;
import com.lorrora.bruce.api.model.response.CreateSessionResponse;
import com.lorrora.bruce.api.model.response.CreateSubscriptionResponse;
import com.lorrora.bruce.api.model.response.CriiptoAuthenticationResponse;
import com.lorrora.bruce.api.model.response.CriiptoStatusResponse;
import com.lorrora.bruce.api.model.response.FriendRequestResponse;
import com.lorrora.bruce.api.model.response.GetStringsResponse;
import com.lorrora.bruce.api.model.response.PurchaseBookingCreditsResponse;
import com.lorrora.bruce.api.model.response.UnblockUserResponse;
import com.lorrora.bruce.api.model.response.UserVerificationResponse;
import com.lorrora.bruce.api.model.response.ValidateSSNResponse;
import com.lorrora.bruce.api.model.response.ValidateSessionResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

import app.net.HttpCacheProvider;

import api.client.RemoteApi;

import app.api.HeaderInterceptor;
import app.api.ResponseConverterFactory;

/**
 * Singleton access point to the remote API.
 * Calls on this class are composed with the shared scheduler transformer;
 * the scheduled fetches in {@link ScheduledApi} are returned as executed.
 */
public class ApiClient {

    /**
     * Null until the first getInstance and again after resetInstance; whichever instance it holds
     * owns the only reference to its interceptor and service.
     */
    private static ApiClient instance;
    /**
     * Used only inside the user agent string, beside VERSION_CODE, so changing one does not change
     * the other.
     */
    private static final String APP_VERSION = "13.1.1";
    /**
     * With APP_VERSION this formats as "13.1.1_130101000" in the user agent's version slot.
     */
    private static final int VERSION_CODE = 130101000;
    /**
     * Milliseconds, passed with TimeUnit.MILLISECONDS, so connecting may take up to 15 seconds
     * before OkHttp fails the call.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * 25000 ms allows 25 seconds between reads; checkIn adds its own shorter per-call limit on top
     * of this.
     */
    private static final int READ_TIMEOUT = 25000;

    /**
     * Final and built once in the constructor, so the base URL chosen then stays fixed for this
     * instance; a different environment needs resetInstance and a fresh getInstance.
     */
    private final RemoteApi service;
    /**
     * Kept after construction because it is the same object added to the OkHttp client, and
     * setSessionToken changes the token on that object for later requests.
     */
    private HeaderInterceptor headerStore;

    /**
     * Runs only from getInstance; the context is used to locate the HTTP cache and to read the
     * environment's base URL.
     */
    private ApiClient(Context c) {
        // User agent and locale values sent with every request
        String userAgent = String.format("Gymly/%s_%d (Android%s; %s; %s)",
                APP_VERSION,
                VERSION_CODE,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                "release");

        // The language values are read once here and handed over as strings, so they reflect the
        // device language at construction time.
        headerStore = new HeaderInterceptor(userAgent, UiUtils.getLanguage2(), UiUtils.getLanguageTag());
        // addInterceptor registers the header store as an application interceptor, so every call
        // made through this client passes through it, including those the cache answers.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(HttpCacheProvider.getApiCache(c))
                .addInterceptor(headerStore)
                .build();

        // The BaseResponse deserializer is registered on this Gson only, which is the one handed
        // to GsonConverterFactory below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(BaseResponse.class, new BaseResponse.Deserializer())
                .create();
        // Retrofit asks converter factories in the order they are added, so
        // ResponseConverterFactory gets the first chance at each type and Gson handles what it
        // declines; the RxJava adapter lets RemoteApi methods return rx.Observable.
        service = new Retrofit.Builder()
                .baseUrl(AppPrefs.getEnvironment(c).baseUrl)
                .client(client)
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RemoteApi.class);
    }

    /**
     * The context matters only when instance is null; later calls return the existing instance and
     * ignore the argument, even if it belongs to another environment.
     */
    public static ApiClient getInstance(Context c) {
        // Lazy creation with no locking; the first caller's context decides the cache and base URL
        // for every later caller.
        if (instance == null) {
            instance = new ApiClient(c);
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a new client, interceptor and service; a token set
     * through setSessionToken on the old instance stays on the old interceptor.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Takes effect for requests that pass through the interceptor after this call; Observables
     * already sent keep the headers they were sent with.
     */
    public void setSessionToken(String sessionToken) {
        headerStore.setAccessToken(sessionToken);
    }

    /** Service accessor used by {@link ScheduledApi}. */
    static RemoteApi getService(ApiClient api) {
        return api.service;
    }

    // ── Scheduled Bookings ───────────────────────────────────────────────────

    /** Schedule-related endpoints grouped under ApiClient.scheduled.* */
    public final ScheduledApi scheduled = new ScheduledApi();
    /** The same group, as the FAQ and class-booking callers reach it. */
    public final ScheduledApi api = scheduled;
    /**
     * scheduled, api and bookings all hold one ScheduledApi object created with this ApiClient, so
     * no name carries state of its own.
     */
    public final ScheduledApi bookings = scheduled;

    /**
     * Inner, non-static class, so each method reaches the enclosing client's service; each call
     * picks a Fetchers factory or constructor and returns what execute produces, with no
     * applySchedulers here, unlike the top-level methods that also use Fetchers.
     */
    public class ScheduledApi {
    /**
     * Private, so the only instance is the one made in the scheduled field initializer.
     */
    private ScheduledApi() {}

    /**
     * Declaring fetchBookings in this class hides the outer fetchBookings(long) by name, so calls
     * to fetchBookings from inside this class resolve only to this two-argument form.
     */
    public Observable<BaseResponse<List<Booking>>> fetchBookings(long userId, String state) {
        return Fetchers.ScheduledBookings.filteredBookings(userId, state).execute(getService(ApiClient.this));
    }

    /**
     * Each call builds a new fetcher from activeBookings with the given id.
     */
    public Observable<BaseResponse<List<Booking>>> fetchActiveBookings(long userId) {
        return Fetchers.ScheduledBookings.activeBookings(userId).execute(getService(ApiClient.this));
    }

    /**
     * Overloaded with the next method by parameter types: a long first argument and a boolean last
     * one selects forUser, while four strings select search.
     */
    public Observable<BaseResponse<List<StudioClass>>> fetchScheduledClasses(long userId, String start, String end, boolean radius) {
        return Fetchers.ScheduledStudioClasses.forUser(userId, start, end, radius).execute(getService(ApiClient.this));
    }

    /**
     * Chosen whenever all four arguments are strings; getStudioClasses relies on this.
     */
    public Observable<BaseResponse<List<StudioClass>>> fetchScheduledClasses(String query, String category, String city, String screenWidth) {
        return Fetchers.ScheduledStudioClasses.search(query, category, city, screenWidth).execute(getService(ApiClient.this));
    }

    /**
     * Creates a new fetcher per call, so no fetched state carries over between FAQ requests.
     */
    public Observable<BaseResponse<List<FaqItem>>> fetchFaqItems() {
        return new Fetchers.FaqItemsFetcher().execute(getService(ApiClient.this));
    }

    /**
     * Same pattern as fetchFaqItems, with the sections fetcher.
     */
    public Observable<BaseResponse<List<FaqSection>>> fetchFaqSections() {
        return new Fetchers.FaqSectionsFetcher().execute(getService(ApiClient.this));
    }

    /**
     * keepWithinDays is passed through as a string unchanged; fetchFriendBookings feeds its
     * classStartTimeAfter into this slot.
     */
    public Observable<BaseResponse<List<Booking>>> fetchPastBookings(long userId, String keepWithinDays) {
        return Fetchers.ScheduledBookings.pastBookings(userId, keepWithinDays).execute(getService(ApiClient.this));
    }

    /**
     * dateOffset is a long here but a string in fetchScheduledClassesByLocation; getOpeningHours
     * passes its cityId into this slot.
     */
    public Observable<BaseResponse<List<StudioClass>>> fetchScheduledClassesByDate(long dateOffset, String country, String language, boolean includeDeleted) {
        return Fetchers.ScheduledStudioClasses.forDate(dateOffset, country, language, includeDeleted).execute(getService(ApiClient.this));
    }

    /**
     * All three arguments are strings handed to forLocation in order.
     */
    public Observable<BaseResponse<List<StudioClass>>> fetchScheduledClassesByLocation(String areaBound, String dateOffset, String radius) {
        return Fetchers.ScheduledStudioClasses.forLocation(areaBound, dateOffset, radius).execute(getService(ApiClient.this));
    }

    /**
     * Builds a new StudiosFetcher per call from the language and the includeDeleted flag.
     */
    public Observable<BaseResponse<List<Studio>>> fetchStudios(String language, boolean includeDeleted) {
        return new Fetchers.StudiosFetcher(language, includeDeleted).execute(getService(ApiClient.this));
    }

    /**
     * Resolves to the long/boolean overload, so cityId becomes forUser's userId argument and
     * includeHiddenStudios its radius flag; start and end keep their places.
     */
    public Observable<BaseResponse<List<StudioClass>>> getClasses(long cityId, String start, String end, boolean includeHiddenStudios) {
        return fetchScheduledClasses(cityId, start, end, includeHiddenStudios);
    }

    /**
     * Passes its arguments positionally: cityId becomes dateOffset, start becomes country, end
     * becomes language and includeHiddenStudios becomes includeDeleted.
     */
    public Observable<BaseResponse<List<StudioClass>>> getOpeningHours(long cityId, String start, String end, boolean includeHiddenStudios) {
        return fetchScheduledClassesByDate(cityId, start, end, includeHiddenStudios);
    }

    /**
     * With four strings the search overload is chosen: studioId becomes query, start becomes
     * category, end becomes city and bookableEarliestBefore becomes screenWidth.
     */
    public Observable<BaseResponse<List<StudioClass>>> getStudioClasses(String studioId, String start, String end, String bookableEarliestBefore) {
        return fetchScheduledClasses(studioId, start, end, bookableEarliestBefore);
    }

    /**
     * studioId is sent as areaBound, start as dateOffset and end as radius.
     */
    public Observable<BaseResponse<List<StudioClass>>> getStudioOpeningHours(String studioId, String start, String end) {
        return fetchScheduledClassesByLocation(studioId, start, end);
    }

    /**
     * classStartTimeAfter reaches filteredBookings as its state argument.
     */
    public Observable<BaseResponse<List<Booking>>> getBookings(long userId, String classStartTimeAfter) {
        return fetchBookings(userId, classStartTimeAfter);
    }

    /**
     * userId and classStartTimeAfter go to pastBookings as userId and keepWithinDays.
     */
    public Observable<BaseResponse<List<Booking>>> fetchFriendBookings(long userId, String classStartTimeAfter) {
        return fetchPastBookings(userId, classStartTimeAfter);
    }

    /**
     * classId is handed to activeBookings in its userId position.
     */
    public Observable<BaseResponse<List<Booking>>> getClassBookings(long classId) {
        return fetchActiveBookings(classId);
    }
    }

    /**
     * Unlike the delete methods below, the result keeps the BaseResponse wrapper; healthCheck
     * forwards here.
     */
    public Observable<BaseResponse<Void>> deleteSession() {
        return service.deleteSession().compose(applySchedulers());
    }

    /**
     * leaveStandby forwards here with the standby id.
     */
    public Observable<Void> deleteStandby(long standbyId) {
        return service.deleteStandby(standbyId).compose(applySchedulers());
    }

    /**
     * requestAccountDeletion forwards here.
     */
    public Observable<Void> deleteUser(long userId) {
        return service.deleteUser(userId).compose(applySchedulers());
    }

    /**
     * deleteRecord forwards its friendId here; the parameter is named for a friend request id.
     */
    public Observable<Void> deleteFriend(long friendRequestId) {
        return service.deleteFriend(friendRequestId).compose(applySchedulers());
    }

    /**
     * Removes one bookmark by id; the observable carries no body.
     */
    public Observable<Void> deleteBookmark(long bookmarkId) {
        return service.deleteBookmark(bookmarkId).compose(applySchedulers());
    }

    /**
     * Single-id call to the payment-confirmation endpoint; the one-argument cancelBooking forwards
     * here.
     */
    public Observable<Void> confirmTrustlyPayment(long trustlyPaymentId) {
        return service.confirmTrustlyPayment(trustlyPaymentId).compose(applySchedulers());
    }

    /**
     * resetRecord forwards its favoriteId here.
     */
    public Observable<Void> deleteFavorite(long favoriteId) {
        return service.deleteFavorite(favoriteId).compose(applySchedulers());
    }

    /**
     * startCountdown forwards its payment id here.
     */
    public Observable<Void> sendPayment(long paymentId) {
        return service.sendPayment(paymentId).compose(applySchedulers());
    }

    /**
     * cancelAdmission forwards its pauseId here.
     */
    public Observable<Void> deleteMembershipPause(long pauseId) {
        return service.deleteMembershipPause(pauseId).compose(applySchedulers());
    }

    /**
     * endRecord forwards its membershipId here as the cancellation id.
     */
    public Observable<Void> regretMembershipCancellation(long cancellationId) {
        return service.regretMembershipCancellation(cancellationId).compose(applySchedulers());
    }

    /**
     * Calls the completeOfflineBooking endpoint and carries no body; triggerSync forwards here.
     */
    public Observable<Void> ping() {
        return service.completeOfflineBooking().compose(applySchedulers());
    }

    public Observable<Void> resendVerificationEmail() {
        // Uses issueUserVerification, while requestPhoneVerification below uses the separate
        // reissueUserVerification endpoint.
        return service.issueUserVerification(IssueUserVerificationRequest.resendEmailVerification()).compose(applySchedulers());
    }

    public Observable<Void> requestPhoneVerification(String phoneNumber) {
        // The phone number travels inside the request built by phoneNumberVerification.
        return service.reissueUserVerification(IssueUserVerificationRequest.phoneNumberVerification(phoneNumber)).compose(applySchedulers());
    }

    /**
     * The string is wrapped in UserVerificationRequest; requestUserVerification passes its code
     * here as type.
     */
    public Observable<Void> verifyUserVerification(String type) {
        return service.verifyUserVerification(new UserVerificationRequest(type)).compose(applySchedulers());
    }

    public Observable<UserVerificationResponse> checkUserVerification(String verificationId, String code) {
        // Both strings go to getIdentityAuthorizeUri in order, and the typed response is returned
        // without a BaseResponse wrapper.
        return service.getIdentityAuthorizeUri(verificationId, code).compose(applySchedulers());
    }

    public Observable<Void> downloadAccountData(String env) {
        // The env string is handed to getRawUrl as is, and the result carries no body.
        return service.getRawUrl(env).compose(applySchedulers());
    }

    public Observable<ResponseBody> fetchAccountData(long userId) {
        // Calls getPaymentReceipt and returns the raw OkHttp ResponseBody without parsing; whoever
        // reads it must consume or close it so the connection is released. fetchListingDetails
        // passes a payment id here.
        return service.getPaymentReceipt(userId).compose(applySchedulers());
    }

    public Observable<Void> sendClassInvite(long classId, List<Long> friendIds) {
        // The id list goes into the request body, while classId goes to the endpoint separately.
        return service.sendClassInvite(classId, new SendClassInviteRequest(friendIds)).compose(applySchedulers());
    }

    public Observable<UnblockUserResponse> unblockUser(long userId, double amount, String paymentData, String currency) {
        // Four-argument form includes currency; unblockWithCard passes its returnUrl into the
        // currency position.
        return service.unblockUser(userId, new UnblockUserRequest(amount, paymentData, currency)).compose(applySchedulers());
    }

    public Observable<UnblockUserResponse> unblockUser(long userId, double amount, String paymentData) {
        // Three-argument form builds UnblockUserRequest without a currency.
        return service.unblockUser(userId, new UnblockUserRequest(amount, paymentData)).compose(applySchedulers());
    }

    /**
     * The checkInUrl and headers are sent in the body of checkBookingEligibility rather than used
     * as this request's own URL and headers.
     */
    public Observable<CheckInResponse> checkIn(String checkInUrl, Map<String, String> headers, long timeoutMs) {
        return service.checkBookingEligibility(new CheckInRequest(checkInUrl, headers))
                .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                .compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Booking>>> offlineCheckIn(OfflineCheckInRequest request) {
        // The caller's request object is sent unchanged.
        return service.offlineCheckIn(request).compose(applySchedulers());
    }

    public Observable<BookingResponse> bookClass(long classId, double price, boolean firstBooking, String paymentMethod, String notes) {
        // The five-argument overload, chosen for a double price; bookClassWithCard puts its
        // returnUrl into the notes slot.
        return service.createBooking(new BookClassRequest(classId, price, firstBooking, paymentMethod, notes)).compose(applySchedulers());
    }

    public Observable<BookingResponse> bookClass(long classId, boolean firstBooking, String paymentMethod) {
        // Chosen when the third argument is a String, so bookClass(id, true, "x") lands here.
        return service.createBooking(new BookClassRequest(classId, firstBooking, paymentMethod)).compose(applySchedulers());
    }

    public Observable<BookingResponse> bookClass(long classId, boolean firstBooking, int quantity) {
        // Chosen when the third argument is an int, so bookClass(id, true, 2) sends a quantity of
        // 2.
        return service.createBooking(new BookClassRequest(classId, firstBooking, quantity)).compose(applySchedulers());
    }

    public Observable<BookingResponse> cancelBooking(long bookingId, boolean late) {
        // Shares its name with the single-argument cancelBooking, but Java picks by arity: two
        // arguments land here, one argument goes to the payment-confirmation endpoint.
        return service.cancelBooking(bookingId, new CancelBookingRequest(late)).compose(applySchedulers());
    }

    public Observable<BaseResponse<StudioClass>> fetchClass(long classId) {
        // Calls the RemoteApi method named getClass with the id; the argument makes it a different
        // method from Object.getClass.
        return service.getClass(classId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Admission>>> fetchAdmissions(long exerciseId, int limit) {
        // limit is passed through without bounds checking here.
        return service.getAdmissions(exerciseId, limit).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<StrikeFeedEntry>>> fetchStrikeFeed(long userId) {
        return service.getStrikeFeed(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Article>>> fetchArticles(int page, boolean featured) {
        // A false featured flag becomes null rather than false, so the endpoint only ever receives
        // true or null for it.
        return service.getArticles(featured ? true : null, TextUtils.join(",", new Object[]{null, String.valueOf(page)})).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Booking>>> fetchBookings(long userId) {
        // Hits getReviewableBookings; this one-argument fetchBookings is separate from
        // ScheduledApi's two-argument one.
        return service.getReviewableBookings(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<BookingVoucher>>> fetchBookingVouchers(long userId) {
        // Unlike ScheduledApi, the fetcher's result is composed with applySchedulers here.
        return new Fetchers.BookingVouchersFetcher(userId).execute(service).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<BookingAggregate>>> fetchBookingAggregates(long userId) {
        // getBookingAggregates forwards here.
        return service.getBookingAggregates(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Bookmark>>> fetchBookmarks(long userId, String type) {
        // The type string is passed to the fetcher; getBookmarks hands its classStartTimeAfter in
        // as type.
        return new Fetchers.BookmarksFetcher(userId, type).execute(service).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Category>>> fetchCategories() {
        return service.getCategories().compose(applySchedulers());
    }

    public Observable<BaseResponse<List<City>>> fetchCities() {
        return service.getCities().compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Friend>>> fetchFriends(long userId) {
        // Passes the user id straight to getFriends.
        return service.getFriends(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<Studio>> fetchStudio(String studioId) {
        // getStudioByQrCode forwards its studioId here.
        return service.getStudio(studioId).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> fetchUser(long userId) {
        // Goes to getUserBookingCredits; getUser(long) forwards here, so getUser with and without
        // a flag reach different endpoints.
        return service.getUserBookingCredits(userId).compose(applySchedulers());
    }

    /**
     * The two-argument form goes to getUser, while the single-argument form above goes to
     * getUserBookingCredits.
     */
    public Observable<BaseResponse<User>> fetchUser(long userId, boolean flag) {
        return service.getUser(userId, flag).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> fetchUserWithSubscriptionChanges(long userId, boolean flag) {
        // The flag is passed to getUserWithSubscriptionChanges unchanged.
        return service.getUserWithSubscriptionChanges(userId, flag).compose(applySchedulers());
    }

    public Observable<BaseResponse<UserNotificationSettings>> saveNotificationSettings(long userId, UserNotificationSettings settings) {
        // An id that is set and non-zero selects update; for example, id 7 issues
        // updateNotificationSettings with 7, while null or 0 falls to create.
        if (settings.getId() != null && settings.getId() != 0) {
            return service.updateNotificationSettings(userId, settings.getId(), settings)
                    .compose(applySchedulers());
        } else {
            // Mutates the caller's settings object: an id of 0 is cleared to null before sending;
            // Gson built without serializeNulls leaves null fields out of the JSON.
            settings.setId(null);
            return service.createNotificationSettings(userId, settings)
                    .compose(applySchedulers());
        }
    }

    public Observable<UserNotificationSettings> fetchNotificationSettings(long userId) {
        // The endpoint returns a list, and this flattens it to a single settings object.
        return service.getNotificationSettings(userId).flatMap(new Func1<BaseResponse<List<UserNotificationSettings>>, Observable<UserNotificationSettings>>() {
            @Override
            public Observable<UserNotificationSettings> call(BaseResponse<List<UserNotificationSettings>> basicResponse) {
                    // Takes the first element only; an empty list or missing data throws inside
                    // flatMap, which RxJava turns into onError on the returned observable.
                    return Observable.just(basicResponse.data.get(0));
            }
        }).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<FriendRequest>>> fetchFriendRequests(long userId) {
        return service.getFriendRequests(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<UserBookingLimit>> fetchBookingLimit(long userId, String date, Integer classType) {
        // classType is an Integer, so null can be passed; date is sent as a string.
        return service.getUserBookingLimit(userId, date, classType).compose(applySchedulers());
    }

    public Observable<UserBookingLimit> fetchSimultaneousBookingLimit(long userId) {
        // The endpoint answers with a whole user, and only its simultaneous booking limit is
        // emitted.
        return service.getUserSimultaneousBookingLimit(userId)
                .flatMap(new Func1<BaseResponse<User>, Observable<UserBookingLimit>>() {
                    @Override
                    public Observable<UserBookingLimit> call(BaseResponse<User> basicResponse) {
                        // A response without data throws here, and the exception arrives as
                        // onError.
                        return Observable.just(basicResponse.data.getSimultaneousBookingLimit());
                    }
                })
                .compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Notification>>> fetchNotifications(long userId) {
        return service.getNotifications(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Payment>>> fetchPayments(long userId) {
        return service.getPayments(userId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Promotion>>> fetchPromotions(int page) {
        // Passes the page, joined into one string, to getPromotions as its only argument.
        return service.getPromotions(TextUtils.join(",", new Object[]{null, String.valueOf(page)})).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Review>>> fetchReviews(String studioId) {
        return service.getStudioReviews(studioId).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<Standby>>> fetchStandbys(long userId, String type) {
        // getStandbys forwards its classStartTimeAfter here as type.
        return new Fetchers.StandbysFetcher(userId, type).execute(service).compose(applySchedulers());
    }

    public Observable<BaseResponse<List<CityCategory>>> fetchCityCategories(long cityId) {
        // One request per city id, with no caching beyond the HTTP cache.
        return service.getCityCategories(cityId).compose(applySchedulers());
    }

    /**
     * cityId is final because the anonymous Func1 below reads it after this method returns.
     */
    public Observable<List<BookingMethod>> fetchCityBookingMethods(final String cityId) {
        return service.getCityBookingMethods(cityId).flatMap(new Func1<BookingMethodsResponse, Observable<List<BookingMethod>>>() {
            @Override
            public Observable<List<BookingMethod>> call(BookingMethodsResponse bookingMethodsResponse) {
                // The same cityId selects which list getBookingMethods returns from the response.
                return Observable.just(bookingMethodsResponse.getBookingMethods(cityId));
            }
        }).compose(applySchedulers());
    }

    public Observable<Config> fetchConfig() {
        // Config arrives unwrapped, not inside a BaseResponse.
        return service.getConfig().compose(applySchedulers());
    }

    public Observable<BaseResponse<List<UserLocale>>> fetchLocales() {
        return service.getLocales().compose(applySchedulers());
    }

    public Observable<GetStringsResponse> fetchStrings(String language, String... keys) {
        // The varargs keys go into GetStringsRequest as an array; calling with no keys sends an
        // empty array.
        return service.translateStrings(new GetStringsRequest(language, keys)).compose(applySchedulers());
    }

    public Observable<BaseResponse<Favorite>> addFavorite(String studioId) {
        // The studio id is the only field of the request.
        return service.addFavorite(new AddFavoriteRequest(studioId)).compose(applySchedulers());
    }

    // ── Update / Mutation Methods ─────────────────────────────────────────────

    public Observable<BaseResponse<Booking>> updateBooking(long bookingId, String comment) {
        // getBookingByCode forwards here with its comment.
        return service.updateBooking(bookingId, new SetCommentRequest(comment)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUserCity(long userId, long cityId) {
        // Each of the update methods below sends a request from a different UpdateUserRequest
        // factory to the same updateUser endpoint, so each call changes one field group.
        return service.updateUser(userId, UpdateUserRequest.cityUpdate(cityId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUserLocale(long userId, long localeId) {
        return service.updateUser(userId, UpdateUserRequest.localeUpdate(localeId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUserSocial(long userId, boolean optIn) {
        return service.updateUser(userId, UpdateUserRequest.socialUpdate(optIn)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUserImage(long userId, String imageData) {
        // loginWithToken and updatePassword both forward here with identical arguments.
        return service.updateUser(userId, UpdateUserRequest.imageUpdate(imageData)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUserEmail(long userId, String email) {
        return service.updateUser(userId, UpdateUserRequest.emailUpdate(email)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> updateUser(long userId, String firstName, String lastName) {
        // updateProfile passes its email and second string into firstName and lastName.
        return service.updateUser(userId, UpdateUserRequest.userUpdate(firstName, lastName)).compose(applySchedulers());
    }

    public Observable<BaseResponse<Session>> updateSession(long sessionId, String firebaseToken) {
        // updateSessionFirebaseToken forwards here.
        return service.updateSession(sessionId, UpdateSessionRequest.newFirebaseTokenRequest(firebaseToken)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> resetPassword(String email) {
        // requestPasswordReset forwards here.
        return service.resetPassword(new ResetPasswordRequest(email)).compose(applySchedulers());
    }

    // ── Create Methods ────────────────────────────────────────────────────────

    public Observable<BaseResponse<User>> createUser(String email, String password, String firstName, String lastName, String phone, String locale, String countryCode, String cityId) {
        // Eight arguments, seven of them strings, are passed in order into CreateUserRequest, so
        // the compiler does not catch a swapped pair; cityId is also a string here.
        return service.createUser(new CreateUserRequest(email, password, firstName, lastName, phone, locale, countryCode, cityId))
                .compose(applySchedulers());
    }

    public Observable<BaseResponse<FriendRequest>> createFriendRequest(long friendId) {
        // One-argument form: the id becomes the friend id of the request; addFriend passes its
        // userId here.
        return service.createFriendRequest(new CreateFriendRequestRequest(friendId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<FriendRequest>> createFriendRequest(long userId, long friendId) {
        // Two-argument form sends both ids; addFriendById forwards here.
        return service.createFriendRequest(new CreateFriendRequestRequest(userId, friendId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<FriendRequest>> receiveFriendRequest(long userId, String code) {
        // code goes to the endpoint as its own argument and userId inside the request body;
        // acceptFriendRequest passes its token as code.
        return service.receiveFriendRequest(code, new ReceiveFriendRequestRequest(userId)).compose(applySchedulers());
    }

    public Observable<FriendRequestResponse> respondToFriendRequest(long friendRequestId, boolean accepted) {
        // respondFriendRequest forwards here unchanged.
        return service.respondFriendRequest(friendRequestId, new RespondFriendRequest(accepted)).compose(applySchedulers());
    }

    public Observable<CreateSessionResponse> createAppleSession(String appleUserId, String appleIdentity, String appleAuth, String notes, String receipt, String metadata, String source, String currency, boolean newUser) {
        // All three session creators post to the same createSession endpoint and differ only by
        // the CreateSessionRequest factory they use.
        return service.createSession(CreateSessionRequest.apple(appleUserId, appleIdentity, appleAuth, notes, receipt, metadata, source, currency, newUser)).compose(applySchedulers());
    }

    public Observable<CreateSessionResponse> createSession(String email, String password, String otp, String gender, String name, String deviceId, String notes, boolean activate) {
        // createEmailSession passes deviceId, deviceModel, locale, campaignLink and
        // installReferrer into the otp, gender, name, deviceId and notes positions.
        return service.createSession(CreateSessionRequest.email(email, password, otp, gender, name, deviceId, notes, activate)).compose(applySchedulers());
    }

    public Observable<CreateSessionResponse> createGoogleSession(String googleId, String googleIdentity, String googleAuth, String googleNotes, String name, String channelId, String action, String birthDate, boolean newUser) {
        // Eight strings and a flag go to the factory in order, so argument order is the only thing
        // tying each value to its field.
        return service.createSession(CreateSessionRequest.google(googleId, googleIdentity, googleAuth, googleNotes, name, channelId, action, birthDate, newUser)).compose(applySchedulers());
    }

    public Observable<CreateSubscriptionResponse> createSubscription(
            long userId, int membershipId, Integer inviteCodeId,
            String trustlyToken) {
        // The overload with a single trailing string; createTrustlySubscription forwards here with
        // its ssn in the token position.
        return service.createSubscription(userId, CreateSubscriptionRequest.trustlySubscriptionRequest(membershipId, inviteCodeId, trustlyToken)).compose(applySchedulers());
    }

    public Observable<CreateSubscriptionResponse> createSubscription(
            long userId, int membershipId, Integer inviteCodeId,
            String paymentMethodId, String customerId, String mandateId) {
        // The overload with three trailing strings; createCardSubscription forwards here.
        return service.createSubscription(userId, CreateSubscriptionRequest.stripeSubscriptionRequest(membershipId, inviteCodeId, paymentMethodId, customerId, mandateId)).compose(applySchedulers());
    }

    public Observable<CreateSubscriptionResponse> createSubscription(
            long userId, int membershipId, Integer inviteCodeId,
            String paymentMethodId, long paymentId) {
        // The overload ending in a string and a long, so a long last argument selects it;
        // createSubscriptionWithPaymentMethod forwards here.
        return service.createSubscription(userId, CreateSubscriptionRequest.paymentMethodSubscriptionRequest(membershipId, inviteCodeId, paymentMethodId, paymentId)).compose(applySchedulers());
    }

    public Observable<CreateSubscriptionResponse> cancelSubscription(long userId, String cancellationType, String feedback) {
        // Despite the name, this posts to the createSubscription endpoint, with the cancel factory
        // supplying the type and feedback.
        return service.createSubscription(userId, CreateSubscriptionRequest.cancelSubscriptionRequest(cancellationType, feedback)).compose(applySchedulers());
    }

    public Observable<CreateParakeyUserResponse> createParakeyUser(long userId, String userToken) {
        // Delegates with a null third id.
        return createParakeyUser(userId, userToken, null);
    }

    public Observable<CreateParakeyUserResponse> createParakeyUser(long userId, String userToken, Long parakeyId) {
        // The request takes the ids and token in the order userId, parakeyId, userToken, which
        // differs from this method's parameter order.
        return service.createParakeyUser(new CreateParakeyUserRequest(userId, parakeyId, userToken)).compose(applySchedulers());
    }

    public Observable<BaseResponse<Standby>> createStandby(long classId) {
        // joinStandby forwards here with the class id.
        return service.createStandby(new StandbyRequest(classId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<Bookmark>> createBookmark(long bookmarkId) {
        // The parameter is named bookmarkId, and it is the only value in the request.
        return service.createBookmark(new BookmarkRequest(bookmarkId)).compose(applySchedulers());
    }

    public Observable<BaseResponse<Review>> createReview(long bookingId, int rating, String comment, boolean anonymous) {
        // postReview forwards here, sending its publicComment flag as anonymous.
        return service.postReview(new PostReviewRequest(bookingId, rating, comment, anonymous)).compose(applySchedulers());
    }

    public Observable<AttachInviteCodeResponse> attachInviteCode(long userId, String code) {
        // userId goes to the endpoint and the code into the request body.
        return service.attachInviteCode(userId, new AttachInviteCodeRequest(code)).compose(applySchedulers());
    }

    public Observable<ValidateSessionResponse> validateSession(String sessionId) {
        // Returns the typed response without a BaseResponse wrapper.
        return service.validateSession(sessionId).compose(applySchedulers());
    }

    public Observable<ValidateSSNResponse> validateSsn(String contact) {
        // The parameter named contact is passed to validateNationalIdentity.
        return service.validateNationalIdentity(contact).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> verifyIdentity(String token, String ssn, String provider) {
        // Token, ssn and provider are packed into one VerifyIdentityRequest in that order.
        return service.verifyIdentity(new VerifyIdentityRequest(token, ssn, provider)).compose(applySchedulers());
    }

    public Observable<BaseResponse<User>> revokeIdentityVerification(long userId) {
        // The user id travels in the request body, not as a separate endpoint argument.
        return service.revokeIdentityVerification(new VerifyIdentityRevokeRequest(userId)).compose(applySchedulers());
    }

    // ── Payment / Purchase ────────────────────────────────────────────────────

    public Observable<AddPaymentMethodResponse> addTrustlyPaymentMethod(long userId) {
        // Builds its request from a factory that takes no arguments; only the user id varies.
        return service.addPaymentMethod(userId, AddPaymentMethodRequest.newTrustlyRequest()).compose(applySchedulers());
    }

    public Observable<AddPaymentMethodResponse> addStripePaymentMethod(long userId, String paymentMethodId, String customerId) {
        // addPaymentMethod forwards here with its returnUrl in the customerId position.
        return service.addPaymentMethod(userId, AddPaymentMethodRequest.newStripeRequest(paymentMethodId, customerId)).compose(applySchedulers());
    }

    public Observable<PurchaseBookingCreditsResponse> purchase(long userId, PurchaseItem purchaseItem, String paymentToken) {
        // Three-argument purchase; purchaseCreditsWithPaymentMethod forwards here.
        return service.purchaseBookingCredits(new PurchaseBookingCreditsRequest(userId, purchaseItem, paymentToken)).compose(applySchedulers());
    }

    public Observable<PurchaseBookingCreditsResponse> purchase(long userId, PurchaseItem item, String token, String paymentMethodId) {
        // Four-argument purchase; purchaseCreditsWithCard passes paymentMethodId as token and
        // returnUrl as paymentMethodId.
        return service.purchaseBookingCredits(new PurchaseBookingCreditsRequest(userId, item, token, paymentMethodId)).compose(applySchedulers());
    }

    public Observable<CriiptoAuthenticationResponse> authenticateCriipto(String nationalIdToken) {
        // The token is handed to the endpoint as is, and the response comes back unwrapped.
        return service.getCriiptoAuthentication(nationalIdToken).compose(applySchedulers());
    }

    public Observable<CriiptoStatusResponse> checkCriiptoStatus(String authId) {
        // Polls by the id string; each call is one request.
        return service.getCriiptoStatus(authId).compose(applySchedulers());
    }

    public Observable<Document> fetchDocument(String documentId) {
        // getDocument passes its type string here as the document id.
        return service.getDocument(documentId).compose(applySchedulers());
    }

    public Observable<Pair<List<BookingVoucher>, List<BookingVoucher>>> fetchBookingVoucherSplit(long userId) {
        // zip pairs the first emission of each request, so the Pair is built once both answer; an
        // error from either fails the whole result.
        return Observable.zip(
                service.getAvailableBookingVouchers(userId),
                service.getUserBookingVouchers(userId),
                (bv, cr) -> zipVoucherLists(bv, cr)
        ).compose(applySchedulers());
    }

    public Observable<Pair<List<Invite>, List<Invite>>> fetchInvites(long userId) {
        // Pair.first holds the referral invites and Pair.second the used affiliate invites; either
        // request failing fails the result.
        return Observable.zip(
                service.getReferralInvites(userId),
                service.getUsedAffiliateInvites(userId),
                (bv, cr) -> zipInviteLists(bv, cr)
        ).compose(applySchedulers());
    }

    public Observable<Triple<MembershipInfo, User, NewUserMembershipInfo>> fetchMembershipInfo(long userId, String countryCode, String code) {
        // Waits for all three requests; the Triple keeps their order: membership info, user, then
        // new-user membership info.
        return Observable.zip(
                service.getMembershipInfo(userId, countryCode, code),
                service.getUserMembershipAndSubscription(userId),
                service.getNewUserMembershipInfo(userId),
                (planResponse, userResponse, membershipResponse) -> combineMembershipData(planResponse, userResponse, membershipResponse)
        ).compose(applySchedulers());
    }

    public Observable<User> startMembershipTrial(long userId) {
        // The combiner drops the trial call's value and emits the user from getUser(userId,
        // false).
        return Observable.zip(
                service.startMembershipTrial(TrialRequest.startTrialRequest(userId)),
                service.getUser(userId, false),
                (v, response) -> extractUserData(v, response)).compose(applySchedulers());
    }

    public Observable<BaseResponse<PausePeriod>> pauseMembership(long days, int weeks, int months) {
        // The three lengths go into newPause in the order days, weeks, months.
        return service.pauseMembership(PauseRequest.newPause(days, weeks, months)).compose(applySchedulers());
    }

    public Observable<BaseResponse<PausePeriod>> changePause(long pauseId, int extraDays, int reason) {
        // pauseAdmission forwards its startDay and endDay as extraDays and reason.
        return service.updateMembershipPause(pauseId, PauseRequest.changePause(extraDays, reason)).compose(applySchedulers());
    }

    public Observable<Void> cancelMembershipTrial(long userId, String cancellationType, String feedback) {
        // createFreeSubscription forwards here.
        return service.cancelMembershipTrial(TrialRequest.cancelTrialRequest(userId, cancellationType, feedback)).compose(applySchedulers());
    }

    // ── Names used by callers: each reaches one of the calls above ───────────

    public Observable<BaseResponse<FriendRequest>> acceptFriendRequest(long userId, String token) {
        // The token becomes the code argument of receiveFriendRequest.
        return receiveFriendRequest(userId, token);
    }

    public Observable<BaseResponse<FriendRequest>> addFriend(long userId) {
        // The single userId is sent as the friend id of the new request.
        return createFriendRequest(userId);
    }

    public Observable<BaseResponse<FriendRequest>> addFriendById(long userId, long friendId) {
        return createFriendRequest(userId, friendId);
    }

    public Observable<AddPaymentMethodResponse> addPaymentMethod(long userId, String paymentMethodId, String returnUrl) {
        // returnUrl lands in addStripePaymentMethod's customerId slot.
        return addStripePaymentMethod(userId, paymentMethodId, returnUrl);
    }

    public Observable<BookingResponse> bookClassWithCard(long classId, double price, boolean payLimit, String paymentMethodId, String returnUrl) {
        // payLimit is sent as firstBooking and returnUrl as notes, through the five-argument
        // overload.
        return bookClass(classId, price, payLimit, paymentMethodId, returnUrl);
    }

    public Observable<BookingResponse> bookClassWithPaymentMethod(long classId, boolean payLimit, String token) {
        // Resolves to the String overload, so token becomes paymentMethod.
        return bookClass(classId, payLimit, token);
    }

    /** Books with the given booking credits (see BookClassRequest). */
    public Observable<BookingResponse> getBooking(long classId, boolean useSingleEntryCredit, int bookingCredits) {
        // The int argument selects the quantity overload of bookClass.
        return bookClass(classId, useSingleEntryCredit, bookingCredits);
    }

    public Observable<Void> cancelAdmission(long pauseId) {
        // Removes a membership pause; pauseId is the only argument.
        return deleteMembershipPause(pauseId);
    }

    /** Reports a completed Trustly payment (payment/{id}/trustly/success). */
    public Observable<Void> cancelBooking(long paymentId) {
        // Overloaded with cancelBooking(long, boolean) by arity, so a single id reaches this
        // payment endpoint rather than the booking cancellation.
        return confirmTrustlyPayment(paymentId);
    }

    public Observable<CreateSubscriptionResponse> createCardSubscription(long userId, int tierId, Integer length, String ssn, String paymentMethodId, String returnUrl) {
        // length becomes inviteCodeId, ssn becomes paymentMethodId, paymentMethodId becomes
        // customerId and returnUrl becomes mandateId.
        return createSubscription(userId, tierId, length, ssn, paymentMethodId, returnUrl);
    }

    public Observable<CreateSubscriptionResponse> createSubscriptionWithPaymentMethod(long userId, int tierId, Integer length, String ssn, long paymentMethodId) {
        // length becomes inviteCodeId, ssn becomes paymentMethodId and the long paymentMethodId
        // becomes paymentId.
        return createSubscription(userId, tierId, length, ssn, paymentMethodId);
    }

    public Observable<CreateSubscriptionResponse> createTrustlySubscription(long userId, int tierId, Integer length, String ssn) {
        // length becomes inviteCodeId and ssn fills the single token string.
        return createSubscription(userId, tierId, length, ssn);
    }

    /** Cancels the paid subscription with the given reason. */
    public Observable<CreateSubscriptionResponse> createMembershipSubscription(long userId, String cancellationType, String feedback) {
        // Posts to the createSubscription endpoint with the cancel factory.
        return cancelSubscription(userId, cancellationType, feedback);
    }

    /** Cancels the trial with the given reason. */
    public Observable<Void> createFreeSubscription(long userId, String cancellationType, String feedback) {
        // Builds the request through TrialRequest's cancel factory with the user id.
        return cancelMembershipTrial(userId, cancellationType, feedback);
    }

    public Observable<CreateSessionResponse> createEmailSession(String email, String password, String deviceId, String deviceModel, String locale, String campaignLink, String installReferrer, boolean overrideSession) {
        // All eight values pass through in order, so the meaning of each depends on
        // createSession's parameter positions.
        return createSession(email, password, deviceId, deviceModel, locale, campaignLink, installReferrer, overrideSession);
    }

    public Observable<Void> deleteRecord(long friendId) {
        // The friendId is sent as a friend request id.
        return deleteFriend(friendId);
    }

    public Observable<Void> endRecord(long membershipId) {
        // membershipId is passed as the cancellation id.
        return regretMembershipCancellation(membershipId);
    }

    public Observable<Void> resetRecord(long favoriteId) {
        // Deletes a favorite; nothing here validates the id.
        return deleteFavorite(favoriteId);
    }

    public Observable<List<BookingMethod>> fetchBookingMethods(String cityCode) {
        // cityCode is used both as the endpoint argument and as the key for picking the list.
        return fetchCityBookingMethods(cityCode);
    }

    /** The receipt PDF of a payment. */
    public Observable<ResponseBody> fetchListingDetails(long paymentId) {
        // The payment id becomes fetchAccountData's userId argument, which reaches
        // getPaymentReceipt.
        return fetchAccountData(paymentId);
    }

    /** Has the receipt of a payment sent by email. */
    public Observable<Void> startCountdown(long paymentId) {
        // Forwards the payment id to sendPayment.
        return sendPayment(paymentId);
    }

    public Observable<Triple<MembershipInfo, User, NewUserMembershipInfo>> fetchNewUserMembership(long userId, String cityCode, String tierCode) {
        // cityCode becomes countryCode and tierCode becomes code.
        return fetchMembershipInfo(userId, cityCode, tierCode);
    }

    public Observable<BaseResponse<User>> fetchUserDetails(long userId, boolean includeIntercomHmacs) {
        // fetchUserDetails, getUser with a flag, getUserDetails and setUserFlag all reach the same
        // two-argument fetchUser, so they send identical requests.
        return fetchUser(userId, includeIntercomHmacs);
    }

    public Observable<BaseResponse<User>> getUser(long userId) {
        // Reaches the one-argument fetchUser and so getUserBookingCredits, not getUser.
        return fetchUser(userId);
    }

    public Observable<BaseResponse<User>> getUser(long userId, boolean includeIntercomHmacs) {
        // Same request as fetchUserDetails.
        return fetchUser(userId, includeIntercomHmacs);
    }

    public Observable<BaseResponse<User>> getUserDetails(long userId, boolean includeIntercomHmacs) {
        // Same request as fetchUserDetails.
        return fetchUser(userId, includeIntercomHmacs);
    }

    public Observable<BaseResponse<User>> setUserFlag(long userId, boolean includeIntercomHmacs) {
        // Despite the name, this only reads the user with the flag; it changes nothing.
        return fetchUser(userId, includeIntercomHmacs);
    }

    public Observable<BaseResponse<User>> getUserWithSubscriptionChanges(long userId, boolean includeSubscriptionChanges) {
        // Passes the flag through unchanged.
        return fetchUserWithSubscriptionChanges(userId, includeSubscriptionChanges);
    }

    public Observable<BaseResponse<List<UserLocale>>> fetchUserLocales() {
        // Forwards with no arguments to fetchLocales.
        return fetchLocales();
    }

    public Observable<BaseResponse<List<BookingAggregate>>> getBookingAggregates(long userId) {
        // Returns fetchBookingAggregates for the same user.
        return fetchBookingAggregates(userId);
    }

    /** Sets the booking's comment. */
    public Observable<BaseResponse<Booking>> getBookingByCode(long bookingId, String comment) {
        // The comment string is sent in a SetCommentRequest; no lookup by code happens.
        return updateBooking(bookingId, comment);
    }

    public Observable<BaseResponse<List<BookingVoucher>>> getBookingVouchers(long ownerId) {
        // ownerId is passed as the user id of the vouchers fetcher.
        return fetchBookingVouchers(ownerId);
    }

    public Observable<BaseResponse<List<Bookmark>>> getBookmarks(long userId, String classStartTimeAfter) {
        // classStartTimeAfter reaches the bookmarks fetcher as its type.
        return fetchBookmarks(userId, classStartTimeAfter);
    }

    public Observable<BaseResponse<List<Standby>>> getStandbys(long userId, String classStartTimeAfter) {
        // classStartTimeAfter reaches the standbys fetcher as its type.
        return fetchStandbys(userId, classStartTimeAfter);
    }

    public Observable<BaseResponse<List<City>>> getCities() {
        // No parameters; the whole city list comes back.
        return fetchCities();
    }

    public Observable<Document> getDocument(String type) {
        // The type string is used as a document id.
        return fetchDocument(type);
    }

    public Observable<GetStringsResponse> getStrings(String language, String... keys) {
        // The varargs array passes through unchanged.
        return fetchStrings(language, keys);
    }

    public Observable<Pair<List<Invite>, List<Invite>>> getInvites(long userId) {
        // Returns the same Pair order as fetchInvites.
        return fetchInvites(userId);
    }

    public Observable<UserNotificationSettings> getNotificationSettings(long userId) {
        // Inherits fetchNotificationSettings' error on an empty list.
        return fetchNotificationSettings(userId);
    }

    public Observable<BaseResponse<UserNotificationSettings>> updateNotificationSettings(long userId, UserNotificationSettings settings) {
        // Inherits saveNotificationSettings' update-or-create choice and its clearing of a zero
        // id.
        return saveNotificationSettings(userId, settings);
    }

    public Observable<BaseResponse<Studio>> getStudioByQrCode(String studioId) {
        // Looks the studio up by id; nothing here reads a QR code.
        return fetchStudio(studioId);
    }

    public Observable<BaseResponse<StudioClass>> getStudioClass(long classId) {
        // Returns fetchClass for the class id.
        return fetchClass(classId);
    }

    /** Ends the current session. */
    public Observable<BaseResponse<Void>> healthCheck() {
        // Reaches deleteSession, so subscribing ends the session rather than only probing the
        // server.
        return deleteSession();
    }

    public Observable<BaseResponse<Standby>> joinStandby(long classId) {
        // Forwards the class id to createStandby.
        return createStandby(classId);
    }

    public Observable<Void> leaveStandby(long standbyId) {
        // Forwards the standby id to deleteStandby.
        return deleteStandby(standbyId);
    }

    /** Sends the photo given at sign-up. */
    public Observable<BaseResponse<User>> loginWithToken(long userId, String photo) {
        // Same request as updatePassword.
        return updateUserImage(userId, photo);
    }

    /** Sends a new profile photo. */
    public Observable<BaseResponse<User>> updatePassword(long userId, String photo) {
        // Sends the photo as image data; no password field is involved.
        return updateUserImage(userId, photo);
    }

    public Observable<BaseResponse<User>> updateProfile(long userId, String email, String parakeyEmail) {
        // email becomes firstName and parakeyEmail becomes lastName.
        return updateUser(userId, email, parakeyEmail);
    }

    public Observable<BaseResponse<User>> updateMarketingOptIn(long userId, boolean optIn) {
        // The flag goes to the social opt-in factory.
        return updateUserSocial(userId, optIn);
    }

    public Observable<BaseResponse<PausePeriod>> pauseAdmission(long pauseId, int startDay, int endDay) {
        // startDay is sent as extraDays and endDay as reason.
        return changePause(pauseId, startDay, endDay);
    }

    public Observable<BaseResponse<Review>> postReview(long bookingId, int rating, String comment, boolean publicComment) {
        // publicComment is sent in the anonymous slot.
        return createReview(bookingId, rating, comment, publicComment);
    }

    public Observable<PurchaseBookingCreditsResponse> purchaseCreditsWithCard(long userId, PurchaseItem item, String paymentMethodId, String returnUrl) {
        // Four arguments pick the four-argument purchase, moving paymentMethodId into token and
        // returnUrl into paymentMethodId.
        return purchase(userId, item, paymentMethodId, returnUrl);
    }

    public Observable<PurchaseBookingCreditsResponse> purchaseCreditsWithPaymentMethod(long userId, PurchaseItem item, String token) {
        // Three arguments pick the three-argument purchase.
        return purchase(userId, item, token);
    }

    public Observable<Void> requestAccountDeletion(long userId) {
        // Forwards the user id to deleteUser.
        return deleteUser(userId);
    }

    public Observable<BaseResponse<User>> requestPasswordReset(String email) {
        // Forwards the email to resetPassword.
        return resetPassword(email);
    }

    public Observable<Void> requestUserVerification(String code) {
        // The code is sent as the verification type.
        return verifyUserVerification(code);
    }

    public Observable<Void> requestVerificationCode() {
        // Calls resendVerificationEmail; no argument is involved.
        return resendVerificationEmail();
    }

    public Observable<FriendRequestResponse> respondFriendRequest(long friendRequestId, boolean accept) {
        // Forwards both arguments to respondToFriendRequest.
        return respondToFriendRequest(friendRequestId, accept);
    }

    public Observable<Void> sendClassInvites(long classId, List<Long> friendIds) {
        // Forwards to sendClassInvite with the same list.
        return sendClassInvite(classId, friendIds);
    }

    /** Reports that the offline check-ins were sent (booking/offline/done). */
    public Observable<Void> triggerSync() {
        // Forwards to ping.
        return ping();
    }

    public Observable<UnblockUserResponse> unblockWithCard(long blockId, double amount, String paymentMethodId, String returnUrl) {
        // returnUrl goes into the currency position of the four-argument unblockUser.
        return unblockUser(blockId, amount, paymentMethodId, returnUrl);
    }

    public Observable<UnblockUserResponse> unblockWithPaymentMethod(long blockId, double amount, String sourceId) {
        // sourceId becomes the payment data of the three-argument unblockUser.
        return unblockUser(blockId, amount, sourceId);
    }

    public Observable<BaseResponse<Session>> updateSessionFirebaseToken(long sessionId, String firebaseToken) {
        // Forwards both arguments to updateSession.
        return updateSession(sessionId, firebaseToken);
    }

    /**
     * Generic so one helper serves every element type; T is inferred from each compose call, and
     * each call fetches a transformer from RxTransformers.asyncIo.
     */
    private static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxTransformers.asyncIo();
    }

    private static User extractUserData(Void v, BaseResponse<User> response) {
        // The Void from the trial call is ignored; a response without data yields a null user.
        return response.data;
    }

    private static Triple<MembershipInfo, User, NewUserMembershipInfo> combineMembershipData(BaseResponse<MembershipInfo> planResponse, BaseResponse<User> userResponse, BaseResponse<NewUserMembershipInfo> membershipResponse) {
        // The Triple keeps zip's source order, which callers read as first, second and third.
        return new Triple<>(planResponse.data, userResponse.data, membershipResponse.data);
    }

    private static Pair<List<Invite>, List<Invite>> zipInviteLists(BaseResponse<List<Invite>> bv, BaseResponse<List<Invite>> cr) {
        // Pair.first is from the first zipped source and Pair.second from the second.
        return new Pair<>(bv.data, cr.data);
    }

    private static Pair<List<BookingVoucher>, List<BookingVoucher>> zipVoucherLists(BaseResponse<List<BookingVoucher>> bv, BaseResponse<List<BookingVoucher>> cr) {
        // Pair.first holds the available vouchers and Pair.second the user's own vouchers.
        return new Pair<>(bv.data, cr.data);
    }

}

/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which Retrofit turns into a working
 * client at runtime. Each method describes one request: its verb, a path relative to the base URL,
 * fixed query flags written into the path string, and any @Path, @Query or @Body arguments.
 * Dynamic @Query values are appended after the fixed flags. Every call returns an RxJava 1
 * Observable, so nothing is sent until a subscriber arrives, and each new subscription sends the
 * request again. Most list methods take a next_cursor string for paging; a null cursor leaves the
 * parameter out of the URL.
 */
package api.client;

import okhttp3.ResponseBody;

import android.annotation.SuppressLint;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.Article;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingAggregate;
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

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

@SuppressLint("DefaultLocale")
public interface RemoteApi {

    /**
     * Unlike most calls here, the result is a dedicated response type rather than a BaseResponse
     * wrapper.
     */
    @POST("booking_credit")
    Observable<PurchaseBookingCreditsResponse> purchaseBookingCredits(
            @Body PurchaseBookingCreditsRequest request
    );

    @POST("review")
    Observable<BaseResponse<Review>> postReview(
            @Body PostReviewRequest request
    );

    @GET
    Observable<Void> getRawUrl(
            @Url String url
    );

    /**
     * The city id fills the path segment, and include_category=true goes out with every call
     * because it is part of the fixed path string.
     */
    @GET("city/{city_id}/category?include_category=true")
    Observable<BaseResponse<List<CityCategory>>> getCityCategories(
            @Path("city_id") long cityId
    );

    @POST("booking/checkinable")
    Observable<CheckInResponse> checkBookingEligibility(
            @Body CheckInRequest request
    );

    /**
     * The type string is URL-encoded into a single path segment, so characters such as a slash in
     * the value do not add segments.
     */
    @GET("document/{type}")
    Observable<Document> getDocument(
            @Path("type") String type
    );

    /**
     * This filters by user_id with a single invite type, while getReferralInvites filters by
     * owner_id with two types, so the two return different sets for the same id.
     */
    @GET("invite?include_owner=true&include_affiliate_info=true&types=used-affiliate")
    Observable<BaseResponse<List<Invite>>> getUsedAffiliateInvites(
            @Query("user_id") long userId
    );

    @POST("user")
    Observable<BaseResponse<User>> createUser(
            @Body CreateUserRequest request
    );

    /**
     * Both codes are nullable Strings, and Retrofit leaves out a query parameter whose value is
     * null. A call with userId 7, city "x" and a null tier therefore sends only user_id and
     * city_code.
     */
    @GET("membership/info")
    Observable<BaseResponse<MembershipInfo>> getMembershipInfo(
            @Query("user_id") long userId,
            @Query("city_code") String cityCode,
            @Query("tier_code") String tierCode
    );

    @GET("user_strike/feed")
    Observable<BaseResponse<List<StrikeFeedEntry>>> getStrikeFeed(
            @Query("user_id") long userId
    );

    /**
     * Both time bounds are sent exactly as given, so the caller decides their format. A first-page
     * call passes a null cursor, which leaves next_cursor off the URL.
     */
    @GET("class?is_recurring_base=false&is_master=false&opening=true&include_absolute_times=true&include_user_info=true&include_user_info_price=true&include_booking_credit_costs=true&include_dynamic_prices=true")
    Observable<BaseResponse<List<StudioClass>>> getStudioClasses(
            @Query("studio_id") String studioId,
            @Query("start_time_after") String startTimeAfter,
            @Query("start_time_before") String startTimeBefore,
            @Query("next_cursor") String nextCursor
    );

    /**
     * The session id fills the path, and the request object is serialized as the body by whichever
     * converter the Retrofit instance was built with.
     */
    @PUT("session/{session_id}")
    Observable<BaseResponse<Session>> updateSession(
            @Path("session_id") long sessionId,
            @Body UpdateSessionRequest request
    );

    /**
     * The studio id is a String here, unlike the long ids used elsewhere. The fixed flags expand
     * the studio with its city, addresses, photos, categories, facilities, favorite state and
     * unexpired alerts in one response.
     */
    @GET("studio/{studio_id}?include_city=true&include_addresses=true&include_addresses_address=true&include_photos=true&include_categories=true&include_facilities=true&include_favorite=true&include_alerts=true&exclude_expired_alerts=true&hidden=false")
    Observable<BaseResponse<Studio>> getStudio(
            @Path("studio_id") String studioId
    );

    @POST("user/identity/verify")
    Observable<BaseResponse<User>> verifyIdentity(
            @Body VerifyIdentityRequest request
    );

    @POST("membership/{membership_id}/regret_cancellation")
    Observable<Void> regretMembershipCancellation(
            @Path("membership_id") long membershipId
    );

    @GET("membership/user_info")
    Observable<BaseResponse<NewUserMembershipInfo>> getNewUserMembershipInfo(
            @Query("user_id") long userId
    );

    /**
     * This pairs with cancelMembershipTrial, which uses the same path and body type with DELETE
     * instead of POST.
     */
    @POST("membership/trial")
    Observable<Void> startMembershipTrial(
            @Body TrialRequest request
    );

    @POST("user/identity/revoke")
    Observable<BaseResponse<User>> revokeIdentityVerification(
            @Body VerifyIdentityRevokeRequest request
    );

    /**
     * reissueUserVerification declares the same verb, path and body type, so the two methods send
     * identical requests.
     */
    @POST("user_verification/issue")
    Observable<Void> issueUserVerification(
            @Body IssueUserVerificationRequest request
    );

    /**
     * The results are the user's undeleted standbys whose class starts after the given bound, each
     * expanded with class details and prices; the call is paged by cursor.
     */
    @GET("standby?include_class=true&include_class_address=true&include_class_absolute_times=true&include_class_info=true&include_class_booking_credit_costs=true&include_class_dynamic_prices=true&deleted=false")
    Observable<BaseResponse<List<Standby>>> getStandbys(
            @Query("user_id") long userId,
            @Query("class_start_time_after") String classStartTimeAfter,
            @Query("next_cursor") String nextCursor
    );

    /**
     * endDayAfter is a primitive int, so unlike nullable parameters it is always sent, even when
     * it is 0.
     */
    @GET("admission?include_payment=true")
    Observable<BaseResponse<List<Admission>>> getAdmissions(
            @Query("user_id") long userId,
            @Query("end_day_after") int endDayAfter
    );

    @GET("invite?include_user=true&include_affiliate_info=true&types=referral,used-affiliate")
    Observable<BaseResponse<List<Invite>>> getReferralInvites(
            @Query("owner_id") long ownerId
    );

    /**
     * The response is a dedicated type rather than BaseResponse, so session data is read from its
     * own fields.
     */
    @POST("session")
    Observable<CreateSessionResponse> createSession(
            @Body CreateSessionRequest request
    );

    /**
     * The include_intercom_hmacs parameter is a primitive boolean and is always appended, as
     * "true" or "false", after the fixed include flags.
     */
    @GET("user/{user_id}?include_city=true&include_city_country=true&include_locale=true&include_roles=true&include_current_admission=true&include_current_admissions=true&include_current_subscription=true&include_membership_info=true&include_company=true&include_booking_credits=true&include_current_payment_methods=true&include_strike_count=true&include_block=true")
    Observable<BaseResponse<User>> getUser(
            @Path("user_id") long userId,
            @Query("include_intercom_hmacs") boolean includeIntercomHmacs
    );

    /**
     * The friend request is addressed by a string token in the path, unlike respondFriendRequest,
     * which uses a numeric id.
     */
    @POST("friend_request/{token}/receive")
    Observable<BaseResponse<FriendRequest>> receiveFriendRequest(
            @Path("token") String token,
            @Body ReceiveFriendRequestRequest request
    );

    /**
     * The whole URL comes from the caller, and the body is parsed into the named response type
     * rather than discarded.
     */
    @GET
    Observable<CriiptoAuthenticationResponse> getCriiptoAuthentication(@Url String url);

    /**
     * Pauses are addressed by admission id: POST membership/pause creates one, this PUT changes
     * it, and deleteMembershipPause removes it.
     */
    @PUT("membership/pause/{admission_id}")
    Observable<BaseResponse<PausePeriod>> updateMembershipPause(
            @Path("admission_id") long admissionId,
            @Body PauseRequest request
    );

    @HTTP(method = "DELETE", path = "membership/trial", hasBody = true)
    Observable<Void> cancelMembershipTrial(
            @Body TrialRequest request
    );

    /**
     * The payment id in the path is the only input; the POST goes out with an empty body.
     */
    @POST("payment/{payment_id}/send")
    Observable<Void> sendPayment(
            @Path("payment_id") long paymentId
    );

    /**
     * The user id sits in the path while the invite code travels in the body.
     */
    @POST("user/{user_id}/attach/invite")
    Observable<AttachInviteCodeResponse> attachInviteCode(
            @Path("user_id") long userId,
            @Body AttachInviteCodeRequest request
    );

    /**
     * studioId and month are nullable objects and are left out when null, but userId is a
     * primitive and is always sent. A call with a null studio and month 3 sends only user_id and
     * month.
     */
    @GET("booking/user_limit")
    Observable<BaseResponse<UserBookingLimit>> getUserBookingLimit(
            @Query("user_id") long userId,
            @Query("studio_id") String studioId,
            @Query("month") Integer month
    );

    /**
     * The first page is requested with a null cursor; later pages pass the cursor returned from
     * the page before.
     */
    @GET("faq")
    Observable<BaseResponse<List<FaqItem>>> getFaqItems(
            @Query("next_cursor") String nextCursor
    );

    @GET("city?include_country=true")
    Observable<BaseResponse<List<City>>> getCities();

    /**
     * device=ANDROID is fixed in the path, while provider and flow vary per call.
     */
    @GET("user/identity/authorize_uri?device=ANDROID")
    Observable<UserVerificationResponse> getIdentityAuthorizeUri(
            @Query("provider") String provider,
            @Query("flow") String flow
    );

    /**
     * The fixed order_by=-id sorts vouchers by descending id. A null ownerId drops the owner
     * filter entirely rather than sending an empty value.
     */
    @GET("booking_voucher?include_user=true&order_by=-id")
    Observable<BaseResponse<List<BookingVoucher>>> getOwnedBookingVouchers(
            @Query("owner_id") Long ownerId,
            @Query("next_cursor") String nextCursor
    );

    /**
     * The request carries no parameters and an empty POST body.
     */
    @POST("booking/offline/done")
    Observable<Void> completeOfflineBooking();

    /**
     * Although the method has a general name, the only body it can send is a SetCommentRequest.
     */
    @PUT("booking/{booking_id}")
    Observable<BaseResponse<Booking>> updateBooking(
            @Path("booking_id") long bookingId,
            @Body SetCommentRequest request
    );

    /**
     * Only undeleted bookings of one class are returned, each with its user, one page per cursor.
     */
    @GET("booking?deleted=false&include_user=true")
    Observable<BaseResponse<List<Booking>>> getClassBookings(
            @Query("class_id") long classId,
            @Query("next_cursor") String nextCursor
    );

    /**
     * At most 25 articles come back, newest published first. A null published value or null
     * cityIds string leaves that filter out.
     */
    @GET("article?deleted=false&include_studio=true&include_class=true&include_class_studio=true&limit=25&sort=-published_at")
    Observable<BaseResponse<List<Article>>> getArticles(
            @Query("published") Boolean published,
            @Query("city_ids") String cityIds
    );

    @POST("standby")
    Observable<BaseResponse<Standby>> createStandby(
            @Body StandbyRequest request
    );

    /**
     * Classes are filtered by the studio's city and status, limited to non-dedicated openings in
     * the time window, and returned without their studio objects.
     */
    @GET("class?is_recurring_base=false&is_master=false&include_studio=false&include_booking_credit_costs=true&include_dynamic_prices=true&opening=true&dedicated=false")
    Observable<BaseResponse<List<StudioClass>>> getClassesByCity(
            @Query("studio_city_id") long studioCityId,
            @Query("studio_status") String studioStatus,
            @Query("start_time_after") String startTimeAfter,
            @Query("start_time_before") String startTimeBefore,
            @Query("next_cursor") String nextCursor
    );

    @GET("bookmark?include_class=true&include_class_address=true&include_class_absolute_times=true&include_class_info=true&include_class_booking_credit_costs=true&include_class_dynamic_prices=true&deleted=false")
    Observable<BaseResponse<List<Bookmark>>> getBookmarks(
            @Query("user_id") long userId,
            @Query("class_start_time_after") String classStartTimeAfter,
            @Query("next_cursor") String nextCursor
    );

    /**
     * No id is sent in the path, query or body; the call targets the session resource itself.
     */
    @DELETE("session")
    Observable<BaseResponse<Void>> deleteSession();

    @GET("payment?include_admission=true")
    Observable<BaseResponse<List<Payment>>> getPayments(
            @Query("user_id") long userId
    );

    /**
     * The block id is in the path, and additional input travels in the UnblockUserRequest body.
     */
    @POST("user_block/{block_id}/un_lock")
    Observable<UnblockUserResponse> unblockUser(
            @Path("block_id") long blockId,
            @Body UnblockUserRequest request
    );

    /**
     * The same UserNotificationSettings type is both the body sent and the payload returned.
     * createNotificationSettings POSTs to the collection path, while this PUT needs an existing
     * setting id.
     */
    @PUT("user/{user_id}/notification_setting/{setting_id}")
    Observable<BaseResponse<UserNotificationSettings>> updateNotificationSettings(
            @Path("user_id") long userId,
            @Path("setting_id") long settingId,
            @Body UserNotificationSettings settings
    );

    /**
     * countryCode and status are nullable and dropped when null, so passing nulls lists studios
     * without those filters.
     */
    @GET("studio?include_addresses=true&include_addresses_address=true&include_photos=true&include_categories=true&include_facilities=true&include_favorite=true&include_alerts=true&exclude_expired_alerts=true")
    Observable<BaseResponse<List<Studio>>> getStudios(
            @Query("country_code") String countryCode,
            @Query("status") String status,
            @Query("next_cursor") String nextCursor
    );

    /**
     * Unlike getStudioClasses, opening=false is fixed here. The extra presentation_studio_id and
     * bookable_earliest_before filters are each omitted when null.
     */
    @GET("class?is_recurring_base=false&is_master=false&opening=false&include_address=true&include_studio=false&include_class_categories=true&include_absolute_times=true&include_booking_credit_costs=true&include_dynamic_prices=true")
    Observable<BaseResponse<List<StudioClass>>> getClassesForPresentation(
            @Query("studio_id") String studioId,
            @Query("presentation_studio_id") String presentationStudioId,
            @Query("start_time_after") String startTimeAfter,
            @Query("start_time_before") String startTimeBefore,
            @Query("bookable_earliest_before") String bookableEarliestBefore,
            @Query("next_cursor") String nextCursor
    );

    @GET("config")
    Observable<Config> getConfig();

    /**
     * This hits the same city resource as getCities but asks for booking methods, filters by code,
     * and parses into a dedicated response type.
     */
    @GET("city?include_booking_methods=true&include_country=true")
    Observable<BookingMethodsResponse> getCityBookingMethods(
            @Query("code") String code
    );

    /**
     * Only undeleted, active promotions are returned, each expanded with its city, its studio and
     * the studio's details, and its class with prices. cityIds is sent as a single string.
     */
    @GET("promotion?deleted=false&active=true&include_city=true&include_studio=true&include_studio_city=true&include_studio_addresses=true&include_studio_addresses_address=true&include_studio_categories=true&include_studio_photos=true&include_studio_facilities=true&include_studio_alerts=true&exclude_expired_studio_alerts=true&include_class=true&include_class_address=true&include_class_absolute_times=true&include_class_info=true&include_class_booking_credit_costs=true&include_class_dynamic_prices=true")
    Observable<BaseResponse<List<Promotion>>> getPromotions(
            @Query("city_ids") String cityIds
    );

    /**
     * The results are only the bookings the server flags as reviewable for this user, each with
     * its class.
     */
    @GET("booking?reviewable=true&include_class=true")
    @Streaming
    Observable<BaseResponse<List<Booking>>> getReviewableBookings(
            @Query("user_id") long userId
    );

    /**
     * Requests the receipt.pdf resource and converts the response into ResponseBody through
     * whichever converter handles that type.
     */
    @GET("payment/{id}/receipt.pdf")
    Observable<ResponseBody> getPaymentReceipt(
            @Path("id") long paymentId
    );

    @HTTP(method = "DELETE", path = "standby/{standby_id}")
    Observable<Void> deleteStandby(
            @Path("standby_id") long standbyId
    );

    /**
     * The verb, path and body type match issueUserVerification, so the request on the wire is the
     * same.
     */
    @POST("user_verification/issue")
    Observable<Void> reissueUserVerification(
            @Body IssueUserVerificationRequest request
    );

    /**
     * The id in the path is the friend record's id, and Void discards any response body.
     */
    @DELETE("friend/{friend_id}")
    Observable<Void> deleteFriend(
            @Path("friend_id") long friendId
    );

    @POST("class/{class_id}/invite")
    Observable<Void> sendClassInvite(
            @Path("class_id") long classId,
            @Body SendClassInviteRequest request
    );

    /**
     * The call takes the favorite's own id, the id returned by addFavorite, not a studio or class
     * id.
     */
    @DELETE("favorite/{favorite_id}")
    Observable<Void> deleteFavorite(
            @Path("favorite_id") long favoriteId
    );

    /**
     * Notifications are filtered by user id only, with no cursor, so the call returns one
     * response.
     */
    @GET("notification")
    Observable<BaseResponse<List<Notification>>> getNotifications(
            @Query("user_id") long userId
    );

    /**
     * The user id in the path picks the user to change; the fields come from UpdateUserRequest.
     */
    @PUT("user/{user_id}")
    Observable<BaseResponse<User>> updateUser(
            @Path("user_id") long userId,
            @Body UpdateUserRequest request
    );

    /**
     * Only the path id is sent; no body is allowed or needed.
     */
    @DELETE("user/{user_id}")
    Observable<Void> deleteUser(
            @Path("user_id") long userId
    );

    @HTTP(method = "DELETE", path = "bookmark/{bookmark_id}")
    Observable<Void> deleteBookmark(
            @Path("bookmark_id") long bookmarkId
    );

    /**
     * This uses the numeric friend request id, while receiveFriendRequest uses a token.
     */
    @POST("friend_request/{friend_request_id}/respond")
    Observable<FriendRequestResponse> respondFriendRequest(
            @Path("friend_request_id") long friendRequestId,
            @Body RespondFriendRequest request
    );

    @POST("favorite")
    Observable<BaseResponse<Favorite>> addFavorite(
            @Body AddFavoriteRequest request
    );

    /**
     * The result is the list of settings, whose ids are the setting_id values that
     * updateNotificationSettings expects.
     */
    @GET("user/{user_id}/notification_setting")
    Observable<BaseResponse<List<UserNotificationSettings>>> getNotificationSettings(
            @Path("user_id") long userId
    );

    /**
     * This asks for far more expansions than getUser, including subscription changes, the next
     * admission and the city and tier of the current subscription. The boolean parameter is always
     * sent.
     */
    @GET("user/{user_id}?include_city=true&include_city_country=true&include_locale=true&include_roles=true&include_membership_info=true&include_next_admission=true&include_subscription_changes_city=true&include_current_admission=true&include_current_admission_city=true&include_current_admissions=true&include_current_subscription=true&include_current_subscription_city=true&include_current_subscription_tier=true&include_current_payment_methods=true&include_company=true&include_booking_credits=true&include_strike_count=true&include_block=true")
    Observable<BaseResponse<User>> getUserWithSubscriptionChanges(
            @Path("user_id") long userId,
            @Query("include_subscription_changes") boolean includeSubscriptionChanges
    );

    @POST("friend_request")
    Observable<BaseResponse<FriendRequest>> createFriendRequest(
            @Body CreateFriendRequestRequest request
    );

    @POST("bookmark")
    Observable<BaseResponse<Bookmark>> createBookmark(
            @Body BookmarkRequest request
    );

    /**
     * createBooking and cancelBooking both return BookingResponse, so one handler can read either
     * result.
     */
    @POST("booking")
    Observable<BookingResponse> createBooking(
            @Body BookClassRequest request
    );

    /**
     * This is paged the same way as getFaqItems but returns sections instead of items.
     */
    @GET("faq/section")
    Observable<BaseResponse<List<FaqSection>>> getFaqSections(
            @Query("next_cursor") String nextCursor
    );

    /**
     * This is a POST so the list of requested strings can travel in the body.
     */
    @POST("string/translate")
    Observable<GetStringsResponse> translateStrings(
            @Body GetStringsRequest request
    );

    /**
     * One class is fetched by numeric id, expanded with info, address, categories, absolute times,
     * user pricing, credit costs and dynamic prices.
     */
    @GET("class/{class_id}?include_info=true&include_address=true&include_class_categories=true&include_absolute_times=true&include_user_info=true&include_user_info_price=true&include_booking_credit_costs=true&include_dynamic_prices=true")
    Observable<BaseResponse<StudioClass>> getClass(
            @Path("class_id") long classId
    );

    /**
     * The response includes consumed and expired credits as well as current ones, each with its
     * city.
     */
    @GET("user/{user_id}?include_booking_credits=true&include_consumed_booking_credits=true&include_expired_booking_credits=true&include_booking_credits_city=true")
    Observable<BaseResponse<User>> getUserBookingCredits(
            @Path("user_id") long userId
    );

    /**
     * The user id goes in the path and the subscription details in the body. The response is a
     * dedicated type, not BaseResponse.
     */
    @POST("user/{user_id}/subscription")
    Observable<CreateSubscriptionResponse> createSubscription(
            @Path("user_id") long userId,
            @Body CreateSubscriptionRequest subscription
    );

    @HTTP(method = "DELETE", path = "booking/{booking_id}", hasBody = true)
    Observable<BookingResponse> cancelBooking(
            @Path("booking_id") long bookingId,
            @Body CancelBookingRequest request
    );

    /**
     * The filters are the reverse of getAvailableBookingVouchers: this returns consumed vouchers
     * that are neither used nor expired, with their owner, and it filters by user_id, not
     * owner_id.
     */
    @GET("booking_voucher?include_owner=true&consumed=true&used=false&expired=false&order_by=-id")
    Observable<BaseResponse<List<BookingVoucher>>> getUserBookingVouchers(
            @Query("user_id") Long userId
    );

    /**
     * This is the same booking query as the other user booking lists, plus include_message=true,
     * and it is paged by cursor.
     */
    @GET("booking?include_class=true&include_class_address=true&include_class_absolute_times=true&include_class_info=true&include_class_booking_credit_costs=true&include_class_dynamic_prices=true&deleted=false&include_message=true")
    Observable<BaseResponse<List<Booking>>> getBookingsWithMessages(
            @Query("user_id") long userId,
            @Query("class_start_time_after") String classStartTimeAfter,
            @Query("next_cursor") String nextCursor
    );

    @POST("user/{user_id}/payment_method")
    Observable<AddPaymentMethodResponse> addPaymentMethod(
            @Path("user_id") long userId,
            @Body AddPaymentMethodRequest request
    );

    /**
     * Only success or failure is reported, since the Void result discards any body.
     */
    @POST("user_verification/verify")
    Observable<Void> verifyUserVerification(
            @Body UserVerificationRequest request
    );

    /**
     * This removes the pause tied to the admission id and sends no body.
     */
    @DELETE("membership/pause/{admission_id}")
    Observable<Void> deleteMembershipPause(
            @Path("admission_id") long admissionId
    );

    /**
     * The Java parameter is named cursor but is sent as next_cursor. Results are undeleted,
     * non-dedicated bookings of the user's friends, with the class, studio and user.
     */
    @GET("booking?friends=true&deleted=false&class_dedicated=false&include_class=true&include_class_address=true&include_class_absolute_times=true&include_class_info=true&include_class_booking_credit_costs=true&include_class_dynamic_prices=true&include_class_studio=true&include_user=true")
    Observable<BaseResponse<List<Booking>>> getFriendBookings(
            @Query("user_id") long userId,
            @Query("class_start_time_after") String classStartTimeAfter,
            @Query("next_cursor") String cursor
    );

    @POST("parakey/user")
    Observable<CreateParakeyUserResponse> createParakeyUser(
            @Body CreateParakeyUserRequest request
    );

    /**
     * This creates a pause; updateMembershipPause and deleteMembershipPause then address it by
     * admission id.
     */
    @POST("membership/pause")
    Observable<BaseResponse<PausePeriod>> pauseMembership(
            @Body PauseRequest request
    );

    @POST("user/password/reset")
    Observable<BaseResponse<User>> resetPassword(
            @Body ResetPasswordRequest request
    );

    /**
     * This returns unconsumed vouchers, newest id first. A null ownerId removes the owner filter.
     */
    @GET("booking_voucher?consumed=false&order_by=-id")
    Observable<BaseResponse<List<BookingVoucher>>> getAvailableBookingVouchers(
            @Query("owner_id") Long ownerId
    );

    @GET("user/{user_id}?include_membership_info=true&include_current_subscription=true")
    Observable<BaseResponse<User>> getUserMembershipAndSubscription(
            @Path("user_id") long userId
    );

    /**
     * The body carries the offline check-in data, and the result is the list of affected bookings.
     */
    @POST("booking/offline/check_in")
    Observable<BaseResponse<List<Booking>>> offlineCheckIn(
            @Body OfflineCheckInRequest request
    );

    @GET("friend?include_friend_user=true")
    Observable<BaseResponse<List<Friend>>> getFriends(
            @Query("user_id") long userId
    );

    @GET("booking/aggregate")
    Observable<BaseResponse<List<BookingAggregate>>> getBookingAggregates(
            @Query("user_id") long userId
    );

    @GET("locale")
    Observable<BaseResponse<List<UserLocale>>> getLocales();

    /**
     * This returns at most 50 visible reviews that have comments, newest first, each with its
     * booking, class and user.
     */
    @GET("review?comment=true&hidden=false&include_booking=true&include_booking_class=true&include_booking_user=true&limit=50&order_by=-id")
    Observable<BaseResponse<List<Review>>> getStudioReviews(
            @Query("studio_id") String studioId
    );

    /**
     * Compared with getClassesByCity, this uses opening=false and exclude_studio_exclusive=true
     * and adds addresses and categories. The parameters and paging are the same.
     */
    @GET("class?is_recurring_base=false&is_master=false&include_address=true&include_studio=false&include_class_categories=true&opening=false&include_absolute_times=true&exclude_studio_exclusive=true&include_booking_credit_costs=true&include_dynamic_prices=true&dedicated=false")
    Observable<BaseResponse<List<StudioClass>>> getExclusiveClassesByCity(
            @Query("studio_city_id") long studioCityId,
            @Query("studio_status") String studioStatus,
            @Query("start_time_after") String startTimeAfter,
            @Query("start_time_before") String startTimeBefore,
            @Query("next_cursor") String nextCursor
    );

    /**
     * The token is placed in the path and URL-encoded as one segment.
     */
    @GET("session/validate/{access_token}")
    Observable<ValidateSessionResponse> validateSession(
            @Path("access_token") String token
    );

    /**
     * The POST goes to the collection path without a setting id; updateNotificationSettings needs
     * one.
     */
    @POST("user/{user_id}/notification_setting")
    Observable<BaseResponse<UserNotificationSettings>> createNotificationSettings(
            @Path("user_id") long userId,
            @Body UserNotificationSettings settings
    );

    /**
     * The value is sent as a query parameter in the URL, not in a body.
     */
    @GET("validate/national_identity")
    Observable<ValidateSSNResponse> validateNationalIdentity(
            @Query("national_identity") String nationalIdentity
    );

    /**
     * Only the simultaneous booking limit is requested, so other user fields are not expanded.
     */
    @GET("user/{user_id}?include_simultaneous_booking_limit=true")
    Observable<BaseResponse<User>> getUserSimultaneousBookingLimit(
            @Path("user_id") long userId
    );

    /**
     * This POST carries only the payment id in the path and an empty body.
     */
    @POST("payment/{payment_id}/trustly/success")
    Observable<Void> confirmTrustlyPayment(
            @Path("payment_id") long paymentId
    );

    /**
     * The results are requests where the user is the recipient, with both the sending and
     * receiving users expanded.
     */
    @GET("friend_request?has_to_user=true&include_from_user=true&include_to_user=true")
    Observable<BaseResponse<List<FriendRequest>>> getFriendRequests(
            @Query("user_id") long userId
    );

    /**
     * Like getCriiptoAuthentication, this takes the whole URL from the caller and parses the body
     * into its own response type.
     */
    @GET
    Observable<CriiptoStatusResponse> getCriiptoStatus(@Url String url);

    @GET("category")
    Observable<BaseResponse<List<Category>>> getCategories();
}

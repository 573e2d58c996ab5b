/*
 * Holds one scheduled studio class as a Realm-persisted record that Gson fills from JSON through
 * the @SerializedName keys, and turns its raw fields into the values screens need. Every getter
 * reads through the realmGet$/realmSet$ accessor pairs, so the same logic works for a plain
 * instance and for a database-backed one. When nullable fields are missing, derived values fall
 * back to defaults. Deadlines are computed backwards from the start time. Prices come from dynamic
 * prices, user info or a comma-separated static list, depending on a global flag. Spot counts
 * prefer live booking info over the server's available count.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;
import app.util.UiUtils;

import android.text.TextUtils;

import com.lorrora.bruce.BruceApplication;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_StudioClassRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import logging.Logger;

/**
 * Ordering by Comparable is by start time only, so two classes starting at the same moment compare
 * as equal even when their ids differ.
 */
public class StudioClass extends RealmObject implements Comparable<StudioClass>, com_lorrora_bruce_api_model_StudioClassRealmProxyInterface
{
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("instructor")
    private String instructor;
    @SerializedName("keyword")
    private String keywords;
    @Expose(serialize = false, deserialize = false)
    private String normalizedSearchString;
    @SerializedName("start_time")
    private Date startTime;
    @SerializedName("end_time")
    private Date endTime;
    @SerializedName("time_zone")
    private String timeZone;
    @SerializedName("version")
    private int version;
    @SerializedName("spots")
    private int spots;
    @SerializedName("available_spots")
    private int availableSpots;
    @SerializedName("dedicated_spots")
    private int dedicatedSpots;
    /**
     * Boxed so a missing value can be told apart from zero; getDropInSpots maps null to 0, and
     * isDropIn treats anything not above 0 as no drop-in.
     */
    @SerializedName("drop_in_spots")
    private Integer dropInSpots;
    // cancellation deadline in seconds
    @SerializedName("unbookable_latest")
    private Integer cancelableLatestSeconds;
    @SerializedName("bookable_earliest_time")
    private Date bookableEarliest;
    @SerializedName("bookable_latest_time")
    private Date bookableLatest;
    @SerializedName("tier_level")
    private int tierLevel;
    @SerializedName("alert")
    private String alert;
    @SerializedName("photo")
    private String photoId;
    @SerializedName("studio_id")
    private String studioId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("price")
    private String staticPrice;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("opening")
    private boolean opening;
    @SerializedName("unmanned")
    private boolean unmanned;
    @SerializedName("studio_exclusive")
    private boolean studioExclusive;
    @SerializedName("integration_type")
    private String integrationType;
    @SerializedName("dedicated_unbookable_latest_time")
    private Date dedicatedCancelableLatest;
    /**
     * Three states: null means no dedication info, which hasDedication reports, while isDedicated
     * collapses null to false.
     */
    @SerializedName("dedicated")
    private Boolean dedicated;
    @SerializedName("auto_check_in")
    private boolean autoCheckIn;
    /**
     * Both check-in windows are nullable minute counts; the getters below supply defaults for null
     * and raise 0 to 1.
     */
    @SerializedName("late_check_in_minutes")
    private Integer checkInLatestMinutes;
    @SerializedName("early_check_in_minutes")
    private Integer checkInEarliestMinutes;
    @SerializedName("class_categories")
    private RealmList<StudioClassCategory> classCategories;
    @SerializedName("master_id")
    private Long masterId;
    @SerializedName("presentation_studio_id")
    private String presentationStudioId;
    @SerializedName("user_info")
    private StudioClassUserInfo userInfo;
    @SerializedName("booking_credit_costs")
    private StudioClassBookingCreditsCosts bookingCreditCosts;
    @SerializedName("dynamic_prices")
    private StudioClassDynamicPriceInfo dynamicPriceInfo;
    @SerializedName("studio")
    private Studio studio;
    @SerializedName("address")
    private Address address;
    @SerializedName("info")
    private StudioClassInfo info;
    @SerializedName("disable_booking_refund")
    private boolean refundDisabled;

    /**
     * Kept in step with the studio reference only by setStudio; writing realmSet$studio directly
     * leaves this flag unchanged.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean hasStudio;

    /**
     * Lazy cache for getCategoriesString, held in memory only; once filled it is reused, so
     * category changes made later on this instance do not show in it.
     */
    @Expose(serialize = false, deserialize = false)
    private String mCategoriesString = null;

    /**
     * A database-backed proxy instance needs its object context injected here before any accessor
     * runs; for an instance created with new, the check fails and nothing happens.
     */
    public StudioClass() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds an instance that is not stored in Realm, for a studio's opening hours. It has only a
     * studio id, the opening flag and user info carrying a fixed booking cost. For such an
     * instance getBookingCreditAmount returns 2, and every other field keeps its Java default.
     */
    static StudioClass createOpeningHoursClass(String studioId)
    {
        // Create a dummy class that provides the "booking cost" for "opening hours"
        StudioClass openingCreditsClass = new StudioClass();
        openingCreditsClass.realmSet$studioId(studioId);
        openingCreditsClass.realmSet$opening(true);

        // hardcoded credits needed for opening hours at the moment
        int bookingCredits = 2;

        openingCreditsClass.realmSet$userInfo(
                StudioClassUserInfo.getWithBookingCredits(bookingCredits));

        return openingCreditsClass;
    }

    /**
     * Puts the numeric id into a fixed URL template; it needs no instance, so it works without
     * loading the class.
     */
    public static String getUrl(long id) {
        return String.format("https://www.classbooking.example/classes/%s", id);
    }

    /**
     * Both start times must be non-null, otherwise Date.compareTo throws NullPointerException;
     * sorting a list therefore requires every element to have a start time.
     */
    public int compareTo(StudioClass sc) {
        return this.realmGet$startTime().compareTo(sc.realmGet$startTime());
    }

    /**
     * The text combines the title, the instructor when present and the category CSV, with
     * diacritics stripped. For title "Yoga", instructor "Ana" and categories "Flow", the stored
     * string is the stripped form of "Yoga Ana Flow". It is not recomputed automatically, so
     * callers must run this again after changing those fields. Keywords are not included.
     */
    public void createNormalizedSearchString()
    {
        String categoriesCsv = UiUtils.getClassCategoriesCsv(this);

        if (this.realmGet$instructor() == null)
        {
            realmSet$normalizedSearchString(UiUtils.stripDiacritics(String.format("%s %s", realmGet$title(), categoriesCsv)));
        }
        else
        {
            realmSet$normalizedSearchString(UiUtils.stripDiacritics(String.format("%s %s %s",
                    realmGet$title(), realmGet$instructor(), categoriesCsv)));
        }
    }

    /**
     * Adjusts only the live booking info; when info is null the call does nothing, and
     * getSpotsLeft and getEstimatedBookingCount then keep using the server's spot fields.
     */
    public void decrementBookingCount()
    {
        if (this.realmGet$info() != null)
            this.realmGet$info().decrementBookingCount();
    }

    public Address getAddress()
    {
        return realmGet$address();
    }

    public String getAlert()
    {
        return realmGet$alert();
    }

    /**
     * With no explicit booking cutoff, booking stays open until the class starts, so the start
     * time is returned.
     */
    public Date getBookableLatest()
    {
        if (realmGet$bookableLatest() == null)
            return realmGet$startTime();
        return realmGet$bookableLatest();
    }

    public int getBookingCreditAmount()
    {
        return realmGet$userInfo() == null ? 0 : realmGet$userInfo().getBookingCredits();
    }

    /**
     * Counts back from the start time by getCancelableLatestMinutes; for example, a 10:00 start
     * with 5400 seconds gives 90 minutes and a deadline of 8:30.
     */
    public Date getCancelableLatest()
    {
        return DateUtils.addMinutes(realmGet$startTime(), -getCancelableLatestMinutes());
    }

    /**
     * Integer division drops leftover seconds, so 90 seconds gives 1 minute and 59 seconds gives
     * 0, which puts the deadline at the start time itself.
     */
    public int getCancelableLatestMinutes()
    {
        // 3 hours when the deadline is not set
        if (realmGet$cancelableLatestSeconds() == null)
            return 3 * 60;

        return realmGet$cancelableLatestSeconds() / 60;
    }

    public RealmList<StudioClassCategory> getCategories()
    {
        return realmGet$classCategories();
    }

    /**
     * The first call builds the string and later calls return the cached copy; see
     * mCategoriesString.
     */
    public String getCategoriesString()
    {
        if (mCategoriesString == null)
        {
            mCategoriesString =
                    UiUtils.getClassCategoriesString(this, false);
        }
        return mCategoriesString;
    }

    /**
     * Start time minus the earliest-check-in minutes; with the default of 30, a 10:00 class opens
     * check-in at 9:30.
     */
    public Date getCheckInEarliest()
    {
        return DateUtils.addMinutes(realmGet$startTime(), -getCheckInEarliestMinutes());
    }

    /**
     * Only an explicit 0 is raised to 1, so the window never collapses to the start instant; any
     * other value, negative ones included, passes through unchanged.
     */
    public int getCheckInEarliestMinutes()
    {
        // 30 minutes when the deadline is not set
        if (realmGet$checkInEarliestMinutes() == null)
            return 30;

        // use a minimum of 1 minute
        return realmGet$checkInEarliestMinutes() == 0 ? 1 : realmGet$checkInEarliestMinutes();
    }

    /**
     * Also subtracts its minutes from the start time, so with the default of 5, a 10:00 class
     * gives 9:55.
     */
    public Date getCheckInLatest()
    {
        return DateUtils.addMinutes(realmGet$startTime(), -getCheckInLatestMinutes());
    }

    public int getCheckInLatestMinutes()
    {
        // 5 minutes when the deadline is not set
        if (realmGet$checkInLatestMinutes() == null)
            return 5;

        // use a minimum of 1 minute
        return realmGet$checkInLatestMinutes() == 0 ? 1 : realmGet$checkInLatestMinutes();
    }

    /**
     * Falls back to city id 1 when no studio is attached, while getCityName returns null in the
     * same case.
     */
    public int getCityId()
    {
        return (realmGet$studio() == null) ? 1 : realmGet$studio().getCityId();
    }

    public String getCityName()
    {
        return (realmGet$studio() == null) ? null : realmGet$studio().getCityName();
    }

    public String getCurrency() { return realmGet$currency(); }

    public int getDedicatedSpots()
    {
        return realmGet$dedicatedSpots();
    }

    public String getDescription()
    {
        return realmGet$description();
    }

    public int getDropInSpots()
    {
        return realmGet$dropInSpots() == null ? 0 : realmGet$dropInSpots();
    }

    /**
     * Missing price info and a missing entry at the index both give 0, so callers cannot tell "no
     * price" from a price of zero.
     */
    public double getDynamicPrice(int index)
    {
        Double dynamicPrice =
            realmGet$dynamicPriceInfo() == null ?
            null : realmGet$dynamicPriceInfo().getPrice(index);

        return dynamicPrice == null ? 0 : dynamicPrice;
    }

    public Date getEndTime() { return realmGet$endTime(); }

    /**
     * Without live info, the count is total minus available: 20 spots with 7 available gives 13.
     * With info, the counted bookings are used directly.
     */
    public int getEstimatedBookingCount()
    {
        if (realmGet$info() == null)
            return realmGet$spots() - realmGet$availableSpots();

        return realmGet$info().getBookingCount();
    }

    public long getId() { return realmGet$id(); }

    public StudioClassInfo getInfo() { return realmGet$info(); }

    public String getInstructor() { return realmGet$instructor(); }

    /**
     * Gives 0 when there is no booking cutoff, and negative results from DateUtils.minutesBetween
     * are clamped to 0, so callers always get a non-negative count.
     */
    public long getMinutesBetweenStartTimeAndBookableLatest()
    {
        long result = (realmGet$bookableLatest() != null) ?
                DateUtils.minutesBetween(realmGet$bookableLatest(), realmGet$startTime()) : 0;
        return result < 0 ? 0 : result;
    }

    public String getPhotoId()
    {
        return realmGet$photoId();
    }

    /**
     * An explicit class address wins over the studio position; null comes back only when neither
     * an address nor a studio is present.
     */
    public LatLng getPosition() {
        return realmGet$address() == null ?
                (realmGet$studio() == null ? null : realmGet$studio().getPosition()) :
                new LatLng(realmGet$address().getLatitude(),
                           realmGet$address().getLongitude());
    }

    public String getPresentationStudioId() { return realmGet$presentationStudioId(); }

    /**
     * User info takes precedence and ignores bookingCount entirely; only without user info is the
     * per-count cost table consulted, and a missing entry there yields 0.
     */
    public int getPreviewBookingCreditAmount(int bookingCount)
    {
        if (realmGet$userInfo() != null)
            return realmGet$userInfo().getBookingCreditsPreview();

        if (realmGet$bookingCreditCosts() != null)
        {
            Integer creditsPreview = realmGet$bookingCreditCosts().getPrice(bookingCount);
            return creditsPreview == null ? 0 : creditsPreview;
        }

        return 0;
    }

    /**
     * bookingCount is not used here. With the global dynamic-pricing flag on, the first dynamic
     * price is returned even when user info exists; otherwise the user info price is returned, or
     * 0.
     */
    public double getPrice(int bookingCount)
    {
        if(BruceApplication.dynamicPricingEnabled)
        {
            return getDynamicPrice(0);
        }

        if (realmGet$userInfo() == null)
            return 0;
        return realmGet$userInfo().getPrice();
    }

    /**
     * Drop-in classes report 0 spots whatever the counts say. Otherwise live info, if present,
     * replaces the server's available count: 20 spots with 18 bookings gives 2.
     */
    public int getSpotsLeft()
    {
        if (isDropIn())
            return 0;

        if (realmGet$info() == null)
        {
            return realmGet$availableSpots();
        }
        else
        {
            return realmGet$spots() - realmGet$info().getBookingCount();
        }
    }

    public Date getStartTime()
    {
        return realmGet$startTime();
    }

    /**
     * User info price wins. Otherwise the static price string is split on commas, and bookingCount
     * selects an entry, with the last entry covering all higher counts. For "10,8,6": count 1
     * gives 8, count 5 gives 6, and -1 is mapped to 0 and gives 10.
     */
    public double getStaticPrice(int bookingCount)
    {
        if (realmGet$userInfo() != null)
            return realmGet$userInfo().getPrice();

        // return first price for invalid booking counts
        if (bookingCount == -1)
            bookingCount = 0;

        // comma-separated prices, the last one applies to higher booking counts
        if (realmGet$staticPrice() != null)
        {
            String[] prices = realmGet$staticPrice().split(",");
            // A count below -1 gives a negative index, and an entry that is not a number fails to
            // parse; either exception is logged here and the method falls through to 0.
            try {
                return Double.valueOf(prices[prices.length > bookingCount ?
                        bookingCount : prices.length - 1]);
            }
            catch (Exception e) {
                Logger.error(e, "Failed to parse static price");
            }
        }

        return 0;
    }

    public Studio getStudio()
    {
        return realmGet$studio();
    }

    public String getStudioId()
    {
        return realmGet$studioId();
    }

    public int getTierLevel() { return realmGet$tierLevel(); }

    public String getTimeZone() { return realmGet$timeZone(); }

    public String getTitle() { return realmGet$title(); }

    public int getTotalSpots() { return realmGet$spots(); }

    public StudioClassUserInfo getUserInfo()
    {
        return realmGet$userInfo();
    }

    public int getUserTierLevel()
    {
        return realmGet$userInfo() == null ? 0 : realmGet$userInfo().getUserTierLevel();
    }

    public int getVersion()
    {
        return realmGet$version();
    }

    /**
     * An attached address decides alone: if it lacks a vicinity the result is "-" without trying
     * the studio. The studio's vicinity is used only when there is no address, and any null result
     * becomes "-".
     */
    public String getVicinity()
    {
        String vicinity = null;

        if (realmGet$address() != null)
            vicinity = realmGet$address().hasVicinity() ? realmGet$address().getVicinity() : "-";
        else if (realmGet$studio() != null)
            vicinity = realmGet$studio().getVicinity();

        if (vicinity == null)
            vicinity = "-";
        return vicinity;
    }

    public boolean hasAddress()
    {
        return realmGet$address() != null;
    }

    public boolean hasAlert()
    {
        return !TextUtils.isEmpty(realmGet$alert());
    }

    /**
     * True for any non-null list, including an empty one; hasCategory checks actual contents.
     */
    public boolean hasCategories()
    {
        return realmGet$classCategories() != null;
    }

    /**
     * Linear scan comparing category ids; the cast is needed because the accessor returns a raw
     * RealmList.
     */
    public boolean hasCategory(final long category) {
        if (realmGet$classCategories() != null) {
            for (StudioClassCategory c : (RealmList<StudioClassCategory>) realmGet$classCategories()) {
                if (c.getCategoryId() == category) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasDedication()
    {
        return realmGet$dedicated() != null;
    }

    /**
     * The comparison of now against the end time, including its day handling, is delegated to
     * DateUtils.isAfterDay with its flag set to true; a null end time goes straight into that
     * call.
     */
    public boolean hasEnded()
    {
        return DateUtils.isAfterDay(DateUtils.now(), realmGet$endTime(), true);
    }

    public boolean hasInstructor()
    {
        return !TextUtils.isEmpty(realmGet$instructor());
    }

    public boolean hasPhoto()
    {
        return !TextUtils.isEmpty(realmGet$photoId());
    }

    /**
     * Because && binds tighter than ||, a free class, one with tier level 0, always counts as
     * having price info under both pricing modes.
     */
    public boolean hasPriceInfo()
    {
        boolean result = false;

        if(BruceApplication.dynamicPricingEnabled)
        {
            result = realmGet$dynamicPriceInfo() != null || isFree();
        }
        else
        {
            result = realmGet$userInfo() != null && realmGet$userInfo().hasPrice() || isFree();
        }

        return result;
    }

    /**
     * Mirrors hasPriceInfo, except that without dynamic pricing, booking credits may stand in for
     * a price, as decided by user info using the given flag.
     */
    public boolean hasPriceInfoOrBookingCreditsPrice(boolean bookingCreditsApplyForClass)
    {
        boolean result = false;

        if(BruceApplication.dynamicPricingEnabled)
        {
            result = realmGet$dynamicPriceInfo() != null || isFree();
        }
        else
        {
            result = realmGet$userInfo() != null &&
                     realmGet$userInfo().hasPriceOrBookingCredits(bookingCreditsApplyForClass)
                     || isFree();
        }

        return result;
    }

    /**
     * Checks the live reference and its Realm validity rather than the cached hasStudio flag, so a
     * deleted or closed studio object reads as absent.
     */
    public boolean hasStudio()
    {
        return realmGet$studio() != null && realmGet$studio().isValid();
    }

    public boolean hasUserInfo()
    {
        return realmGet$userInfo() != null;
    }

    public void incrementBookingCount()
    {
        if (this.realmGet$info() != null)
            this.realmGet$info().incrementBookingCount();
    }

    public boolean isAutoCheckIn() {
        return realmGet$autoCheckIn();
    }

    public boolean isBookingCreditAmountPreview()
    {
        return realmGet$userInfo() != null && realmGet$userInfo().areBookingCreditsPreview();
    }

    public boolean isBookingLimitReached()
    {
        return realmGet$userInfo() != null && realmGet$userInfo().isBookingLimitReached();
    }

    /**
     * Testing for null first avoids the NullPointerException that unboxing a null Boolean would
     * throw.
     */
    public boolean isDedicated()
    {
        return hasDedication() ? realmGet$dedicated() : false;
    }

    public boolean isDeleted() { return realmGet$deleted(); }

    /**
     * Needs at least one drop-in spot. Without a booking cutoff, the class is drop-in only when it
     * has no regular spots at all. With a cutoff, it becomes drop-in once DateUtils.isAfterDay
     * reports now as past that cutoff, so the answer can change over time.
     */
    public boolean isDropIn()
    {
        if (getDropInSpots() > 0)
        {
            return realmGet$bookableLatest() == null
                    ? realmGet$spots() == 0
                    : DateUtils.isAfterDay(DateUtils.now(), realmGet$bookableLatest(), true);
        }

        return false;
    }

    /**
     * Tier level 0 alone marks a class as free, whatever its prices say.
     */
    public boolean isFree()
    {
        return getTierLevel() == 0;
    }

    public boolean isOpening()
    {
        return realmGet$opening();
    }

    public boolean isRefundable()
    {
        return !realmGet$refundDisabled();
    }

    public boolean isUnmanned() { return realmGet$unmanned(); }

    /**
     * Case-insensitive substring test on the title; a null title throws NullPointerException.
     */
    public boolean isVirtual() {
        return realmGet$title().toLowerCase().contains("virtual");
    }

    /**
     * Use this instead of realmSet$studio so that the stored hasStudio flag matches the reference.
     */
    public void setStudio(Studio studio)
    {
        realmSet$studio(studio);
        realmSet$hasStudio(studio != null);
    }

    /**
     * Accessor pairs for the proxy interface read and write the fields directly on an instance
     * created with new; a database-backed proxy overrides them to use stored data, which is why
     * every method above goes through them instead of touching fields.
     */
    @Override
    public Address realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$alert() {
        return alert;
    }

    @Override
    public boolean realmGet$autoCheckIn() {
        return autoCheckIn;
    }

    @Override
    public int realmGet$availableSpots() {
        return availableSpots;
    }

    @Override
    public Date realmGet$bookableEarliest() {
        return bookableEarliest;
    }

    @Override
    public Date realmGet$bookableLatest() {
        return bookableLatest;
    }

    @Override
    public StudioClassBookingCreditsCosts realmGet$bookingCreditCosts() {
        return bookingCreditCosts;
    }

    @Override
    public Integer realmGet$cancelableLatestSeconds() {
        return cancelableLatestSeconds;
    }

    @Override
    public Integer realmGet$checkInEarliestMinutes() {
        return checkInEarliestMinutes;
    }

    @Override
    public Integer realmGet$checkInLatestMinutes() {
        return checkInLatestMinutes;
    }

    /**
     * Returns a raw RealmList to match the interface signature, so typed callers such as
     * hasCategory must cast.
     */
    @Override
    public RealmList realmGet$classCategories() {
        return classCategories;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public Boolean realmGet$dedicated() {
        return dedicated;
    }

    @Override
    public Date realmGet$dedicatedCancelableLatest() {
        return dedicatedCancelableLatest;
    }

    @Override
    public int realmGet$dedicatedSpots() {
        return dedicatedSpots;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Integer realmGet$dropInSpots() {
        return dropInSpots;
    }

    @Override
    public StudioClassDynamicPriceInfo realmGet$dynamicPriceInfo() {
        return dynamicPriceInfo;
    }

    @Override
    public Date realmGet$endTime() {
        return endTime;
    }

    @Override
    public boolean realmGet$hasStudio() {
        return hasStudio;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public StudioClassInfo realmGet$info() {
        return info;
    }

    @Override
    public String realmGet$instructor() {
        return instructor;
    }

    @Override
    public String realmGet$integrationType() {
        return integrationType;
    }

    @Override
    public String realmGet$keywords() {
        return keywords;
    }

    @Override
    public Long realmGet$masterId() {
        return masterId;
    }

    @Override
    public String realmGet$normalizedSearchString() {
        return normalizedSearchString;
    }

    @Override
    public boolean realmGet$opening() {
        return opening;
    }

    @Override
    public String realmGet$photoId() {
        return photoId;
    }

    @Override
    public String realmGet$presentationStudioId() {
        return presentationStudioId;
    }

    @Override
    public boolean realmGet$refundDisabled() {
        return refundDisabled;
    }

    @Override
    public int realmGet$spots() {
        return spots;
    }

    @Override
    public Date realmGet$startTime() {
        return startTime;
    }

    @Override
    public String realmGet$staticPrice() {
        return staticPrice;
    }

    @Override
    public Studio realmGet$studio() {
        return studio;
    }

    @Override
    public boolean realmGet$studioExclusive() {
        return studioExclusive;
    }

    @Override
    public String realmGet$studioId() {
        return studioId;
    }

    @Override
    public int realmGet$tierLevel() {
        return tierLevel;
    }

    @Override
    public String realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public boolean realmGet$unmanned() {
        return unmanned;
    }

    @Override
    public StudioClassUserInfo realmGet$userInfo() {
        return userInfo;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$address(Address address) {
        this.address = address;
    }

    @Override
    public void realmSet$alert(String alert) {
        this.alert = alert;
    }

    @Override
    public void realmSet$autoCheckIn(boolean autoCheckIn) {
        this.autoCheckIn = autoCheckIn;
    }

    @Override
    public void realmSet$availableSpots(int availableSpots) {
        this.availableSpots = availableSpots;
    }

    @Override
    public void realmSet$bookableEarliest(Date bookableEarliest) {
        this.bookableEarliest = bookableEarliest;
    }

    @Override
    public void realmSet$bookableLatest(Date bookableLatest) {
        this.bookableLatest = bookableLatest;
    }

    @Override
    public void realmSet$bookingCreditCosts(StudioClassBookingCreditsCosts bookingCreditCosts) {
        this.bookingCreditCosts = bookingCreditCosts;
    }

    @Override
    public void realmSet$cancelableLatestSeconds(Integer cancelableLatestSeconds) {
        this.cancelableLatestSeconds = cancelableLatestSeconds;
    }

    @Override
    public void realmSet$checkInEarliestMinutes(Integer checkInEarliestMinutes) {
        this.checkInEarliestMinutes = checkInEarliestMinutes;
    }

    @Override
    public void realmSet$checkInLatestMinutes(Integer checkInLatestMinutes) {
        this.checkInLatestMinutes = checkInLatestMinutes;
    }

    @Override
    public void realmSet$classCategories(RealmList classCategories) {
        this.classCategories = classCategories;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$dedicated(Boolean dedicated) {
        this.dedicated = dedicated;
    }

    @Override
    public void realmSet$dedicatedCancelableLatest(Date dedicatedCancelableLatest) {
        this.dedicatedCancelableLatest = dedicatedCancelableLatest;
    }

    @Override
    public void realmSet$dedicatedSpots(int dedicatedSpots) {
        this.dedicatedSpots = dedicatedSpots;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$dropInSpots(Integer dropInSpots) {
        this.dropInSpots = dropInSpots;
    }

    @Override
    public void realmSet$dynamicPriceInfo(StudioClassDynamicPriceInfo dynamicPriceInfo) {
        this.dynamicPriceInfo = dynamicPriceInfo;
    }

    @Override
    public void realmSet$endTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Setting this flag alone does not change the studio reference; setStudio keeps the two
     * consistent.
     */
    @Override
    public void realmSet$hasStudio(boolean hasStudio) {
        this.hasStudio = hasStudio;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$info(StudioClassInfo info) {
        this.info = info;
    }

    @Override
    public void realmSet$instructor(String instructor) {
        this.instructor = instructor;
    }

    @Override
    public void realmSet$integrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    @Override
    public void realmSet$keywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void realmSet$masterId(Long masterId) {
        this.masterId = masterId;
    }

    /**
     * Plain setter; createNormalizedSearchString is the method that builds the value passed here.
     */
    @Override
    public void realmSet$normalizedSearchString(String normalizedSearchString) {
        this.normalizedSearchString = normalizedSearchString;
    }

    @Override
    public void realmSet$opening(boolean opening) {
        this.opening = opening;
    }

    @Override
    public void realmSet$photoId(String photoId) {
        this.photoId = photoId;
    }

    @Override
    public void realmSet$presentationStudioId(String presentationStudioId) {
        this.presentationStudioId = presentationStudioId;
    }

    @Override
    public void realmSet$refundDisabled(boolean refundDisabled) {
        this.refundDisabled = refundDisabled;
    }

    @Override
    public void realmSet$spots(int spots) {
        this.spots = spots;
    }

    @Override
    public void realmSet$startTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$staticPrice(String staticPrice) {
        this.staticPrice = staticPrice;
    }

    /**
     * Changes only the reference and leaves hasStudio as it was; prefer setStudio when both must
     * agree.
     */
    @Override
    public void realmSet$studio(Studio studio) {
        this.studio = studio;
    }

    @Override
    public void realmSet$studioExclusive(boolean studioExclusive) {
        this.studioExclusive = studioExclusive;
    }

    @Override
    public void realmSet$studioId(String studioId) {
        this.studioId = studioId;
    }

    @Override
    public void realmSet$tierLevel(int tierLevel) {
        this.tierLevel = tierLevel;
    }

    @Override
    public void realmSet$timeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$unmanned(boolean unmanned) {
        this.unmanned = unmanned;
    }

    @Override
    public void realmSet$userInfo(StudioClassUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}

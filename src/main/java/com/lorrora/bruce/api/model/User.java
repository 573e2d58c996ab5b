/*
 * Holds a user account as Gson reads it from JSON, with each field bound to a snake_case key
 * through SerializedName, and derives display and eligibility answers from those fields. Booking
 * credits arrive as one list and are split on each credit's company flag. The user-side half feeds
 * the credit totals and the free-only check. The company half feeds a validity check against the
 * current time in the user's stored time zone. Boxed fields such as pause days, photo validity and
 * the social flag stay null when their key is absent, and the accessors either turn that null into
 * a default or report it.
 */
package com.lorrora.bruce.api.model;

import android.text.TextUtils;
import android.util.Pair;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class User implements Comparable<User> {
    /**
     * Role type that isAdmin compares with case-sensitive equals; no other role value grants
     * admin.
     */
    private static final String ROLE_SUPER_ADMIN = "SUPER_ADMIN";

    @SerializedName("id") private long id;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("roles") private List<Role> roles;
    @SerializedName("phone") private String phone;
    @SerializedName("parakey_email") private String parakeyEmail;
    @SerializedName("email") private String email;
    @SerializedName("email_confirmed") private boolean emailConfirmed;
    @SerializedName("phone_confirmed") private boolean phoneConfirmed;
    @SerializedName("time_zone") private String timeZone;
    @SerializedName("status") private String status;
    /**
     * Kept as one raw string, not a list; hasFeature searches it with a substring test.
     */
    @SerializedName("features") private String features;
    @SerializedName("strike_count") private int strikeCount;
    @SerializedName("days_without_strikes") private int daysWithoutStrikes;
    @SerializedName("days_til_last_strike_forgiven") private int daysUntilLastStrikeForgiven;
    @SerializedName("current_subscription") private Subscription currentSubscription;
    @SerializedName("current_admissions") private Map<Integer, Admission> currentAdmissions;
    @SerializedName("current_admission") private Admission currentAdmission;
    @SerializedName("block") private Block block;
    @SerializedName("photo") private String photo;
    /**
     * Boxed so a missing key stays null, which isPhotoValid(true) can report instead of folding it
     * into false.
     */
    @SerializedName("photo_valid") private Boolean photoValid;
    @SerializedName("social") private Boolean social;
    @SerializedName("booking_credits") private List<BookingCredit> bookingCredits;
    @SerializedName("credits_amount") private double creditsAmount;
    @SerializedName("credits_currency") private String creditsCurrency;
    @SerializedName("membership_info") private UserMembershipInfo mUserMembershipInfo;
    @SerializedName("subscription_changes") private List<SubscriptionChange> subscriptionChanges;
    @SerializedName("current_payment_methods") private ArrayList<PaymentMethod> currentPaymentMethods;
    @SerializedName("national_identity") private String nationalIdentity;
    @SerializedName("currency") private String currency;
    /**
     * Null when the key was absent; hasPauseDays tests only this, and getPauseDaysLeft returns 0
     * in that case instead of unboxing null.
     */
    @SerializedName("pause_days_left") private Integer pauseDaysLeft;
    @SerializedName("pause_credits_amount") private double pauseCreditsAmount;
    @SerializedName("locale_id") private Long localeId;
    @SerializedName("locale") private UserLocale locale;
    @SerializedName("identity_verification") private String identityVerification;
    @SerializedName("intercom_hmac_android") private String intercomHmac;
    @SerializedName("city_id") private int cityId;
    @SerializedName("city") private City city;
    @SerializedName("company") private Company company;
    @SerializedName("simultaneous_booking_limit") private UserBookingLimit simultaneousBookingLimit;

    /**
     * Builds a bare instance outside deserialization with only the name, photo and social flag
     * set, and photo validity forced to true. Every other field keeps its Java default, so id is 0
     * and the credit and role lists are null.
     */
    public static User dummySocialUser(String firstName, String photoId, boolean socialNetwork) {
        User user = new User();
        user.firstName = firstName;
        user.photo = photoId;
        user.social = socialNetwork;
        user.photoValid = true;
        return user;
    }

    public Block getBlock() {
        return block;
    }

    /**
     * Sums only the user-side credits that have not expired and returns (left, total). For
     * example, one unexpired credit with 2 of 5 left and one expired credit with 1 of 3 left give
     * (2, 5). With no credits at all it returns (0, 0). A list holding only company credits also
     * ends at (0, 0), because the filtered list is empty.
     */
    public Pair<Integer, Integer> getBookingCreditsAmount() {
        List<BookingCredit> userBookingCredits = getUserBookingCredits();
        if (userBookingCredits != null) {
            int amountLeft = 0;
            int totalAmount = 0;
            for (BookingCredit userBookingCredit : userBookingCredits) {
                if (!userBookingCredit.hasExpired()) {
                    amountLeft += userBookingCredit.getAmountLeft();
                    totalAmount += userBookingCredit.getTotalAmount();
                }
            }
            return new Pair<>(amountLeft, totalAmount);
        }
        return new Pair<>(0, 0);
    }

    public City getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public List<BookingCredit> getCompanyBookingCredits() {
        // Returns null when the raw list is null or empty, but an empty list when credits exist
        // and none are company ones, so callers must handle both results.
        if (bookingCredits != null && !bookingCredits.isEmpty()) {
            List<BookingCredit> companyBookingCredits = new ArrayList<>(bookingCredits.size());
            for (BookingCredit bookingCredit : bookingCredits) {
                if (bookingCredit.isCompanyCredits()) {
                    companyBookingCredits.add(bookingCredit);
                }
            }
            return companyBookingCredits;
        }
        return null;
    }

    public String getCompanyName() {
        return company == null ? null : company.getName();
    }

    public double getCreditsAmount() {
        return creditsAmount;
    }

    public String getCreditsCurrency() {
        return creditsCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    public Admission getCurrentAdmission() {
        return currentAdmission;
    }

    public Map<Integer, Admission> getCurrentAdmissions() {
        return currentAdmissions;
    }

    public ArrayList<PaymentMethod> getCurrentPaymentMethods() {
        return currentPaymentMethods;
    }

    public Subscription getCurrentSubscription() {
        return currentSubscription;
    }

    public int getDaysUntilLastStrikeForgiven() {
        return daysUntilLastStrikeForgiven;
    }

    public int getDaysWithoutStrikes() {
        // Negative values from the server are clamped, so callers see 0 or more.
        return daysWithoutStrikes <= 0 ? 0 : daysWithoutStrikes;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        // If either part is missing, the other is returned alone; with both null the result is
        // null. 'Ann' and 'Lee' give 'Ann Lee'.
        if (lastName == null) return firstName;
        if (firstName == null) return lastName;
        return String.format("%s %s", firstName, lastName);
    }

    public long getId() {
        return id;
    }

    public String getIdentityVerification() {
        return identityVerification;
    }

    public String getIntercomHmac() {
        return intercomHmac;
    }

    public String getLastName() {
        return lastName;
    }

    public UserLocale getLocale() {
        return locale;
    }

    public Long getLocaleId() {
        return localeId;
    }

    public UserMembershipInfo getMembershipInfo() {
        return mUserMembershipInfo;
    }

    public String getNationalIdentity() {
        return nationalIdentity;
    }

    public String getParakeyEmail() {
        return parakeyEmail;
    }

    public double getPauseCreditsAmount() {
        return pauseCreditsAmount;
    }

    public int getPauseDaysLeft() {
        // Unboxes only after hasPauseDays confirms a value, so a missing key reads as 0.
        return hasPauseDays() ? pauseDaysLeft : 0;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoId() {
        return photo;
    }

    public String getShortFullName() {
        // Keeps only the initial of the last name, so 'Ann' and 'Lee' give 'Ann L'. An empty or
        // null last name returns the first name alone.
        if (TextUtils.isEmpty(lastName)) return firstName;
        return String.format("%s %s", firstName, lastName.charAt(0));
    }

    public UserBookingLimit getSimultaneousBookingLimit() {
        return simultaneousBookingLimit;
    }

    public String getStatus() {
        return status;
    }

    public int getStrikeCount() {
        return strikeCount;
    }

    public List<SubscriptionChange> getSubscriptionChanges() {
        return subscriptionChanges;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<BookingCredit> getUserBookingCredits() {
        // Mirrors getCompanyBookingCredits with the opposite filter and gives the same
        // null-versus-empty results.
        if (bookingCredits != null && !bookingCredits.isEmpty()) {
            List<BookingCredit> userBookingCredits = new ArrayList<>(bookingCredits.size());
            for (BookingCredit bookingCredit : bookingCredits) {
                if (!bookingCredit.isCompanyCredits()) {
                    userBookingCredits.add(bookingCredit);
                }
            }
            return userBookingCredits;
        }
        return null;
    }

    public boolean areBookingCreditsFreeOnly() {
        List<BookingCredit> userBookingCredits = getUserBookingCredits();
        // True only when there is exactly one user-side credit, it is free, and its total is
        // exactly 3. Company credits play no part because they are filtered out first.
        return userBookingCredits != null && userBookingCredits.size() == 1 && (userBookingCredits.get(0).isFree() && userBookingCredits.get(0).getTotalAmount() == 3);
    }

    private boolean hasValidCompanyCredits(String timeZone) {
        List<BookingCredit> companyBookingCredits = getCompanyBookingCredits();
        if (companyBookingCredits == null) return false;
        for (BookingCredit bookingCredit : companyBookingCredits) {
            // DateUtils.now() is read afresh for each credit, and the first credit valid at that
            // instant in the given zone returns true.
            if (bookingCredit.areCompanyCreditsValid(DateUtils.now(), timeZone)) return true;
        }
        return false;
    }

    public boolean hasCompanyCredits() {
        // Needs both a company object and at least one company credit valid now in the user's
        // stored time zone. Without a company object, existing company credits count as none.
        return company != null && hasValidCompanyCredits(timeZone);
    }

    public boolean hasFeature(String key) {
        // Plain substring search over the raw string; a null features value answers false for
        // every key.
        return features != null && features.contains(key);
    }

    public boolean hasIntercomHmac() {
        return !TextUtils.isEmpty(intercomHmac);
    }

    public boolean hasPauseDays() {
        return pauseDaysLeft != null;
    }

    public boolean hasPhoto() {
        return photo != null;
    }

    public boolean hasSetSocialStatus() {
        return social != null;
    }

    public boolean isAdmin() {
        // Null roles mean no admin rights; a single role whose type equals the super-admin
        // constant is enough.
        if (roles != null) {
            for (Role role : roles) {
                if (ROLE_SUPER_ADMIN.equals(role.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public boolean isPhoneConfirmed() {
        return phoneConfirmed;
    }

    public boolean isPhotoValid() {
        return isPhotoValid(false);
    }

    public Boolean isPhotoValid(boolean doNotConvertToPrimitiveBoolean) {
        // Three-state read: when the flag is true a missing value comes back as null, otherwise as
        // false. A present value is returned unchanged.
        return photoValid == null ? (doNotConvertToPrimitiveBoolean ? null : false) : photoValid;
    }

    public boolean isSocialEnabled() {
        // Null and false both read as disabled; hasSetSocialStatus tells the two apart.
        return social != null && social;
    }

    @Override public int compareTo(User another) {
        // Orders case-insensitively by getFullName, so 'ann lee' sorts before 'Bob Ray'.
        return getFullName().compareToIgnoreCase(another.getFullName());
    }

    /**
     * Inner class filled only by Gson from each roles entry; the enclosing User reads its type
     * field directly.
     */
    protected final class Role {
        @SerializedName("id") private long id;
        @SerializedName("type") private String type;
    }
}

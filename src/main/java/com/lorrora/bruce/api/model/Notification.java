/*
 * A Realm-stored notification that Gson fills from the JSON keys named in @SerializedName, plus
 * string constants for the values the type field can take. Each public getter reads through its
 * realmGet$ accessor instead of the field. The photo, studio, user-photo and class getters pull
 * optional entries out of the meta string dictionary by key. The has* checks and isSupported are
 * built on those getters, so they see the same value through any override of the accessors as
 * through the fields.
 */
package com.lorrora.bruce.api.model;

import android.text.TextUtils;

import io.realm.RealmDictionary;
import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_NotificationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Notification extends RealmObject implements com_lorrora_bruce_api_model_NotificationRealmProxyInterface {
    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("id")
    private long id;

    @SerializedName("message")
    private String message;

    @SerializedName("title")
    private String title;

    @SerializedName("info")
    private String info;

    @SerializedName("type")
    private String type;

    /**
     * Holds free-form string extras keyed by name. The getters below read the keys photo,
     * studio_id, user_photo and class_id, and any of them may be absent.
     */
    @SerializedName("meta")
    private RealmDictionary<String> meta;

    /**
     * These are the wire values compared against getType(). A constant's value does not always
     * equal its name, so compare against the constant rather than retyping the string.
     */
    public static final String TYPE_APPROVED_PHOTO = "APPROVED_PHOTO";

    public static final String TYPE_BOOKING_PENALTY = "BOOKING_PENALTY";

    public static final String TYPE_FAILED_PAYMENT = "FAILED_PAYMENT";

    public static final String TYPE_SUSPENDED_SUBSCRIPTION = "SUSPENDED_SUBSCRIPTION";

    public static final String TYPE_BOOKING_VOUCHER_ACTIVATED = "BOOKING_VOUCHER_ACTIVATED";

    public static final String TYPE_EXPIRING_ADMISSION = "EXPIRING_ADMISSION";

    public static final String TYPE_BOOKING_REMINDER = "BOOKING_REMINDER";

    public static final String TYPE_PAYMENT_RECEIPT = "PAYMENT_RECEIPT";

    public static final String TYPE_EXPIRING_STUDENT_AGREEMENT = "EXPIRING_STUDENT_AGREEMENT";

    public static final String TYPE_EXPIRING_CREDITS = "EXPIRING_CREDITS";

    public static final String TYPE_SUBSCRIPTION_CANCEL_NOTICE = "SUBSCRIPTION_CANCEL_NOTICE";

    public static final String TYPE_PROFILE_PICTURE_MISSING = "PROFILE_PICTURE_MISSING";

    public static final String TYPE_BOOKING_VOUCHER_REFILLED = "BOOKING_VOUCHER_REFILLED";

    public static final String TYPE_USER_STRIKE_LATE_CANCEL = "USER_STRIKE_LATE_CANCEL";

    public static final String TYPE_CHECK_IN_REMINDER = "CHECK_IN_REMINDER";

    public static final String TYPE_USER_STRIKE_LATE_CHECK_IN = "USER_STRIKE_LATE_CHECK_IN";

    public static final String TYPE_USER_STRIKE_NO_SHOW = "USER_STRIKE_NO_SHOW";

    public static final String TYPE_REVIEW_RESPONSE = "REVIEW_RESPONSE";

    public static final String TYPE_USER_STRIKE_UNBLOCKED = "USER_STRIKE_UNBLOCKED";

    public static final String TYPE_REVIEW_COMMENT = "REVIEW_COMMENT";

    public static final String TYPE_USER_VERIFICATION = "USER_VERIFICATION";

    public static final String TYPE_USER_BLOCKED_ENDED = "USER_BLOCKED_ENDED";

    public static final String TYPE_STUDIO_MESSAGE = "STUDIO_MESSAGE";

    public static final String TYPE_CLASS_MESSAGE = "CLASS_MESSAGE";

    public static final String TYPE_NEW_STUDIO = "NEW_STUDIO";

    public static final String TYPE_USER_BLOCKED = "USER_BLOCKED";

    public static final String TYPE_USER_STRIKES = "USER_STRIKES";

    public static final String TYPE_USER_BLOCK_UNBLOCK = "USER_BLOCK_UN_LOCK";

    public static final String TYPE_REFERRED_INVITE_USER_SUBSCRIBED = "REFERRED_INVITE_USER_SUBSCRIBED";

    public static final String TYPE_USER_BLOCK = "USER_BLOCK";

    public static final String TYPE_FRIEND_REQUEST = "FRIEND_REQUEST";

    public static final String TYPE_FRIEND_REQUEST_ACCEPTED = "FRIEND_REQUEST_ACCEPTED";

    public static final String TYPE_CLASS_UPDATE = "CLASS_UPDATE";

    /**
     * Holds CANCELED_CLASS, not CLASS_CANCELLATION, so a string built from the constant's name
     * would not match.
     */
    public static final String TYPE_CLASS_CANCELLATION = "CANCELED_CLASS";

    public static final String TYPE_CLASS_INVITE = "CLASS_INVITE";

    public static final String TYPE_UNKNOWN = "UNKNOWN";

    public static final String TYPE_STANDBY_AVAILABLE = "STANDBY_AVAILABLE";

    public static final String TYPE_CREDIT_PAYMENT_REMINDER = "CREDIT_PAYMENT_REMINDER";

    public static final String TYPE_ENDING_PAUSE = "ENDING_PAUSE";

    public static final String TYPE_ONLINE_LINK = "ONLINE_LINK";

    public static final String TYPE_INVITE_OWNER = "INVITE_OWNER";

    public static final String TYPE_CANCELLED_SUBSCRIPTION = "CANCELLED_SUBSCRIPTION";

    public Notification() {
        // Managed proxies need their Realm context set up on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Rejects an id of 0, which is the default of an unset long. Otherwise it needs both title and
     * message to be non-null and non-empty, because TextUtils.isEmpty treats null and "" alike.
     * Example: id 7, title "Paid" and message null give false, and id 0 gives false whatever the
     * text.
     */
    public static boolean isSupported(Notification notification) {
        if (notification.getId() == 0) {
            return false;
        }

        return !TextUtils.isEmpty(notification.getTitle()) && !TextUtils.isEmpty(notification.getMessage());
    }

    /**
     * class_id is stored as text in meta and parsed here. A missing key gives 0, which hasClass
     * reads as no class. "42" returns 42, while a non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getClassId() {
        String classId = (String) realmGet$meta().get("class_id");
        if (classId != null) {
            return Long.parseLong(classId);
        }

        return 0;
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getInfo() {
        return realmGet$info();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public String getPhoto() {
        return (String) realmGet$meta().get("photo");
    }

    public String getStudioId() {
        return (String) realmGet$meta().get("studio_id");
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getType() {
        return realmGet$type();
    }

    public String getUserPhoto() {
        return (String) realmGet$meta().get("user_photo");
    }

    /**
     * Parses through getClassId, so a malformed class_id throws here too instead of returning
     * false.
     */
    public boolean hasClass() {
        return getClassId() != 0;
    }

    public boolean hasInfo() {
        return !TextUtils.isEmpty(getInfo());
    }

    public boolean hasMessage() {
        return !TextUtils.isEmpty(getMessage());
    }

    /**
     * hasPhoto, hasStudio and hasUserPhoto only test for null, unlike hasTitle, hasInfo and
     * hasMessage, so an empty string in meta still counts as present.
     */
    public boolean hasPhoto() {
        return getPhoto() != null;
    }

    public boolean hasStudio() {
        return getStudioId() != null;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(getTitle());
    }

    public boolean hasUserPhoto() {
        return getUserPhoto() != null;
    }

    /**
     * The realmGet$ and realmSet$ pairs come from the proxy interface, and a Realm proxy subclass
     * can override them. On this class they read and write the plain fields, and the realmSet$
     * methods are its only writers.
     */
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    public long realmGet$id() {
        return this.id;
    }

    public String realmGet$info() {
        return this.info;
    }

    public String realmGet$message() {
        return this.message;
    }

    public RealmDictionary realmGet$meta() {
        return this.meta;
    }

    public String realmGet$title() {
        return this.title;
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$createdAt(Date date) {
        this.createdAt = date;
    }

    public void realmSet$id(long j) {
        this.id = j;
    }

    public void realmSet$info(String str) {
        this.info = str;
    }

    public void realmSet$message(String str) {
        this.message = str;
    }

    public void realmSet$meta(RealmDictionary realmDictionary) {
        this.meta = realmDictionary;
    }

    public void realmSet$title(String str) {
        this.title = str;
    }

    public void realmSet$type(String str) {
        this.type = str;
    }
}

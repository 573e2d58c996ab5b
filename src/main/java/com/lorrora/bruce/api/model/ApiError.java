/*
 * Models an error response from the server. Gson reads it from keys such as code, status_code and
 * user_message, or code builds it through the with factories and setters. The CODE_ constants list
 * the code strings callers compare against, and getCode falls back to a code derived from the HTTP
 * status when the body gave none. Meta carries extra values, a class id and a price, which count
 * as present only when positive.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiError {

    public static final String CODE_ALREADY_BOOKED = "already_booked";
    public static final String CODE_ALREADY_FRIENDS = "already_friends";
    public static final String CODE_ALREADY_FRIEND_REQUESTED = "already_friend_requested";
    public static final String CODE_CLASS_FULL = "class_full";
    public static final String CODE_CONFLICT = "conflict";
    public static final String CODE_EMAIL_ALREADY_EXISTS = "email_already_exists";
    public static final String CODE_EXPIRED = "expired";
    public static final String CODE_FORBIDDEN = "forbidden";
    public static final String CODE_INSUFFICIENT_ADMISSION = "insufficient_admission";
    public static final String CODE_INSUFFICIENT_USER_ADMISSION_TIER = "insufficient_user_admission_tier";
    public static final String CODE_INVALID_PHONE = "invalid_phone";
    public static final String CODE_INVITE_CODE_ALREADY_USED = "invite_already_used";
    public static final String CODE_INVITE_CODE_CONSUMED = "invite_code_consumed";
    public static final String CODE_INVITE_CODE_NOT_FOUND = "invite_not_found";
    public static final String CODE_INVITE_CODE_REQUIRED = "invite_code_required";
    public static final String CODE_MAX_NUMBER_OF_SESSIONS = "max_number_of_sessions";
    public static final String CODE_MEMBERSHIP_LIMIT = "membership_limit";
    public static final String CODE_NETWORK_ERROR = "network_error";
    public static final String CODE_NONE = "none";
    public static final String CODE_NOT_FOUND = "not_found";
    public static final String CODE_NO_PARAKEY_USER_CONFIGURED = "no_parakey_user_configured";
    public static final String CODE_OVERLAPPING = "overlapping";
    public static final String CODE_PARAKEY_EMAIL_TAKEN = "parakey_email_taken";
    public static final String CODE_PAYMENT_FAILED = "payment_failed";
    public static final String CODE_PHOTO_ALREADY_APPROVED = "photo_already_approved";
    public static final String CODE_PREVIOUS_SESSION_EXISTS = "previous_session_exists";
    public static final String CODE_REQUIRES_PAYMENT = "requires_payment";
    public static final String CODE_STUDIO_LIMIT = "studio_limit";
    public static final String CODE_TOO_LATE_NO_SHOW = "too_late_no_show";
    public static final String CODE_TOO_LATE = "too_late";
    public static final String CODE_TOO_LONG = "too_long";
    public static final String CODE_TOO_MANY_THIS_DAY = "too_many_this_day";
    public static final String CODE_TOO_MANY = "too_many";
    public static final String CODE_TOO_SHORT = "too_short";
    public static final String CODE_TOO_SOON_TO_CHECK_IN = "too_soon_for_next_check_in";
    public static final String CODE_UNAUTHORIZED = "unauthorized";
    public static final String CODE_UNCONFIRMED_USER = "unconfirmed_user";
    public static final String CODE_USER_ACTIVE = "user_active";
    public static final String CODE_USER_BLOCKED = "user_blocked";
    public static final String CODE_USER_PHOTO_INVALID = "user_photo_invalid";
    public static final String CODE_USER_SUSPENDED = "user_suspended";
    public static final String CODE_VERIFICATION_VERIFIED = "verification_verified";

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("meta")
    private Meta meta;
    /**
     * The HTTP status number; it stays 0 unless the body carries status_code or setStatusCode is
     * called.
     */
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("type")
    private String type;
    @SerializedName("user_message")
    private String userMessage;
    @SerializedName("user_title")
    private String userMessageTitle;

    /**
     * Derives a code only when none was set. Status 401, 403, 404 and 409 map to the matching
     * constant, and any other status, including the default 0, maps to CODE_NONE. A set code is
     * returned as it is, even if it disagrees with the status.
     */
    public String getCode() {
        if (code == null) {
            switch (statusCode) {
                case 401:
                    return CODE_UNAUTHORIZED;
                case 403:
                    return CODE_FORBIDDEN;
                case 409:
                    return CODE_CONFLICT;
                case 404:
                    return CODE_NOT_FOUND;
                default:
                    return CODE_NONE;
            }
        } else {
            return code;
        }
    }

    public String getMessage() {
        return message;
    }

    public Meta getMeta() {
        return meta;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getType() {
        return type;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public String getUserMessageTitle() {
        return userMessageTitle;
    }

    /**
     * Checks the raw code field, not getCode. So an error with no code and status 404 answers
     * false to is(CODE_NOT_FOUND), although getCode returns that constant. A null array or a null
     * code gives false, and null entries in codes never match because equals against null is
     * false.
     */
    public boolean is(String... codes) {
        if (code == null || codes == null) {
            return false;
        }
        for (String c : codes) {
            if (code.equals(c)) {
                return true;
            }
        }
        return false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setUserMessageTitle(String userMessageTitle) {
        this.userMessageTitle = userMessageTitle;
    }

    /**
     * Uses the raw fields, so a missing code or message appears as the text "null".
     */
    @Override
    public String toString() {
        return String.format("%s, %s", code, message);
    }

    public static ApiError with(String code) {
        return with(code, null);
    }

    /**
     * Leaves statusCode at 0, so getCode returns the given code when it is non-null and CODE_NONE
     * when it is null.
     */
    public static ApiError with(String code, String userMessage) {
        ApiError errorObj = new ApiError();
        errorObj.setCode(code);
        errorObj.setUserMessage(userMessage);
        return errorObj;
    }

    /**
     * Extra values attached to some errors. When a key is absent, Gson leaves the primitive at 0,
     * which the has methods report as absent.
     */
    public static final class Meta {

        @SerializedName("class_id")
        private long classId;
        @SerializedName("price")
        private double price;

        public long getClassId() {
            return classId;
        }

        public double getPrice() {
            return price;
        }

        /**
         * Zero and negative ids both count as absent.
         */
        public boolean hasClassId() {
            return classId > 0;
        }

        /**
         * A price of 0 counts as absent, the same as a missing key, and so does a negative price.
         */
        public boolean hasPrice() {
            return price > 0;
        }

        /**
         * Takes an int, which is widened to the long field.
         */
        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}

/*
 * Models a Stripe payment source read from JSON. It keeps the id and status string, with known
 * statuses in the STATUS_ constants. The nested redirect and type data are exposed only through
 * the redirect URL and a three-D Secure check.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class StripeSource
{
    public static final String STATUS_CANCELED = "canceled";
    public static final String STATUS_CHARGEABLE = "chargeable";
    public static final String STATUS_CONSUMED = "consumed";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_UNKNOWN = "unknown";

    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("redirect")
    private Redirect redirect;
    @SerializedName("TypeData")
    private TypeData typeData;

    public StripeSource() {

    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when the JSON had no redirect object, and the URL itself may also be null.
     */
    public String getRedirectUrl() {
        return this.redirect == null ? null : this.redirect.url;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only when type data is present and its three_d_secure value is exactly the lowercase
     * string required. A missing object, a null value or any other string gives false.
     */
    public boolean isThreeDSecureRequired() {
        return this.typeData != null && "required".equals(this.typeData.threeDSecure);
    }

    /**
     * Private holders that only mirror nested JSON objects; Gson fills their private fields by
     * reflection.
     */
    private static final class Redirect {
        @SerializedName("url")
        private String url;
    }

    private static final class TypeData {
        @SerializedName("three_d_secure")
        private String threeDSecure;
    }

}

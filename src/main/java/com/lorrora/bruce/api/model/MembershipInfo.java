/*
 * Carries membership pricing, tier, discounts and day boundaries as returned in JSON, with the
 * city attached afterwards through setCity. Days are stored as compact integers and turned into
 * Date objects by DateFormatter.parseCompactDate using a zone id the caller supplies. Getters map
 * nullable price and discount fields to fallback values, and each Discount describes one reduction
 * by type string, amount and free-form extra flags.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class MembershipInfo {

    private City city;

    @SerializedName("city_code")
    private String cityCode;

    @SerializedName("discounts")
    private List<Discount> discounts;

    @SerializedName("has_notice_period")
    private boolean hasNoticePeriod;

    @SerializedName("notice_period_from")
    private int noticePeriodStartDay;

    @SerializedName("original_price")
    private double originalPrice;

    @SerializedName("price")
    private Double price;

    @SerializedName("tier_code")
    private String tierCode;

    /**
     * The initializers give defaults that stay in place when the JSON lacks start_day or end_day,
     * because Gson creates the object through its no-argument constructor.
     */
    @SerializedName("start_day")
    private int startDay = 1234;

    @SerializedName("end_day")
    private int endDay = 1235;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return city == null ? null : city.realmGet$name();
    }

    public String getCurrency() {
        return city == null ? null : city.getCurrency();
    }

    /**
     * Returns a fresh empty list when none came in, so items added to that list are not kept.
     */
    public List<Discount> getDiscounts() {
        return discounts == null ? new ArrayList<Discount>() : discounts;
    }

    public Date getEndDay(String zoneId) {
        return DateFormatter.parseCompactDate(endDay, zoneId);
    }

    public Date getNoticePeriodStartDay(String zoneId) {
        return DateFormatter.parseCompactDate(noticePeriodStartDay, zoneId);
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public Date getStartDay(String zoneId) {
        return DateFormatter.parseCompactDate(startDay, zoneId);
    }

    public String getTierCode() {
        return tierCode;
    }

    /**
     * Reports 0 when price is absent; hasTotalPrice tells that case apart from a real price of 0.
     */
    public double getTotalPrice() {
        return price == null ? 0 : price;
    }

    public boolean hasNoticePeriod() {
        return hasNoticePeriod;
    }

    public boolean hasTotalPrice() {
        return price != null;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public static class Discount {

        public static final String TYPE_ACTIVE = "ACTIVE";

        public static final String TYPE_AGREEMENT = "AGREEMENT";

        public static final String TYPE_BRUCE_ZERO = "BRUCE_ZERO";

        public static final String TYPE_CREDIT = "CREDIT";

        public static final String TYPE_PAUSE = "PAUSE";

        @SerializedName("amount")
        protected double amount;

        @SerializedName("miscellaneous")
        protected Map<String, String> miscellaneous;

        @SerializedName("title")
        protected String title;

        @SerializedName("type")
        protected String type;

        public double getAmount() {
            return amount;
        }

        /**
         * Treats an empty title like a missing one and returns null for both.
         */
        public String getTitle() {
            return TextUtils.isEmpty(title) ? null : title;
        }

        public String getType() {
            return type;
        }

        /**
         * Calls equals on the argument, so a null argument throws NullPointerException, while a
         * null type simply gives false.
         */
        public boolean isType(String theType) {
            return theType.equals(type);
        }

        public boolean shouldHideFromCancellationFlow() {
            if (miscellaneous == null) {
                return false;
            } else {
                // Only the exact string "true" hides the discount; "TRUE", a missing key or any
                // other value gives false.
                return "true".equals(miscellaneous.get("hide_from_cancellation_flow"));
            }
        }

    }

}

/*
 * Represents an alert stored in Realm. It is either parsed from JSON or built locally by the
 * factory methods, which set only the id, the message and, for pause alerts, the type. Day fields
 * are compact numbers that DateFormatter turns into dates in a timezone the caller gives, parsed
 * afresh on each call. compareTo sorts alerts by their optional order value and then by id.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import android.content.Context;

import com.lorrora.bruce.R;

import io.realm.N0_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class AlertMessage extends RealmObject implements Comparable<AlertMessage>, N0_2 {

    /**
     * When neither alert has an order, compareTo falls back to id, so alerts with these ids sort
     * after any alert with a smaller id.
     */
    public static final long INTERNAL_ID_GEO_FILTER = 9223372036854775806l; // Long.MAX_VALUE - 1
    public static final long INTERNAL_ID_QR_SCAN = 9223372036854775805l; // Long.MAX_VALUE - 2
    /**
     * Set only by pauseAlert; it is not one of the TYPE_ values, so isCritical is false for pause
     * alerts.
     */
    public static final String INTERNAL_TYPE_PAUSED = "PAUSED";

    public static final String TYPE_CRITICAL = "CRITICAL";
    public static final String TYPE_INFO = "INFO";
    public static final String TYPE_WARNING = "WARNING";

    @SerializedName("end_day")
    private int endDay;
    @SerializedName("id")
    private long id;
    @SerializedName("message")
    private String message;
    @SerializedName("order")
    private Integer order;
    @SerializedName("start_day")
    private int startDay;
    @SerializedName("type")
    private String type;

    public AlertMessage() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Leaves order null and startDay and endDay at 0, so the alert sorts after every alert that
     * has an order.
     */
    public static AlertMessage localAlert(long id, String message) {
        AlertMessage alert = new AlertMessage();
        alert.realmSet$id(id);
        alert.realmSet$message(message);
        return alert;
    }

    /**
     * Uses id 0 and reads the message text from the string resources of the given context, so a
     * Context is required.
     */
    public static AlertMessage pauseAlert(Context context) {
        AlertMessage alert = new AlertMessage();
        alert.realmSet$id(0L);
        alert.realmSet$message(context.getString(R.string.pause_system_notification_msg));
        alert.realmSet$type(INTERNAL_TYPE_PAUSED);
        return alert;
    }

    public Date getEndDate(String timezone) {
        return DateFormatter.parseCompactDate(realmGet$endDay(), timezone);
    }

    public long getId() {
        return realmGet$id();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public Date getStartDate(String timezone) {
        return DateFormatter.parseCompactDate(realmGet$startDay(), timezone);
    }

    public String getType() {
        return realmGet$type();
    }

    public boolean isCritical() {
        return TYPE_CRITICAL.equals(realmGet$type());
    }

    /**
     * Alerts with an order come first, ascending by order. Equal orders, or two missing orders,
     * fall back to ascending id. For example, orders 2 and 5 sort 2 first, and order 5 sorts
     * before an alert with no order regardless of id.
     */
    @Override
    public int compareTo(AlertMessage another) {
        if (realmGet$order() != null && another.realmGet$order() != null) {
            int comparison = realmGet$order().compareTo(another.realmGet$order());
            return comparison == 0 ? Long.compare(realmGet$id(), another.realmGet$id()) : comparison;
        } else if (realmGet$order() == null && another.realmGet$order() == null) {
            return Long.compare(realmGet$id(), another.realmGet$id());
        } else {
            return realmGet$order() == null ? 1 : -1;
        }
    }

    @Override
    public int realmGet$endDay() {
        return endDay;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public Integer realmGet$order() {
        return order;
    }

    @Override
    public int realmGet$startDay() {
        return startDay;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$endDay(int value) {
        this.endDay = value;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public void realmSet$message(String value) {
        this.message = value;
    }

    @Override
    public void realmSet$order(Integer value) {
        this.order = value;
    }

    @Override
    public void realmSet$startDay(int value) {
        this.startDay = value;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }
}

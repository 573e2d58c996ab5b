/*
 * Gson model of a city summary whose booking methods are completed with city-level data each time
 * they are read.
 */
package com.lorrora.bruce.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SimpleCity {
    @SerializedName("id")
    protected int id;
    @SerializedName("code")
    protected String code;
    @SerializedName("country")
    protected Country country;
    @SerializedName("booking_methods")
    protected List<BookingMethod> bookingMethods;
    @SerializedName("credit_price")
    protected double creditPrice;

    /**
     * Each call stamps every booking method with the city's currency. That currency comes from the
     * country, or from City.getCurrency by city code when the country or its currency is null. It
     * also copies creditPrice into the credit info of any BOOKING_CREDIT method. The list is
     * changed in place and returned as is, and bookingMethods must be non-null for the loop.
     */
    public List<BookingMethod> getBookingMethods() {
        String currency = country == null ? null : country.getCurrency();
        if (currency == null) currency = City.getCurrency(code);

        for (BookingMethod method : bookingMethods) {
            method.setCurrency(currency);

            // Set price of the booking credit type.
            if ("BOOKING_CREDIT".equals(method.getType())) {
                BookingCreditInfo info = method.getBookingCreditInfo();
                if (info != null) {
                    info.setBookingCreditPrice(creditPrice);
                }
            }
        }
        return bookingMethods;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }
}

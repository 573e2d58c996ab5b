/*
 * Realm column accessors for a booking: ids of the booking, class, user and studio, its times,
 * credits, check-in and no-show state, payment and voucher ids, and a link to the StudioClass.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClass;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted Booking field.
 */
public interface f1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$classId();
    public void realmSet$classId(long value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    /**
     * Boxed, so bookingCredits can be null, as can the Long voucher and payment ids further down.
     */
    public Integer realmGet$bookingCredits();
    public void realmSet$bookingCredits(Integer value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * studioId is a String, while the other ids here are numeric.
     */
    public String realmGet$studioId();
    public void realmSet$studioId(String value);
    public boolean realmGet$dropIn();
    public void realmSet$dropIn(boolean value);
    public Date realmGet$checkInTime();
    public void realmSet$checkInTime(Date value);
    public boolean realmGet$checkedIn();
    public void realmSet$checkedIn(boolean value);
    public boolean realmGet$noShow();
    public void realmSet$noShow(boolean value);
    /**
     * Boolean rather than boolean, so noShowForgiven has three states: true, false or null.
     */
    public Boolean realmGet$noShowForgiven();
    public void realmSet$noShowForgiven(Boolean value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public Long realmGet$bookingVoucherId();
    public void realmSet$bookingVoucherId(Long value);
    public Long realmGet$paymentId();
    public void realmSet$paymentId(Long value);
    /**
     * A primitive long, so reviewId cannot be null, unlike paymentId and bookingVoucherId above.
     */
    public long realmGet$reviewId();
    public void realmSet$reviewId(long value);
    public StudioClass realmGet$studioClass();
    public void realmSet$studioClass(StudioClass value);
}

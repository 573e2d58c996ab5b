/*
 * Holds one booking as a Realm object mapped from JSON: class, user and studio ids, payment and
 * voucher references, check-in and no-show flags, and the linked class and user. Public getters
 * and predicates read through the realmGet$ accessors rather than the fields, so a proxy that
 * overrides those accessors serves its stored values. startTime has no SerializedName and is
 * marked through Expose as neither serialized nor deserialized. setStudioClass copies it from the
 * class, which keeps the two in step only when the class is set that way.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import io.realm.f1_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Booking extends RealmObject implements f1_2 {

    @SerializedName(BookingFields.ID)
    private long id;

    @SerializedName("class_id")
    private long classId;

    @SerializedName("user_id")
    private long userId;

    /**
     * Null when the JSON omits booking_credits; bookedWithBookingCredits treats null the same as
     * 0.
     */
    @SerializedName("booking_credits")
    private Integer bookingCredits;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName(BookingFields.COMMENT)
    private String comment;

    @SerializedName(BookingFields.MESSAGE)
    private String message;

    @SerializedName("studio_id")
    private String studioId;

    @SerializedName("drop_in")
    private boolean dropIn;

    @SerializedName("checkin_time")
    private Date checkInTime;

    @SerializedName("checked_in")
    private boolean checkedIn;

    @SerializedName("no_show")
    private boolean noShow;

    /**
     * Boxed so that an absent value stays null; noShowForgiven maps that null to false.
     */
    @SerializedName("no_show_ignored")
    private Boolean noShowForgiven;

    @Expose(serialize = false, deserialize = false)
    private Date startTime;

    @SerializedName(BookingFields.DELETED)
    private boolean deleted;

    @SerializedName("booking_voucher_id")
    private Long bookingVoucherId;
    
    @SerializedName("payment_id")
    private Long paymentId;

    @SerializedName("review_id")
    private long reviewId;

    @SerializedName("class")
    private StudioClass studioClass;

    @SerializedName("user")
    private com.lorrora.bruce.api.model.User user;

    /**
     * Calls realm$injectObjectContext only when this instance is a RealmObjectProxy; a plain new
     * Booking skips it and keeps default field values.
     */
    public Booking() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a booking for a studio's opening hours. checkInTime and createdAt share one "now"
     * value, and the class comes from StudioClass.createOpeningHoursClass. The class is set
     * through realmSet$studioClass rather than setStudioClass, so startTime stays null; checkedIn
     * stays false and id stays 0.
     */
    public static Booking createOpeningHoursBooking(String studioId){
        Date now = DateUtils.now();

        Booking booking = new Booking();
        booking.realmSet$checkInTime(now);
        booking.realmSet$createdAt(now);
        booking.realmSet$studioId(studioId);
        booking.realmSet$studioClass(StudioClass.createOpeningHoursClass(studioId));
        return booking;
    }

    /**
     * Requires a positive count: 2 gives true, while null or 0 gives false. The accessor is read
     * twice, once for the null check and once for the comparison.
     */
    public boolean bookedWithBookingCredits(){
        return realmGet$bookingCredits() != null && realmGet$bookingCredits() > 0;
    }

    /**
     * Any non-null voucher id counts, including 0; only an absent id means no voucher.
     */
    public boolean bookedWithBookingVoucher(){
        return realmGet$bookingVoucherId() != null;
    }

    public Date getCheckInTime(){
        return realmGet$checkInTime();
    }

    public long getClassId(){
        return realmGet$classId();
    }

    public String getComment(){
        return realmGet$comment();
    }

    public Date getCreatedAt(){
        return realmGet$createdAt();
    }

    public long getId(){
        return realmGet$id();
    }

    public String getMessage() {
        return realmGet$message();
    }

    public Date getStartTime(){
        return realmGet$startTime();
    }

    public StudioClass getStudioClass(){
        return realmGet$studioClass();
    }

    public String getStudioId(){
        return realmGet$studioId();
    }

    public boolean hasCheckedIn(){
        return realmGet$checkedIn();
    }

    public boolean hasMessage() {
        return realmGet$message() != null;
    }

    public boolean isDeleted(){
        return realmGet$deleted();
    }

    public boolean hasStudioClass(){
        return realmGet$studioClass() != null;
    }

    public boolean isDropIn(){
        return realmGet$dropIn();
    }

    /**
     * Paid means only that a payment id is present; its value is not checked.
     */
    public boolean isPaid(){
        return realmGet$paymentId() != null;
    }

    /**
     * Any nonzero reviewId counts as reviewed.
     */
    public boolean isReviewed(){
         return realmGet$reviewId() != 0;
    }

    /**
     * Treats a null flag as not forgiven instead of unboxing it, which would throw a
     * NullPointerException.
     */
    public boolean noShowForgiven(){
        return realmGet$noShowForgiven() != null && realmGet$noShowForgiven();
    }

    /**
     * Only the first call records a time; once checkedIn is true, later calls leave checkInTime
     * unchanged. This method never clears the flag.
     */
    public void setCheckedIn(){
        if(!realmGet$checkedIn()){
            realmSet$checkedIn(true);
            realmSet$checkInTime(DateUtils.now());
        }
    }

    /**
     * Writes 1 as a marker, not a real review id, so isReviewed turns true.
     */
    public void setReviewed(){
        realmSet$reviewId(1);
    }

    public void setStartTime(Date startTime){
        realmSet$startTime(startTime);
    }

    /**
     * Keeps startTime in step with the class: a non-null class supplies its start time, and null
     * clears startTime. As a result, a booking updated here never keeps a start time from a
     * previous class.
     */
    public void setStudioClass(StudioClass studioClass){
        realmSet$studioClass(studioClass);
        if(studioClass != null){
            setStartTime(studioClass.getStartTime());
        }else{
            setStartTime(null);
        }
    }

    public com.lorrora.bruce.api.model.User getUser() {
        return user;
    }

    public long getUserId(){
        return realmGet$userId();
    }

    public boolean wasNoShow(){
        return realmGet$noShow();
    }

    /**
     * The realmGet$/realmSet$ pairs below implement the interface methods; on a plain instance
     * they read and write the fields directly.
     */
    @Override
    public Integer realmGet$bookingCredits() {
        return bookingCredits;
    }

    @Override
    public Long realmGet$bookingVoucherId() {
        return bookingVoucherId;
    }

    @Override
    public Date realmGet$checkInTime() {
        return checkInTime;
    }

    @Override
    public boolean realmGet$checkedIn() {
        return checkedIn;
    }

    @Override
    public long realmGet$classId() {
        return classId;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public boolean realmGet$dropIn() {
        return dropIn;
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
    public boolean realmGet$noShow() {
        return noShow;
    }

    @Override
    public Boolean realmGet$noShowForgiven() {
        return noShowForgiven;
    }

    @Override
    public Long realmGet$paymentId() {
        return paymentId;
    }

    @Override
    public long realmGet$reviewId() {
        return reviewId;
    }

    @Override
    public Date realmGet$startTime() {
        return startTime;
    }

    @Override
    public StudioClass realmGet$studioClass() {
        return studioClass;
    }

    @Override
    public String realmGet$studioId() {
        return studioId;
    }

    @Override
    public long realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$bookingCredits(Integer bookingCredits) {
        this.bookingCredits = bookingCredits;
    }

    @Override
    public void realmSet$bookingVoucherId(Long bookingVoucherId) {
        this.bookingVoucherId = bookingVoucherId;
    }

    @Override
    public void realmSet$checkInTime(Date checkInTime) {
        this.checkInTime = checkInTime;
    }

    @Override
    public void realmSet$checkedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    @Override
    public void realmSet$classId(long classId) {
        this.classId = classId;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$dropIn(boolean dropIn) {
        this.dropIn = dropIn;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$noShow(boolean noShow) {
        this.noShow = noShow;
    }

    @Override
    public void realmSet$noShowForgiven(Boolean noShowForgiven) {
        this.noShowForgiven = noShowForgiven;
    }

    @Override
    public void realmSet$paymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public void realmSet$reviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    @Override
    public void realmSet$startTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$studioClass(StudioClass studioClass) {
        this.studioClass = studioClass;
    }

    @Override
    public void realmSet$studioId(String studioId) {
        this.studioId = studioId;
    }

    @Override
    public void realmSet$userId(long userId) {
        this.userId = userId;
    }
}

/*
 * Describes one facility as a Realm-stored object whose fields Gson fills from JSON keys taken
 * from FacilityFields. Public getters read through the realmGet$ accessors, so a managed Realm
 * proxy, which overrides them, supplies stored values, while an unmanaged instance returns its
 * plain fields. Two factories build unmanaged instances: a placeholder made from a code alone, and
 * a copy flagged as not available. Instances sort in ascending order.
 */
package com.lorrora.bruce.api.model;

import app.util.UiUtils;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_FacilityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Facility extends RealmObject implements Comparable, com_lorrora_bruce_api_model_FacilityRealmProxyInterface {

    @SerializedName(FacilityFields.CODE)
    private String code;

    @SerializedName(FacilityFields.FIXED)
    private boolean fixed;

    @SerializedName(FacilityFields.ID)
    private long id;

    @SerializedName(FacilityFields.ORDER)
    private int order;

    @SerializedName(FacilityFields.TITLE)
    private String title;

    /**
     * Has no accessor pair: it is true after construction and becomes false only through
     * createUnavailableFacility.
     */
    private boolean isAvailable;

    public Facility() {
        // Managed Realm proxies need their object context set up first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        isAvailable = true;
    }

    /**
     * Builds a placeholder that holds only code and a title derived from it by UiUtils.capitalize;
     * id, order and fixed keep their defaults of 0, 0 and false.
     */
    public static Facility createDummyFacility(String code) {
        Facility myFacility = new Facility();
        myFacility.realmSet$code(code);
        myFacility.realmSet$title(UiUtils.capitalize(code));
        myFacility.isAvailable = true;
        return myFacility;
    }

    /**
     * Copies code, title and order but not id or fixed, so the result has id 0 and fixed false; it
     * is a new unmanaged object even when the source is managed.
     */
    public static Facility createUnavailableFacility(Facility facility) {
        Facility myFacility = new Facility();
        myFacility.realmSet$code(facility.realmGet$code());
        myFacility.realmSet$title(facility.realmGet$title());
        myFacility.realmSet$order(facility.realmGet$order());
        myFacility.isAvailable = false;
        return myFacility;
    }

    /**
     * Raw Comparable entry point: the cast routes the call to the typed overload, and a
     * non-Facility argument raises ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareTo((Facility) another);
    }

    public String getCode() {
        return realmGet$code();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Orders by order ascending, so order 2 compared with order 5 gives a negative result and
     * sorts first.
     */
    public int compareTo(Facility facility) {
        return Integer.valueOf(getOrder()).compareTo(facility.getOrder());
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public boolean realmGet$fixed() {
        return fixed;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$fixed(boolean fixed) {
        this.fixed = fixed;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}

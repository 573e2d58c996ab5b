/*
 * Realm model for one facility entry, read from the JSON keys facility, facility_id and id. It
 * keeps the linked Facility object and that facility's id as a separate number. getTitle passes
 * through to the linked Facility.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.d2_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class StudioFacility extends RealmObject implements d2_2 {

    @SerializedName("facility")    private Facility facility;
    /**
     * Stored apart from the link, so getFacilityId still works when facility is null.
     */
    @SerializedName("facility_id") private long     facilityId;
    @SerializedName("id")          private long     id;

    public StudioFacility() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //region - getters/setters

    public Facility getFacility() {
        return realmGet$facility();
    }

    public long getFacilityId() {
        return realmGet$facilityId();
    }

    public long getId() {
        return realmGet$id();
    }

    /**
     * Dereferences the link without a check, so it throws NullPointerException when no facility is
     * linked, for example when only facility_id came in the JSON.
     */
    public String getTitle() {
        return realmGet$facility().getTitle();
    }

    @Override
    public Facility realmGet$facility() {
        return facility;
    }

    @Override
    public long realmGet$facilityId() {
        return facilityId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$facility(Facility facility) {
        this.facility = facility;
    }

    @Override
    public void realmSet$facilityId(long facilityId) {
        this.facilityId = facilityId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    //endregion
}

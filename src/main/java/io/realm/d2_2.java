/*
 * Realm column accessors for an id, a facility id and a linked Facility.
 */
package io.realm;

import com.lorrora.bruce.api.model.Facility;

/**
 * One realmGet$/realmSet$ pair per persisted StudioFacility field.
 */
public interface d2_2 {
    public Facility realmGet$facility();
    public void realmSet$facility(Facility value);
    /**
     * facilityId is stored apart from the facility link; nothing here keeps them in step.
     */
    public long realmGet$facilityId();
    public void realmSet$facilityId(long value);
    public long realmGet$id();
    public void realmSet$id(long value);
}

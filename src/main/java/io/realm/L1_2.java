/*
 * Declares the Standby field accessors that K1_2 implements. Its static methods cast plain or
 * managed Standby objects to this interface to read id, deleted, classId, studioClass and
 * startTime.
 */
package io.realm;

public interface L1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public long realmGet$classId();
    public void realmSet$classId(long value);
    public com.lorrora.bruce.api.model.StudioClass realmGet$studioClass();
    public void realmSet$studioClass(com.lorrora.bruce.api.model.StudioClass value);
    public java.util.Date realmGet$startTime();
    public void realmSet$startTime(java.util.Date value);
}

/*
 * Realm column accessors for a standby entry: its id, the class it refers to by id and by link, a
 * start time and a deleted flag.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClass;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted Standby field.
 */
public interface com_lorrora_bruce_api_model_StandbyRealmProxyInterface {
    /**
     * classId is stored apart from the studioClass link; nothing here keeps them in step.
     */
    public long realmGet$classId();
    public void realmSet$classId(long value);
    public StudioClass realmGet$studioClass();
    public void realmSet$studioClass(StudioClass value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
}

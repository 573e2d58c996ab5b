/*
 * Holds one standby entry for a studio class, read from JSON by Gson field names and stored as a
 * Realm object. Every public getter and setter goes through the realmGet$ and realmSet$ accessors
 * rather than the fields, so a managed Realm proxy subclass can supply the stored values.
 * setStudioClass keeps startTime in step with the attached class's start time.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_StandbyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Standby extends RealmObject implements com_lorrora_bruce_api_model_StandbyRealmProxyInterface {

    @SerializedName("class_id")
    private long classId;
    @SerializedName("class")
    private StudioClass studioClass;
    @SerializedName("id")
    private long id;

    @SerializedName("deleted")
    private boolean deleted;

    /**
     * Not taken from the JSON; setStudioClass fills it from the linked class, so it can be read
     * without following the link.
     */
    @Expose(serialize = false, deserialize = false)
    private Date startTime;

    /**
     * Plain instances skip the context injection; only proxy subclasses run it.
     */
    public Standby() {
        // Managed Realm proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getClassId() {
        return realmGet$classId();
    }

    public long getId() {
        return realmGet$id();
    }

    public Date getStartTime() {
        return realmGet$startTime();
    }

    public StudioClass getStudioClass() {
        return realmGet$studioClass();
    }

    /**
     * False both when no class was set and when setStudioClass was given null.
     */
    public boolean hasStudioClass() {
        return realmGet$studioClass() != null;
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setStartTime(Date startTime) {
        realmSet$startTime(startTime);
    }

    /**
     * Also copies the class's start time into startTime: a class starting at 18:00 leaves
     * startTime at 18:00, and passing null clears startTime to null.
     */
    public void setStudioClass(StudioClass studioClass) {
        realmSet$studioClass(studioClass);
        // Reads the link back through realmGet$ rather than using the parameter, so a proxy's
        // stored value is what gets copied.
        if (realmGet$studioClass() != null) {
            setStartTime(realmGet$studioClass().getStartTime());
        } else {
            setStartTime(null);
        }
    }

    /**
     * On an unmanaged instance these accessors just read and write the fields; a managed Realm
     * proxy subclass overrides them to use the stored row.
     */
    @Override
    public long realmGet$classId() {
        return classId;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public long realmGet$id() {
        return id;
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
    public void realmSet$classId(long classId) {
        this.classId = classId;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$startTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$studioClass(StudioClass studioClass) {
        this.studioClass = studioClass;
    }
}

/*
 * Realm-persisted bookmark of a studio class, parsed from JSON by Gson, with a linked StudioClass
 * and a local startTime copy. setStudioClass keeps the two in step by copying the class start
 * time, or null, into startTime, which lets queries use the top-level startTime field. Gson sets
 * fields by reflection and does not call setStudioClass, so startTime stays null after parsing
 * until setStudioClass is called. Getters go through realmGet$ accessors so that a Realm proxy
 * subclass can supply stored values.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_BookmarkRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class Bookmark extends RealmObject implements com_lorrora_bruce_api_model_BookmarkRealmProxyInterface {
    @SerializedName("id")
    private long id;
    @SerializedName("class_id")
    private long classId;
    @SerializedName("class")
    private StudioClass studioClass;
    /**
     * Not read from JSON; its value comes only through setStartTime and setStudioClass.
     */
    @Expose(serialize = false, deserialize = false)
    private Date startTime;
    /**
     * No public getter exists; it is read only through realmGet$bookmark or queries on
     * BookmarkFields.BOOKMARK.
     */
    @SerializedName("bookmark")
    private boolean bookmark;
    @SerializedName("deleted")
    private boolean deleted;

    public Bookmark() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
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
     * True only when a class object is linked; classId can be set while this still returns false.
     */
    public boolean hasStudioClass() {
        return realmGet$studioClass() != null;
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    /**
     * Writing this directly can leave startTime out of step with the linked class, which
     * setStudioClass would otherwise keep aligned.
     */
    public void setStartTime(Date startTime) {
        realmSet$startTime(startTime);
    }

    /**
     * The value is read back through realmGet$ after it is stored, so on a proxy the start time
     * comes from the link as stored. Passing null clears startTime.
     */
    public void setStudioClass(StudioClass studioClass) {
        realmSet$studioClass(studioClass);
        if (realmGet$studioClass() != null) {
            setStartTime(realmGet$studioClass().getStartTime());
        } else {
            setStartTime(null);
        }
    }

    /**
     * These accessors implement the proxy interface that the getters and setStudioClass go
     * through.
     */
    @Override
    public boolean realmGet$bookmark() {
        return bookmark;
    }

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
    public void realmSet$bookmark(boolean arg) {
        bookmark = arg;
    }

    @Override
    public void realmSet$classId(long arg) {
        classId = arg;
    }

    @Override
    public void realmSet$deleted(boolean arg) {
        deleted = arg;
    }

    @Override
    public void realmSet$id(long arg) {
        id = arg;
    }

    @Override
    public void realmSet$startTime(Date arg) {
        startTime = arg;
    }

    @Override
    public void realmSet$studioClass(StudioClass arg) {
        studioClass = arg;
    }
}

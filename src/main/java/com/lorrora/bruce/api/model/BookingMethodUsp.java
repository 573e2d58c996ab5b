/*
 * Realm-persisted entry parsed from JSON by Gson, held in the usps and generalUsps lists of
 * BookingMethod. It stores an id, display texts, a note with its own title, and a linked
 * Destination object. The public surface is getters only. Each getter reads through a realmGet$
 * accessor so that a Realm proxy subclass can supply stored values, and values are written only
 * through the realmSet$ methods of the proxy interface.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_BookingMethodUspRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BookingMethodUsp extends RealmObject implements com_lorrora_bruce_api_model_BookingMethodUspRealmProxyInterface {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * A linked Realm object rather than a plain value; BookingMethodUspFields.DESTINATION names
     * query paths into it.
     */
    @SerializedName("destination")
    private Destination destination;
    /**
     * JSON key note_title maps onto the camel-case field, and queries use the Java name
     * "noteTitle".
     */
    @SerializedName("note_title")
    private String noteTitle;
    @SerializedName("note")
    private String note;

    /**
     * Injects the object context only for proxy instances, so a plain instance built by Gson or by
     * hand keeps working off its own fields.
     */
    public BookingMethodUsp() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The getters call accessors instead of reading fields so that the same code works for both
     * unmanaged and proxy instances.
     */
    public String getDescription() {
        return realmGet$description();
    }

    public Destination getDestination() {
        return realmGet$destination();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getNote() {
        return realmGet$note();
    }

    public String getNoteTitle() {
        return realmGet$noteTitle();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * These implement the proxy interface and read or write the plain fields directly when no
     * proxy overrides them.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Destination realmGet$destination() {
        return destination;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public String realmGet$noteTitle() {
        return noteTitle;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$description(String arg) {
        description = arg;
    }

    @Override
    public void realmSet$destination(Destination arg) {
        destination = arg;
    }

    @Override
    public void realmSet$id(String arg) {
        id = arg;
    }

    @Override
    public void realmSet$note(String arg) {
        note = arg;
    }

    @Override
    public void realmSet$noteTitle(String arg) {
        noteTitle = arg;
    }

    @Override
    public void realmSet$title(String arg) {
        title = arg;
    }
}

/*
 * Realm column accessors for an entry with a String id, a title, a description, a note with its
 * own title, and a linked Destination.
 */
package io.realm;

import com.lorrora.bruce.api.model.Destination;

/**
 * One realmGet$/realmSet$ pair per persisted BookingMethodUsp field.
 */
public interface com_lorrora_bruce_api_model_BookingMethodUspRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * A to-one link to a Destination object, which can be null.
     */
    public Destination realmGet$destination();
    public void realmSet$destination(Destination value);
    public String realmGet$noteTitle();
    public void realmSet$noteTitle(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
}

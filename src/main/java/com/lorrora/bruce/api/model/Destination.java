/*
 * A Realm-stored link target with a title, description, view, tier id and type, read from JSON by
 * Gson. The static getIntent turns one into a SearchActivity intent when its view is the browse
 * view. For anything else it returns null, leaving the caller to handle that.
 */
package com.lorrora.bruce.api.model;

import android.content.Context;
import android.content.Intent;

import com.lorrora.bruce.app.SearchActivity;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.r1_2;

import com.google.gson.annotations.SerializedName;

public class Destination extends RealmObject implements r1_2 {

    /**
     * Compared with exact, case-sensitive equals, so "Browse" is not recognised.
     */
    private static final String VIEW_BROWSE = "browse";
    private static final String TYPE_GENERAL = "GENERAL";
    private static final String TYPE_EXCLUSIVE = "EXCLUSIVE";

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("view")
    private String view;

    @SerializedName("tier_id")
    private Integer tierId;

    @SerializedName("type")
    private String type;

    /**
     * Injects the Realm object context for a proxy subclass; plain instances keep values in their
     * own fields.
     */
    public Destination() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public String realmGet$view() {
        return view;
    }

    @Override
    public Integer realmGet$tierId() {
        return tierId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$view(String value) {
        view = value;
    }

    @Override
    public void realmSet$tierId(Integer value) {
        tierId = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }

    /**
     * Reads every value through realmGet$ so a managed proxy supplies the stored data.
     */
    public static Intent getIntent(Context context, Destination destination) {
        if (destination == null || destination.realmGet$view() == null) {
            return null;
        }
        // A null destination or a null view returns null before this point.
        switch (destination.realmGet$view()) {
            case VIEW_BROWSE:
                final Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("mode", 2);
                intent.putExtra("title", destination.realmGet$title());
                intent.putExtra("subtitle", destination.realmGet$description());
                // The tier id is an Integer and goes in as null when the source had none.
                intent.putExtra("tier_id", destination.realmGet$tierId());
                // tier_exclusive is set only for the GENERAL and EXCLUSIVE types; a null or other
                // type leaves the extra absent, so a reader of the extra gets whatever default it
                // supplies.
                if (TYPE_GENERAL.equals(destination.realmGet$type())) {
                    intent.putExtra("tier_exclusive", false);
                } else if (TYPE_EXCLUSIVE.equals(destination.realmGet$type())) {
                    intent.putExtra("tier_exclusive", true);
                }
                return intent;
            default:
                return null;
        }
    }

}

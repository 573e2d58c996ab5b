/*
 * Links a studio to one Address and marks whether it is the main one. Studio.getMainAddress
 * returns the address of the first entry with main set, and Studio.getPosition reads its
 * coordinates. Getters go through the realmGet$ overrides so a Realm proxy subclass can serve them
 * from the database.
 */
package com.lorrora.bruce.api.model;

import io.realm.N1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class StudioAddress extends RealmObject implements N1_2 {

    @SerializedName("id")
    private long id;

    @SerializedName("address")
    private Address address;

    @SerializedName("main")
    private boolean main;

    public StudioAddress() {
        // Lets a Realm proxy subclass attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public Address getAddress() {
        return realmGet$address();
    }

    /**
     * Nothing here stops several entries being marked main; Studio uses only the first one in list
     * order.
     */
    public boolean isMain() {
        return realmGet$main();
    }

    @Override
    public Address realmGet$address() {
        return address;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$main() {
        return main;
    }

    @Override
    public void realmSet$address(Address address) {
        this.address = address;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$main(boolean main) {
        this.main = main;
    }

}

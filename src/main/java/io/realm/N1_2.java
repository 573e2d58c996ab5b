/*
 * Realm column accessors for a numeric id, a linked Address and a main flag.
 */
package io.realm;

import com.lorrora.bruce.api.model.Address;

/**
 * One realmGet$/realmSet$ pair per persisted StudioAddress field.
 */
public interface N1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * A link to another Realm object; null means no Address is linked.
     */
    public Address realmGet$address();
    public void realmSet$address(Address value);
    public boolean realmGet$main();
    public void realmSet$main(boolean value);
}

/*
 * Declares paired getters and setters for a long id, a boolean main flag and an Address reference.
 */
package io.realm;

import com.lorrora.bruce.api.model.Address;

public interface StudioAddressRealmInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public boolean realmGet$main();
    public void realmSet$main(boolean value);
    public Address realmGet$address();
    public void realmSet$address(Address value);
}

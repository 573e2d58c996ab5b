/*
 * Accessor contract for a long id and a String photo.
 */
package io.realm;

public interface T0_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
}

/*
 * Accessor contract for id, order, main and categoryId, implemented by the S1_2 proxy.
 */
package io.realm;

public interface T1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$main();
    public void realmSet$main(boolean value);
    public long realmGet$categoryId();
    public void realmSet$categoryId(long value);
}

/*
 * Declares get and set pairs for four int properties: id, min, max and tierLevel.
 */
package io.realm;

public interface V0_2 {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$min();
    public void realmSet$min(int value);
    public int realmGet$max();
    public void realmSet$max(int value);
    public int realmGet$tierLevel();
    public void realmSet$tierLevel(int value);
}

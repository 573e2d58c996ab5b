/*
 * Accessor contract O1_2 implements for StudioCategory: getter and setter pairs for id, order,
 * main and categoryId, plus the linked Category.
 */
package io.realm;

import com.lorrora.bruce.api.model.Category;

public interface P1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$main();
    public void realmSet$main(boolean value);
    public long realmGet$categoryId();
    public void realmSet$categoryId(long value);
    public Category realmGet$category();
    public void realmSet$category(Category value);
}

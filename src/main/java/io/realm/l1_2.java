/*
 * Realm column accessors for an entry with an id, a category id, a linked Category, and
 * highlighted, highlightedOrder and deleted flags.
 */
package io.realm;

import com.lorrora.bruce.api.model.Category;

/**
 * One realmGet$/realmSet$ pair per persisted CityCategory field.
 */
public interface l1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * categoryId is stored apart from the category link; nothing here keeps the two in step.
     */
    public long realmGet$categoryId();
    public void realmSet$categoryId(long value);
    public Category realmGet$category();
    public void realmSet$category(Category value);
    public boolean realmGet$highlighted();
    public void realmSet$highlighted(boolean value);
    public boolean realmGet$highlightedOrder();
    public void realmSet$highlightedOrder(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}

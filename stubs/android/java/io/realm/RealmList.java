// Stand-in for Realm's native engine: a to-many field of a model. Gson fills it through the public
// no-arg constructor; a stored object's list is kept by the store (see RealmStore).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends ArrayList<E> {

    transient boolean storeManaged;

    public RealmList() {
    }

    /**
     * A copy of the elements as they are now.
     */
    public RealmResults<E> createSnapshot() {
        List<E> snapshot = new ArrayList<>(this);
        return new RealmResults<>(() -> snapshot, false);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(new String[] { fieldName }, new Sort[] { Sort.ASCENDING });
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] { fieldName }, new Sort[] { sortOrder });
    }

    public RealmResults<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[] { fieldName1, fieldName2 }, new Sort[] { sortOrder1, sortOrder2 });
    }

    /**
     * The list's elements sorted by the given fields of their class, following later changes.
     */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return new RealmResults<>(() -> RealmQuery.sorted(new ArrayList<>(this), fieldNames, sortOrders), true);
    }
}

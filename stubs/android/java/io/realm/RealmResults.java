// Stand-in for Realm's native engine: results of a query (or a sorted list), as a read-only List.
// Live results run their query again when the calling thread sees changes to the store since the
// last read (RealmStore.version); a snapshot keeps its elements.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final Supplier<List<E>> source;
    private final boolean live;
    private List<E> items;
    private long version = -1;

    RealmResults(Supplier<List<E>> source, boolean live) {
        this.source = source;
        this.live = live;
    }

    private List<E> items() {
        if (items == null || live) {
            long current = RealmStore.INSTANCE.version();
            if (items == null || current != version) {
                items = source.get();
                version = current;
            }
        }
        return items;
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    /**
     * Iterates over the elements as they are now, so deleting them while iterating is safe.
     */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(items())).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(items());
        if (current.isEmpty()) {
            return false;
        }
        List<RealmObject> objects = new ArrayList<>();
        for (E item : current) {
            objects.add((RealmObject) item);
        }
        RealmStore.INSTANCE.delete(objects);
        return true;
    }

    public RealmResults<E> createSnapshot() {
        List<E> snapshot = new ArrayList<>(items());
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

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return new RealmResults<>(() -> RealmQuery.sorted(new ArrayList<>(items()), fieldNames, sortOrders), live);
    }
}

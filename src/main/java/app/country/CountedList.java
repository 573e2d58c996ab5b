/*
 * Pairs a list with a count that the two-argument constructor takes as given, so the count may
 * differ from the list's actual size.
 */
package app.country;

import java.util.ArrayList;
import java.util.List;

public class CountedList<T> {
    public final int count;
    public final List<T> items;

    public CountedList(int count, List<T> items) {
        this.count = count;
        this.items = items;
    }

    /**
     * Checks the list itself, not count, so a list built with a nonzero count but no items still
     * reports empty.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public CountedList(List<T> items) {
        this.items = items;
        this.count = items.size();
    }

    public CountedList() {
        this(new ArrayList<T>(0));
    }
}

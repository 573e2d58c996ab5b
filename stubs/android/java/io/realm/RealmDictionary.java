// Stand-in for Realm's native engine: a string-keyed map field of a model. Gson fills it through the
// public no-arg constructor; a stored object's dictionary is kept by the store (see RealmStore).
package io.realm;

import java.util.LinkedHashMap;

public class RealmDictionary<V> extends LinkedHashMap<String, V> {

    transient boolean storeManaged;

    public RealmDictionary() {
    }
}

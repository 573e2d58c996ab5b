// Stand-in for Realm's native engine: a managed object is the model instance held by the in-memory
// store (see RealmStore); unmanaged ones are plain objects. The transient fields stay out of Gson.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    transient boolean storeManaged;
    transient boolean storeRemoved;
    transient Object storeKey;
    transient Realm storeRealm;

    /**
     * False once the object has been deleted from the Realm; unmanaged objects are always valid.
     */
    public final boolean isValid() {
        return !storeManaged || !storeRemoved;
    }

    public final boolean isManaged() {
        return storeManaged;
    }

    public final void deleteFromRealm() {
        if (!storeManaged) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (storeRemoved) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        RealmStore.INSTANCE.delete(Collections.singletonList(this));
    }

    /**
     * The calling thread's open Realm, else the one that stored the object; null when unmanaged.
     */
    public Realm getRealm() {
        if (!storeManaged) {
            return null;
        }
        Realm current = Realm.openOnThisThread();
        return current != null ? current : storeRealm;
    }
}

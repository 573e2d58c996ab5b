// Stand-in for Realm's native engine: an unrecoverable error of the engine.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String detailMessage) {
        super(detailMessage);
    }
}

// Stand-in for Realm's native engine: the interface of Realm's generated proxies. The in-memory
// store keeps plain model instances, so no object implements it and the models'
// "this instanceof RealmObjectProxy" branches never run.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}

// Stand-in for Realm's native engine: the marker interface of model classes.
package io.realm;

public interface RealmModel {
}

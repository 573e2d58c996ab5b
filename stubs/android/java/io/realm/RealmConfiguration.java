// Stand-in for Realm's native engine: the configuration of the one in-memory Realm (no file, no
// schema version), built as in Realm.
package io.realm;

public class RealmConfiguration {

    RealmConfiguration() {
    }

    public static class Builder {
        public Builder() {
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

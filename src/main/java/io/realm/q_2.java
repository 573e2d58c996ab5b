/*
 * Opens a realm at a given version through D0 and exposes its schema through P(). The constructor
 * hands j0_2.p a callback that returns early when the size is above zero, when s() holds or when a
 * schema version exists. Otherwise it begins a write transaction, stores -1 if the version is
 * still -1, and commits.
 */
package io.realm;

import io.realm.internal.OsObjectStore;
import io.realm.internal.OsSharedRealm;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class q_2 extends BaseRealm {

    private final RealmSchema l;

    static q_2 D0(j0_2 configuration, OsSharedRealm.VersionID version) {
        return new q_2(configuration, version);
    }

    private q_2(final j0_2 configuration, OsSharedRealm.VersionID version) {
        super(configuration, null, version);
        j0_2.p(configuration.l(), new j0_2.b_2() {
            @Override
            public void a(int size) {
                if (size > 0) {
                    return;
                }

                if (configuration.l().s()) {
                    return;
                }

                // -1 means no schema version has been written yet.
                if (OsObjectStore.c(q_2.this.e) != -1L) {
                    return;
                }

                // Reading the version again after the transaction begins covers a write made
                // between the first check and this point.
                q_2.this.e.beginTransaction();

                // re-check schema version after write transaction has begun.
                if (OsObjectStore.c(q_2.this.e) == -1L) {
                    OsObjectStore.d(q_2.this.e, -1L);
                }

                q_2.this.e.commitTransaction();
            }
        });

        RealmSchema realmSchema = new O_2(this);

        this.l = realmSchema;
    }

    @Override
    public q_2 w() {
        // If the version can't be read, call a0() and read it again.
        OsSharedRealm.VersionID versionID;
        try {
            versionID = this.e.getVersionID();
        } catch (IllegalStateException e) {
            a0();
            versionID = this.e.getVersionID();
        }
        // Builds the result from j0_2.f with the field c, the class q_2 and the version just read.
        return j0_2.f(c, q_2.class, versionID);
    }

    @Override
    public RealmSchema P() {
        return l;
    }

}

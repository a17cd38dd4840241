// Stand-in for Realm's RealmMigration interface (io.realm.RealmMigration), under the name the app uses.
package io.realm;

public interface x {
    /** migrate(DynamicRealm, oldVersion, newVersion) */
    void a(f realm, long oldVersion, long newVersion);
}

// Stand-in for Realm's RealmMigration interface (io.realm.RealmMigration).
package io.realm;

public interface RealmMigration {
    /** migrate(DynamicRealm, oldVersion, newVersion) */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

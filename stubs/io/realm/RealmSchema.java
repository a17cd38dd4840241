// Stand-in for Realm's RealmSchema (io.realm.RealmSchema).
package io.realm;

public class RealmSchema {
    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    /** get: the schema of a stored class, or null. */
    public RealmObjectSchema a(String className) {
        return store.schemaNamed(className);
    }

    /** create */
    public RealmObjectSchema b(String className) {
        return store.createSchema(className);
    }
}

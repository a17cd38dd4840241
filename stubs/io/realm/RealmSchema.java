// Stand-in for Realm's RealmSchema (io.realm.RealmSchema).
package io.realm;

public class RealmSchema {
    private final Realm.Store store;

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    /** get: the schema of a stored class, or null. */
    public RealmObjectSchema get(String className) {
        return store.schemaNamed(className);
    }

    /** create */
    public RealmObjectSchema create(String className) {
        return store.createSchema(className);
    }
}

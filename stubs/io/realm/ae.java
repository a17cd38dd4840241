// Stand-in for Realm's RealmSchema (io.realm.RealmSchema), under the name the app uses.
package io.realm;

public class ae {
    private final r.Store store;

    ae(r.Store store) {
        this.store = store;
    }

    /** get: the schema of a stored class, or null. */
    public ab a(String className) {
        return store.schemaNamed(className);
    }

    /** create */
    public ab b(String className) {
        return store.createSchema(className);
    }
}

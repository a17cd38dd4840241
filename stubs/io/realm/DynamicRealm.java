// Stand-in for Realm's DynamicRealm (io.realm.DynamicRealm): the view of the in-memory store
// that a migration works on.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(Realm.Store store) {
        this.schema = new RealmSchema(store);
    }

    /** getSchema */
    public RealmSchema getSchema() {
        return schema;
    }
}

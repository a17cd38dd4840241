// Stand-in for Realm's DynamicRealm (io.realm.DynamicRealm), under the name the app uses:
// the view of the in-memory store that a migration works on.
package io.realm;

public class f {
    private final ae schema;

    f(r.Store store) {
        this.schema = new ae(store);
    }

    /** getSchema */
    public ae t() {
        return schema;
    }
}

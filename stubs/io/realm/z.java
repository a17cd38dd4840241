// Stand-in for Realm's RealmObject (io.realm.RealmObject), under the name the app uses.
// Small working replacement: objects live in the in-memory store of io.realm.r.
package io.realm;

public abstract class z {

    /** deleteFromRealm: removes this stored object from the store. */
    public final void D() {
        r.store().deleteManaged(this);
    }
}

// Stand-in for Realm's RealmObject (io.realm.RealmObject).
// Small working replacement: objects live in the in-memory store of io.realm.Realm.
package io.realm;

public abstract class RealmObject {

    /** deleteFromRealm: removes this stored object from the store. */
    public final void deleteFromRealm() {
        Realm.store().deleteManaged(this);
    }
}

// Stand-in for Realm's internal RealmObjectProxy interface (io.realm.internal), under the name the app uses.
package io.realm.internal;

/** Implemented by managed proxies only; the in-memory store makes no proxies. */
public interface o {
    /** realm$injectObjectContext */
    void z();
}

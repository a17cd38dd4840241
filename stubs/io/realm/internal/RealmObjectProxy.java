// Stand-in for Realm's internal RealmObjectProxy interface (io.realm.internal.RealmObjectProxy).
package io.realm.internal;

/** Implemented by managed proxies only; the in-memory store makes no proxies. */
public interface RealmObjectProxy {
    /** realm$injectObjectContext */
    void realm$injectObjectContext();
}

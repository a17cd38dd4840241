// Stand-in for the accessor interface that Realm's annotation processor generates for the work
// cache model, io.realm.CacheLabelRealmProxyInterface (model/cache/CacheLabel implements it);
// member names as the app uses them.
package io.realm;

public interface CacheLabelRealmProxyInterface {
    void b(int cacheKey);

    void b(String label);

    int c();

    String d();
}

// Stand-in for the accessor interface that Realm's annotation processor generates for the work
// cache model, io.realm.CacheLabelRealmProxyInterface (model/cache/CacheLabel implements it).
package io.realm;

public interface CacheLabelRealmProxyInterface {
    void realmSet$cacheKey(int cacheKey);

    void realmSet$label(String label);

    int realmGet$cacheKey();

    String realmGet$label();
}

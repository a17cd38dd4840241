// Stand-in for the accessor interface that Realm's annotation processor generates for the work
// cache model (model/cache/CacheLabel implements it); names as the app uses them.
package io.realm;

public interface i {
    void b(int cacheKey);

    void b(String label);

    int c();

    String d();
}

// Stand-in for the accessor interface that Realm's annotation processor generates for the draft
// cache model, io.realm.CacheEntryRealmProxyInterface (model/cache/CacheEntry implements it);
// member names as the app uses them.
package io.realm;

public interface CacheEntryRealmProxyInterface {
    void b(byte[] payload);

    void c(long recordId);

    void d(long timestamp);

    void d(String title);

    void e(String summary);

    void f(String source);

    void g(int rank);

    void h(int status);

    void i(int width);

    void j(int height);

    void k(int duration);

    void l(int version);

    long n();

    String o();

    int p();

    int q();

    String r();

    byte[] s();

    int t();

    int u();

    int v();

    long w();

    String x();

    int y();
}

// Stand-in for the accessor interface that Realm's annotation processor generates for the draft
// cache model, io.realm.CacheEntryRealmProxyInterface (model/cache/CacheEntry implements it).
package io.realm;

public interface CacheEntryRealmProxyInterface {
    void realmSet$payload(byte[] payload);

    void realmSet$recordId(long recordId);

    void realmSet$timestamp(long timestamp);

    void realmSet$title(String title);

    void realmSet$summary(String summary);

    void realmSet$source(String source);

    void realmSet$rank(int rank);

    void realmSet$status(int status);

    void realmSet$width(int width);

    void realmSet$height(int height);

    void realmSet$duration(int duration);

    void realmSet$version(int version);

    long realmGet$recordId();

    String realmGet$title();

    int realmGet$rank();

    int realmGet$status();

    String realmGet$summary();

    byte[] realmGet$payload();

    int realmGet$width();

    int realmGet$height();

    int realmGet$duration();

    long realmGet$timestamp();

    String realmGet$source();

    int realmGet$version();
}

package cn.dorbevik.toshow.model.cache;

import io.realm.annotations.PrimaryKey;
import io.realm.CacheLabelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

/**
 * As in CacheEntry, the accessors go through the methods below so that overriding them covers
 * every field access.
 */
public class CacheLabel extends RealmObject implements CacheLabelRealmProxyInterface {
    @PrimaryKey
    private int cacheKey;
    private String label;

    public CacheLabel() {
        // managed proxies get their realm context injected here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public CacheLabel(int cacheKey, String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // b is overloaded: an int argument sets cacheKey and a String argument sets label.
        b(cacheKey);
        b(label);
    }

    public int getCacheKey() {
        return c();
    }

    public void setCacheKey(int cacheKey) {
        b(cacheKey);
    }

    public String getLabel() {
        return d();
    }

    public void setLabel(String label) {
        b(label);
    }

    @Override
    public void b(int cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void b(String label) {
        this.label = label;
    }

    @Override
    public int c() {
        return this.cacheKey;
    }

    @Override
    public String d() {
        return this.label;
    }
}

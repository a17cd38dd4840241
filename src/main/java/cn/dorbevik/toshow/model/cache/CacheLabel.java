package cn.dorbevik.toshow.model.cache;

import io.realm.annotations.e;
import io.realm.i;
import io.realm.internal.o;
import io.realm.z;

/**
 * As in CacheEntry, the accessors go through the methods below so that overriding them covers
 * every field access.
 */
public class CacheLabel extends z implements i {
    @e
    private int cacheKey;
    private String label;

    public CacheLabel() {
        // managed proxies get their realm context injected here
        if (this instanceof o) {
            ((o) this).z();
        }
    }

    public CacheLabel(int cacheKey, String label) {
        if (this instanceof o) {
            ((o) this).z();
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

/*
 * Realm-persisted mapping from an int cacheKey, which is the primary key, to a label string. Like
 * CacheEntry, its getters and setters route through the realmGet$/realmSet$ accessors, so a
 * managed proxy's overrides take effect. The value constructor injects the proxy context before
 * storing.
 */
package cn.dorbevik.toshow.model.cache;

import io.realm.annotations.PrimaryKey;
import io.realm.CacheLabelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class CacheLabel extends RealmObject implements CacheLabelRealmProxyInterface {
    /**
     * Must be unique within the stored CacheLabel table, as Realm requires for a primary key; it
     * is 0 on an instance built with the no-argument constructor.
     */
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
        realmSet$cacheKey(cacheKey);
        realmSet$label(label);
    }

    public int getCacheKey() {
        return realmGet$cacheKey();
    }

    public void setCacheKey(int cacheKey) {
        realmSet$cacheKey(cacheKey);
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    /**
     * Plain field access for unmanaged instances; a generated proxy overrides these accessors.
     */
    @Override
    public void realmSet$cacheKey(int cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public int realmGet$cacheKey() {
        return this.cacheKey;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }
}

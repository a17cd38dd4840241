/*
 * Reads cached JSON strings from CacheLabel rows keyed by an integer work id. Each getInstance
 * opens its own Realm, which the caller must close.
 */
package cn.dorbevik.toshow.dao;

import cn.dorbevik.toshow.model.cache.CacheLabel;

public class WorkDao extends BaseRealmDao<CacheLabel> {

    private WorkDao() {
    }

    public static WorkDao getInstance() {
        return new WorkDao();
    }

    public String getWorkJson(int workId) {
        // The read has no beginTransaction()/commitTransaction() pair, unlike the reads in
        // DraftDao.
        CacheLabel cacheLabel = (CacheLabel) realm.where(CacheLabel.class).equalTo("cacheKey", workId).findFirst();
        // Returns null when no row has that cacheKey.
        return cacheLabel == null ? null : cacheLabel.getLabel();
    }

    @Override
    public void deleteAll() {
        deleteAllOf(CacheLabel.class);
    }
}

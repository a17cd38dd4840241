package cn.dorbevik.toshow.dao;

import cn.dorbevik.toshow.model.cache.CacheLabel;

public class WorkDao extends BaseRealmDao<CacheLabel> {

    private WorkDao() {
    }

    public static WorkDao getInstance() {
        return new WorkDao();
    }

    public String getWorkJson(int workId) {
        // The read has no g()/h() pair, unlike the reads in DraftDao.
        return ( (CacheLabel) realm.b(CacheLabel.class).a("cacheKey", workId).i()).getLabel();
    }

    @Override
    public void deleteAll() {
        deleteAllOf(CacheLabel.class);
    }
}

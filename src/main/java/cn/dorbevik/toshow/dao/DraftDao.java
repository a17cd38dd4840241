package cn.dorbevik.toshow.dao;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.cache.CacheEntry;

import java.util.List;

public class DraftDao extends BaseRealmDao<CacheEntry> {
    private DraftDao() {
    }

    public static DraftDao getInstance() {
        return new DraftDao();
    }

    public RealmResults<CacheEntry> findAll() {

        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        // Only entries whose uid equals AppState.uid are returned.
        RealmResults<CacheEntry> models = realm.b(CacheEntry.class).a("width", AppState.uid)
                .e().a("recordId", 0).g();
        // Sorted by modify_time, while getPage sorts by dateTime, so the two orders can differ.
        models.a("timestamp", Sort.DESCENDING);

        realm.h();

        return models;
    }

    public List<CacheEntry> getPage(int start, int len) {
        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        RealmResults<CacheEntry> models = realm.b(CacheEntry.class).a("width", AppState.uid)
                .e().a("recordId", 0).g();
        models.a("recordId", Sort.DESCENDING);

        List<CacheEntry> list = null;
        // start == size gives an empty list and start > size gives null. A negative start makes
        // subList throw IndexOutOfBoundsException.
        if (start > models.size()) {
            realm.h();
            return null;
        } else {
            // h() runs before subList, so the slice is cut from the results after that call.
            realm.h();
            list = models.subList(start, Math.min(models.size(), start + len));
        }
        return list;
    }

    public CacheEntry findByTime(long createTime) {

        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        // dateTime identifies a draft within a uid, and copyDraft looks up its source the same
        // way.
        CacheEntry model = realm.b(CacheEntry.class).a("recordId", Long.valueOf(createTime))
                .a("width", AppState.uid).i();

        realm.h();

        return model;
    }

    public CacheEntry findDefault() {

        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        CacheEntry model = realm.b(CacheEntry.class).a("duration", 1)
                .a("width", AppState.uid).i();

        realm.h();

        return model;
    }

    public void resetDefaults() {

        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        // No uid filter here: duration is set to 0 on every isDefault == 1 entry, whatever its
        // uid.
        RealmResults<CacheEntry> models = realm.b(CacheEntry.class).a("duration", 1).g();

        if (models.size() > 0) {
            for (int i = 0; i < models.size(); ++i) {
                CacheEntry v = models.b(i);
                v.setDuration(0);
            }
        }

        realm.h();
    }

    public void updateDraftInfo(long fromDraftId, int versionCode, String imgPng) {
        if (realm.r()) {
            realm = Realm.w();
        }
        realm.g();

        CacheEntry model = realm.b(CacheEntry.class).a("recordId",
                Long.valueOf(fromDraftId)).a("width", AppState.uid).i();
        if (model != null) {
            model.setVersion(versionCode);
            model.setSource(imgPng);
        }

        realm.h();
    }

    public void deleteByTime(long createTime) {
        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        RealmQuery<CacheEntry> query = realm.b(CacheEntry.class)
                .a("recordId", createTime).a("width", AppState.uid);
        // i() is evaluated twice, once for the check and once for the delete.
        if (query.i() != null) {
            query.i().D();
        }
        realm.h();
    }

    public void duplicateDraft(long fromDraftId, int versionCode, long timestamp) {
        copyDraft(fromDraftId, versionCode, timestamp);
    }

    /**
     * Zero version and zero timestamp keep the source's values. The copy differs only in the
     * current-time first argument.
     */
    public void refreshDraftTime(long fromDraftId) {
        copyDraft(fromDraftId, 0, 0);
    }

    private void copyDraft(long fromDraftId, int versionCode, long timestamp) {
        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        CacheEntry model = realm.b(CacheEntry.class).a("recordId", Long.valueOf(fromDraftId))
                .a("width", AppState.uid).i();
        if (model != null) {
            // 0 means keep the source's timestamp, and a versionCode of 0 means keep the source's
            // version.
            if (timestamp == 0) {
                timestamp = model.getTimestamp();
            }
            // Current time in whole seconds, e.g. 1234567 ms becomes 1234. The source entry stays
            // in place.
            CacheEntry v = new CacheEntry(System.currentTimeMillis() / 1000,
                    model.getTitle(), model.getRank(), model.getStatus(),
                    model.getSummary(), model.getPayload(),
                    model.getHeight(), model.getDuration(),
                    timestamp, (versionCode == 0 ? model.getVersion() : versionCode),
                    model.getSource());
            realm.a(v);
        }
        realm.h();
    }

    public CacheEntry getLatestDraft() {

        if (realm.r()) {
            realm = Realm.w();
        }

        realm.g();
        RealmResults<CacheEntry> models = realm.b(CacheEntry.class).a("width", AppState.uid)
                .e().a("recordId", 0).g();
        models.a("timestamp", Sort.DESCENDING);

        realm.h();
        return models.b();
    }

    @Override
    public void deleteAll() {
        deleteAllOf(CacheEntry.class);
    }
}

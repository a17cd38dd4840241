/*
 * Stores drafts as CacheEntry rows for the current user, matching the field "width" against
 * AppState.uid. Listings leave out rows whose recordId is 0. Drafts are looked up by recordId,
 * which callers pass as a creation time, and a duration of 1 marks the default draft. Every method
 * first reopens the default Realm if this DAO's instance was closed, then runs its query or write
 * inside a transaction. So the DAO stays usable after close(), but the reopened instance must be
 * closed again.
 */
package cn.dorbevik.toshow.dao;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.cache.CacheEntry;

import java.util.List;

/**
 * Construction is private, and each getInstance call opens a separate Realm through the base
 * constructor.
 */
public class DraftDao extends BaseRealmDao<CacheEntry> {
    private DraftDao() {
    }

    public static DraftDao getInstance() {
        return new DraftDao();
    }

    /**
     * The results stay tied to this DAO's Realm and can no longer be used once it is closed.
     */
    public RealmResults<CacheEntry> findAll() {

        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        // Only entries whose uid equals AppState.uid are returned.
        RealmResults<CacheEntry> models = realm.where(CacheEntry.class).equalTo("width", AppState.uid)
                .not().equalTo("recordId", 0).findAll();
        models.sort("timestamp", Sort.DESCENDING);

        realm.commitTransaction();

        return models;
    }

    /**
     * Returns null when start is past the end, and otherwise up to len entries from start. With 5
     * matches, start 3 and len 10 give subList(3, 5), which holds two entries. Start 5 gives an
     * empty list, and start 6 gives null.
     */
    public List<CacheEntry> getPage(int start, int len) {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        RealmResults<CacheEntry> models = realm.where(CacheEntry.class).equalTo("width", AppState.uid)
                .not().equalTo("recordId", 0).findAll();
        models.sort("recordId", Sort.DESCENDING);

        List<CacheEntry> list = null;
        if (start > models.size()) {
            realm.commitTransaction();
            return null;
        } else {
            // commitTransaction() runs before subList, so the slice is cut from the results after
            // that call.
            realm.commitTransaction();
            list = models.subList(start, Math.min(models.size(), start + len));
        }
        return list;
    }

    /**
     * Returns null when no draft of this user has that recordId.
     */
    public CacheEntry findByTime(long createTime) {

        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        CacheEntry model = realm.where(CacheEntry.class).equalTo("recordId", Long.valueOf(createTime))
                .equalTo("width", AppState.uid).findFirst();

        realm.commitTransaction();

        return model;
    }

    public CacheEntry findDefault() {

        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        // Unlike findAll, this query does not leave out recordId 0.
        CacheEntry model = realm.where(CacheEntry.class).equalTo("duration", 1)
                .equalTo("width", AppState.uid).findFirst();

        realm.commitTransaction();

        return model;
    }

    public void resetDefaults() {

        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        // There is no "width" filter here, so default marks are cleared for the drafts of every
        // user, not only those of AppState.uid.
        RealmResults<CacheEntry> models = realm.where(CacheEntry.class).equalTo("duration", 1).findAll();

        if (models.size() > 0) {
            for (int i = 0; i < models.size(); ++i) {
                CacheEntry v = models.get(i);
                // Managed objects may only be changed inside the write transaction opened above.
                v.setDuration(0);
            }
        }

        realm.commitTransaction();
    }

    public void updateDraftInfo(long fromDraftId, int versionCode, String imgPng) {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        realm.beginTransaction();

        // If nothing matches, the store is left unchanged. versionCode goes to version and imgPng
        // goes to source.
        CacheEntry model = realm.where(CacheEntry.class).equalTo("recordId",
                Long.valueOf(fromDraftId)).equalTo("width", AppState.uid).findFirst();
        if (model != null) {
            model.setVersion(versionCode);
            model.setSource(imgPng);
        }

        realm.commitTransaction();
    }

    public void deleteByTime(long createTime) {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        RealmQuery<CacheEntry> query = realm.where(CacheEntry.class)
                .equalTo("recordId", createTime).equalTo("width", AppState.uid);
        // findFirst() is evaluated twice, once for the check and once for the delete.
        if (query.findFirst() != null) {
            query.findFirst().deleteFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Writes a copy of the draft with the given timestamp and version, and a zero for either one
     * keeps the source draft's value.
     */
    public void duplicateDraft(long fromDraftId, int versionCode, long timestamp) {
        copyDraft(fromDraftId, versionCode, timestamp);
    }

    /**
     * Passing zero for both keeps the source timestamp and version. The copy then differs from the
     * source only in its first constructor argument, the current time in seconds.
     */
    public void refreshDraftTime(long fromDraftId) {
        copyDraft(fromDraftId, 0, 0);
    }

    private void copyDraft(long fromDraftId, int versionCode, long timestamp) {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        CacheEntry model = realm.where(CacheEntry.class).equalTo("recordId", Long.valueOf(fromDraftId))
                .equalTo("width", AppState.uid).findFirst();
        // If the source draft is missing, the transaction commits with no change.
        if (model != null) {
            if (timestamp == 0) {
                timestamp = model.getTimestamp();
            }
            // The first argument is the current time in whole seconds. Every other value comes
            // from the source, except timestamp and version, which are chosen as above.
            CacheEntry v = new CacheEntry(System.currentTimeMillis() / 1000,
                    model.getTitle(), model.getRank(), model.getStatus(),
                    model.getSummary(), model.getPayload(),
                    model.getHeight(), model.getDuration(),
                    timestamp, (versionCode == 0 ? model.getVersion() : versionCode),
                    model.getSource());
            realm.copyToRealmOrUpdate(v);
        }
        realm.commitTransaction();
    }

    /**
     * Runs the same query as findAll but returns only its first entry, so it expects at least one
     * matching draft.
     */
    public CacheEntry getLatestDraft() {

        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        realm.beginTransaction();
        RealmResults<CacheEntry> models = realm.where(CacheEntry.class).equalTo("width", AppState.uid)
                .not().equalTo("recordId", 0).findAll();
        models.sort("timestamp", Sort.DESCENDING);

        realm.commitTransaction();
        return models.first();
    }

    @Override
    public void deleteAll() {
        deleteAllOf(CacheEntry.class);
    }
}

package cn.dorbevik.toshow.dao;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * Subclasses are package-local, and each getInstance returns a new DAO, so every DAO owns its own
 * Realm instance. The caller must call close() on it.
 */
public abstract class BaseRealmDao<E extends RealmObject> {
    protected Realm realm;

    public BaseRealmDao() {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Every write in these DAOs sits between beginTransaction() and commitTransaction(). An
     * exception between them skips commitTransaction().
     */
    public void save(E model) {
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(model);
        this.realm.commitTransaction();
    }

    public void saveAll(List<E> models) {
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate((Iterable) models);
        this.realm.commitTransaction();
    }

    public void delete(E model) {
        this.realm.beginTransaction();
        this.realm.b(model);
        this.realm.commitTransaction();
    }

    public void close() {
        if (this.realm != null) {
            this.realm.close();
        }
    }

    protected void deleteAllOf(Class<E> clz) {
        this.realm.beginTransaction();
        this.realm.where(clz).findAll().deleteAllFromRealm();
        this.realm.commitTransaction();
    }

    /**
     * Package-private, so only DAOs in this package can implement it.
     */
    abstract void deleteAll();
}

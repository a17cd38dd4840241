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
        this.realm = Realm.w();
    }

    /**
     * Every write in these DAOs sits between g() and h(). An exception between them skips h().
     */
    public void save(E model) {
        this.realm.g();
        this.realm.a(model);
        this.realm.h();
    }

    public void saveAll(List<E> models) {
        this.realm.g();
        this.realm.a((Iterable) models);
        this.realm.h();
    }

    public void delete(E model) {
        this.realm.g();
        this.realm.b(model);
        this.realm.h();
    }

    public void close() {
        if (this.realm != null) {
            this.realm.close();
        }
    }

    protected void deleteAllOf(Class<E> clz) {
        this.realm.g();
        this.realm.b(clz).g().j();
        this.realm.h();
    }

    /**
     * Package-private, so only DAOs in this package can implement it.
     */
    abstract void deleteAll();
}

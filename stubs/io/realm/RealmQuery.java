// Stand-in for Realm's RealmQuery (io.realm.RealmQuery).
// Small working replacement: equalTo / not / findAll / findFirst over the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private final List<Boolean> negated = new ArrayList<Boolean>();
    private boolean notNext;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** equalTo */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalToValue(fieldName, value);
    }

    /** equalTo */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToValue(fieldName, value);
    }

    /** equalTo */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalToValue(fieldName, value);
    }

    /** not: negates the condition that follows. */
    public RealmQuery<E> not() {
        notNext = !notNext;
        return this;
    }

    /** findAll */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (E object : store.snapshot(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<E>(store, found);
    }

    /** findFirst: the first match, or null. */
    public E findFirst() {
        for (E object : store.snapshot(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private RealmQuery<E> equalToValue(String fieldName, Object value) {
        // The field is looked up in the Java class, not the schema, and the value's type is never
        // checked against it; Realm rejects a type mismatch, while here the values simply compare
        // unequal.
        if (Realm.Store.field(clazz, fieldName) == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        names.add(fieldName);
        values.add(value);
        negated.add(notNext);
        notNext = false;
        return this;
    }

    private boolean matches(Object object) {
        for (int k = 0; k < names.size(); k++) {
            boolean equal = Realm.Store.same(Realm.Store.read(object, names.get(k)), values.get(k));
            if (equal == negated.get(k)) {
                return false;
            }
        }
        return true;
    }
}

// Stand-in for Realm's RealmQuery (io.realm.RealmQuery), under the name the app uses.
// Small working replacement: equalTo / not / findAll / findFirst over the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class ac<E extends z> {
    private final r.Store store;
    private final Class<E> clazz;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private final List<Boolean> negated = new ArrayList<Boolean>();
    private boolean notNext;

    ac(r.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** equalTo */
    public ac<E> a(String fieldName, String value) {
        return equalTo(fieldName, value);
    }

    /** equalTo */
    public ac<E> a(String fieldName, Integer value) {
        return equalTo(fieldName, value);
    }

    /** equalTo */
    public ac<E> a(String fieldName, Long value) {
        return equalTo(fieldName, value);
    }

    /** not: negates the condition that follows. */
    public ac<E> e() {
        notNext = !notNext;
        return this;
    }

    /** findAll */
    public ad<E> g() {
        List<E> found = new ArrayList<E>();
        for (E object : store.snapshot(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new ad<E>(store, found);
    }

    /** findFirst: the first match, or null. */
    public E i() {
        for (E object : store.snapshot(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    private ac<E> equalTo(String fieldName, Object value) {
        if (r.Store.field(clazz, fieldName) == null) {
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
            boolean equal = r.Store.same(r.Store.read(object, names.get(k)), values.get(k));
            if (equal == negated.get(k)) {
                return false;
            }
        }
        return true;
    }
}

// Stand-in for Realm's RealmResults (io.realm.RealmResults).
// Small working replacement: a list of stored objects with sort, first, get and delete.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm.Store store;
    private final List<E> items;

    RealmResults(Realm.Store store, List<E> items) {
        this.store = store;
        // The list is a snapshot taken when the query ran; unlike Realm's live results, it does
        // not follow later changes to the store.
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** first */
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    /** sort(fieldName, Sort): sorts these results in place. */
    public void sort(final String fieldName, final Sort sortOrder) {
        if (!items.isEmpty() && Realm.Store.field(items.get(0).getClass(), fieldName) == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        Collections.sort(items, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E left, E right) {
                Object a = Realm.Store.read(left, fieldName);
                Object b = Realm.Store.read(right, fieldName);
                int c;
                if (a == null || b == null) {
                    c = a == null ? (b == null ? 0 : -1) : 1;
                } else if (a instanceof Number && b instanceof Number) {
                    c = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                } else {
                    c = ((Comparable) a).compareTo(b);
                }
                return sortOrder == Sort.DESCENDING ? -c : c;
            }
        });
    }

    /** deleteAllFromRealm */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        for (E object : items) {
            store.deleteManaged(object);
        }
        items.clear();
        return true;
    }
}

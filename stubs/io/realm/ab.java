// Stand-in for Realm's RealmObjectSchema (io.realm.RealmObjectSchema), under the name the app uses.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ab {
    final r.Store store;
    final String className;
    final Class<?> modelClass;
    final Map<String, Class<?>> fields = new LinkedHashMap<String, Class<?>>();
    final Set<String> nullable = new HashSet<String>();
    String primaryKey;

    ab(r.Store store, String className, Class<?> modelClass) {
        this.store = store;
        this.className = className;
        this.modelClass = modelClass;
    }

    /** addField */
    public ab b(String fieldName, Class<?> fieldType) {
        synchronized (store) {
            if (fields.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            fields.put(fieldName, fieldType);
            return this;
        }
    }

    /** removeField */
    public ab p(String fieldName) {
        synchronized (store) {
            check(fieldName);
            fields.remove(fieldName);
            nullable.remove(fieldName);
            if (fieldName.equals(primaryKey)) {
                primaryKey = null;
            }
            return this;
        }
    }

    /** setNullable */
    public ab c(String fieldName, boolean isNullable) {
        synchronized (store) {
            check(fieldName);
            if (isNullable) {
                nullable.add(fieldName);
            } else {
                nullable.remove(fieldName);
            }
            return this;
        }
    }

    /** addPrimaryKey */
    public ab m(String fieldName) {
        synchronized (store) {
            check(fieldName);
            if (primaryKey != null) {
                throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
            }
            primaryKey = fieldName;
            return this;
        }
    }

    /** transform: runs the function over every stored object of this class. */
    public ab b(b_2 function) {
        for (Object object : store.objectsOf(this)) {
            function.a(new g(this, object));
        }
        return this;
    }

    void check(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }

    /** RealmObjectSchema.Function */
    public interface b_2 {
        /** apply */
        void a(g obj);
    }
}

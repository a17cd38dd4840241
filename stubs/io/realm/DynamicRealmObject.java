// Stand-in for Realm's DynamicRealmObject (io.realm.DynamicRealmObject): reads and writes a
// stored object's field by name during a migration.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObjectSchema schema;
    private final Object object;

    DynamicRealmObject(RealmObjectSchema schema, Object object) {
        this.schema = schema;
        this.object = object;
    }

    /** getLong */
    public long getLong(String fieldName) {
        Object value = get(fieldName);
        if (value == null) {
            return 0L;
        }
        return ((Number) value).longValue();
    }

    /** set */
    public void set(String fieldName, Object value) {
        synchronized (schema.store) {
            schema.check(fieldName);
            Field field = Realm.Store.field(object.getClass(), fieldName);
            if (field == null) {
                schema.store.dynamicSet(object, fieldName, value);
                return;
            }
            try {
                Class<?> type = field.getType();
                if (value instanceof Number && (type == int.class || type == Integer.class)) {
                    field.set(object, ((Number) value).intValue());
                } else if (value instanceof Number && (type == long.class || type == Long.class)) {
                    field.set(object, ((Number) value).longValue());
                } else {
                    // Values other than numbers are stored unconverted in this stub, unlike Realm,
                    // whose set parses a String given for a numeric or boolean field; here
                    // reflection throws IllegalArgumentException instead.
                    field.set(object, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Object get(String fieldName) {
        synchronized (schema.store) {
            schema.check(fieldName);
            Field field = Realm.Store.field(object.getClass(), fieldName);
            if (field == null) {
                return schema.store.dynamicGet(object, fieldName);
            }
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

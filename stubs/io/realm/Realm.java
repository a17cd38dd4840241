// Stand-in for Realm (io.realm.Realm).
// Small working replacement: every instance shares one in-memory store for the process, with
// write transactions, copy-or-update by primary key (the field marked
// @io.realm.annotations.PrimaryKey), queries (io.realm.RealmQuery), results (io.realm.RealmResults)
// and the schema version with its migration.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements java.io.Closeable {
    private static final Store STORE = new Store();
    private static RealmConfiguration defaultConfiguration;
    private static boolean initialized;

    private boolean closed;
    private boolean inTransaction;

    private Realm() {
    }

    static Store store() {
        return STORE;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialized) {
            initialized = true;
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** getDefaultInstance */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        STORE.open(configuration);
        // Realm returns the calling thread's cached instance and counts references to it; here
        // each call makes a new instance, so closing one never closes another.
        return new Realm();
    }

    /** isClosed */
    public boolean isClosed() {
        return closed;
    }

    /** beginTransaction */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        // The flag belongs to this instance alone, and there is no write lock as in Realm, so two
        // instances can be inside a transaction at the same time.
        inTransaction = true;
    }

    /** commitTransaction */
    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /** where */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(STORE, clazz);
    }

    /** copyToRealmOrUpdate: stores a copy, or updates the stored object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return STORE.copyOrUpdate(object);
    }

    /** copyToRealmOrUpdate for each object. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        List<E> managed = new ArrayList<E>();
        if (objects == null) {
            return managed;
        }
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    /** Deletes the stored object that has the primary key of the given one (or is the given one). */
    public <E extends RealmObject> void b(E object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be deleted from Realm.");
        }
        STORE.deleteLike(object);
    }

    @Override
    public void close() {
        // Unlike Realm, which discards the changes of a cancelled transaction, copies and deletes
        // made during the transaction stay in the store here; only the flag is cleared.
        if (inTransaction) {
            // an open transaction is rolled back on close, as Realm does
            inTransaction = false;
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The in-memory store shared by all instances of the process. */
    static final class Store {
        private final Map<Class<?>, List<Object>> objects = new LinkedHashMap<Class<?>, List<Object>>();
        private final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<String, RealmObjectSchema>();
        private final Map<Object, Map<String, Object>> dynamicValues = new IdentityHashMap<Object, Map<String, Object>>();
        private long version = -1;

        synchronized void open(RealmConfiguration configuration) {
            long wanted = configuration.schemaVersion;
            if (version < 0) {
                version = wanted;
            } else if (version > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted
                        + " is less than last set version " + version + ".");
            } else if (version < wanted) {
                // Only version numbers are compared, so model classes that change without a
                // version bump pass unnoticed; Realm reports both cases with
                // RealmMigrationNeededException rather than IllegalStateException.
                if (configuration.migration == null) {
                    throw new IllegalStateException("Migration is required due to the following errors:"
                            + " schema version " + version + " -> " + wanted + ", no migration given");
                }
                configuration.migration.migrate(new DynamicRealm(this), version, wanted);
                version = wanted;
            }
        }

        synchronized List<Object> listOf(Class<?> clazz) {
            schemaOf(clazz);
            List<Object> list = objects.get(clazz);
            if (list == null) {
                list = new ArrayList<Object>();
                objects.put(clazz, list);
            }
            return list;
        }

        synchronized <E> List<E> snapshot(Class<E> clazz) {
            List<E> copy = new ArrayList<E>();
            for (Object o : listOf(clazz)) {
                copy.add(clazz.cast(o));
            }
            return copy;
        }

        synchronized RealmObjectSchema schemaOf(Class<?> clazz) {
            String name = clazz.getSimpleName();
            RealmObjectSchema schema = schemas.get(name);
            if (schema == null) {
                schema = new RealmObjectSchema(this, name, clazz);
                for (Field field : fieldsOf(clazz)) {
                    schema.fields.put(field.getName(), field.getType());
                    if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                        schema.primaryKey = field.getName();
                    }
                }
                schemas.put(name, schema);
            }
            return schema;
        }

        synchronized RealmObjectSchema schemaNamed(String name) {
            return schemas.get(name);
        }

        synchronized RealmObjectSchema createSchema(String name) {
            if (schemas.containsKey(name)) {
                throw new IllegalArgumentException("Class already exists: " + name);
            }
            RealmObjectSchema schema = new RealmObjectSchema(this, name, null);
            schemas.put(name, schema);
            return schema;
        }

        @SuppressWarnings("unchecked")
        synchronized <E> E copyOrUpdate(E object) {
            Class<?> clazz = object.getClass();
            List<Object> list = listOf(clazz);
            String key = schemaOf(clazz).primaryKey;
            if (key != null) {
                Object id = read(object, key);
                for (Object stored : list) {
                    if (same(read(stored, key), id)) {
                        copyFields(object, stored);
                        return (E) stored;
                    }
                }
            } else {
                // Realm rejects copyToRealmOrUpdate for a class without a primary key; here an
                // object already stored is returned as is, and any other object is added as a new
                // copy.
                for (Object stored : list) {
                    if (stored == object) {
                        return object;
                    }
                }
            }
            Object copy = newInstance(clazz);
            // The copy is shallow, so a linked object is shared instead of being copied into the
            // store as Realm does, and the returned plain object can be changed outside a
            // transaction without error.
            copyFields(object, copy);
            list.add(copy);
            return (E) copy;
        }

        synchronized void deleteLike(Object object) {
            Class<?> clazz = object.getClass();
            List<Object> list = listOf(clazz);
            String key = schemaOf(clazz).primaryKey;
            for (int k = 0; k < list.size(); k++) {
                Object stored = list.get(k);
                if (stored == object || (key != null && same(read(stored, key), read(object, key)))) {
                    list.remove(k);
                    dynamicValues.remove(stored);
                    return;
                }
            }
        }

        synchronized void deleteManaged(Object object) {
            List<Object> list = listOf(object.getClass());
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k) == object) {
                    list.remove(k);
                    dynamicValues.remove(object);
                    return;
                }
            }
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }

        synchronized List<Object> objectsOf(RealmObjectSchema schema) {
            if (schema.modelClass == null) {
                return new ArrayList<Object>();
            }
            return new ArrayList<Object>(listOf(schema.modelClass));
        }

        synchronized Object dynamicGet(Object object, String name) {
            Map<String, Object> values = dynamicValues.get(object);
            return values == null ? null : values.get(name);
        }

        synchronized void dynamicSet(Object object, String name, Object value) {
            Map<String, Object> values = dynamicValues.get(object);
            if (values == null) {
                values = new HashMap<String, Object>();
                dynamicValues.put(object, values);
            }
            values.put(name, value);
        }

        static List<Field> fieldsOf(Class<?> clazz) {
            List<Field> fields = new ArrayList<Field>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        }

        static Field field(Class<?> clazz, String name) {
            for (Field field : fieldsOf(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            return null;
        }

        static Object read(Object object, String name) {
            Field field = field(object.getClass(), name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in '"
                        + object.getClass().getSimpleName() + "'.");
            }
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static boolean same(Object a, Object b) {
            if (a instanceof Number && b instanceof Number
                    && !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return a == null ? b == null : a.equals(b);
        }

        private static void copyFields(Object from, Object to) {
            try {
                for (Field field : fieldsOf(from.getClass())) {
                    field.set(to, field.get(from));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object newInstance(Class<?> clazz) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Class " + clazz.getName()
                        + " must have a constructor without arguments", e);
            }
        }
    }
}

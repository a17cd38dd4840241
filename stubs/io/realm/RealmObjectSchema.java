// Stand-in for Realm's RealmObjectSchema (io.realm.RealmObjectSchema).
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    final Realm.Store store;
    final String className;
    final Class<?> modelClass;
    final Map<String, Class<?>> fields = new LinkedHashMap<String, Class<?>>();
    final Set<String> nullable = new HashSet<String>();
    String primaryKey;

    RealmObjectSchema(Realm.Store store, String className, Class<?> modelClass) {
        this.store = store;
        this.className = className;
        this.modelClass = modelClass;
    }

    /** addField */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // Realm fills a new column in every row; here stored objects are untouched, and a field
        // absent from the model class reads as null through DynamicRealmObject.
        synchronized (store) {
            if (fields.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            fields.put(fieldName, fieldType);
            return this;
        }
    }

    /** removeField */
    public RealmObjectSchema removeField(String fieldName) {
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
    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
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
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        synchronized (store) {
            check(fieldName);
            if (primaryKey != null) {
                throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
            }
            // Stored values are not checked for duplicates, which Realm rejects when a primary key
            // is added.
            primaryKey = fieldName;
            return this;
        }
    }

    /** transform: runs the function over every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        for (Object object : store.objectsOf(this)) {
            function.apply(new DynamicRealmObject(this, object));
        }
        return this;
    }

    void check(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }

    /** RealmObjectSchema.Function */
    public interface Function {
        /** apply */
        void apply(DynamicRealmObject obj);
    }
}

// Stand-in for Realm (not served here): the fields of one class in a RealmSchema and whether each
// is nullable. Changes are only recorded here; indexes and primary keys only need the field.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    String mClassName;
    /** Field name to nullable. */
    private final Map<String, Boolean> mFields = new HashMap<>();

    RealmObjectSchema(String className) {
        mClassName = className;
    }

    RealmObjectSchema(Class<?> clazz) {
        this(clazz.getSimpleName());
        for (Field field : RealmStore.persistedFields(clazz)) {
            mFields.put(field.getName(), !field.getType().isPrimitive()
                    && !field.isAnnotationPresent(Required.class) && !field.isAnnotationPresent(PrimaryKey.class));
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (mFields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + mClassName + "': " + fieldName);
        }
        mFields.put(fieldName, !fieldType.isPrimitive());
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        mFields.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkField(currentFieldName);
        mFields.put(newFieldName, mFields.remove(currentFieldName));
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        // Only checks that the field exists; Realm also builds a search index and throws if the
        // field is already indexed.
        checkField(fieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        // The class may already have a primary key; Realm throws an IllegalStateException in that
        // case.
        checkField(fieldName);
        mFields.put(fieldName, false);
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        checkField(fieldName);
        mFields.put(fieldName, !required);
        return this;
    }

    public boolean hasField(String fieldName) {
        return mFields.containsKey(fieldName);
    }

    public boolean isNullable(String fieldName) {
        checkField(fieldName);
        return mFields.get(fieldName);
    }

    private void checkField(String fieldName) {
        if (!mFields.containsKey(fieldName)) {
            throw new IllegalStateException("Field '" + fieldName + "' does not exist in '" + mClassName + "'.");
        }
    }
}

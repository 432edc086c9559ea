// Stand-in for Realm (not served here): the class list of a DynamicRealm, as RealmObjectSchemas
// keyed by class name. Changes are only recorded here (the store keeps objects, not columns).
package io.realm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    RealmSchema(Collection<Class<?>> classes) {
        for (Class<?> clazz : classes) {
            mClasses.put(clazz.getSimpleName(), new RealmObjectSchema(clazz));
        }
    }

    /**
     * @return the schema of the class, or null if there is no such class
     */
    public RealmObjectSchema get(String className) {
        return mClasses.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (mClasses.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        mClasses.put(className, schema);
        return schema;
    }

    public boolean contains(String className) {
        return mClasses.containsKey(className);
    }

    /**
     * Renames the class; a class that is absent is left absent.
     */
    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        if (mClasses.containsKey(newClassName)) {
            throw new IllegalArgumentException("Class already exists: " + newClassName);
        }
        RealmObjectSchema schema = mClasses.remove(oldClassName);
        if (schema != null) {
            schema.mClassName = newClassName;
            mClasses.put(newClassName, schema);
        }
        return schema;
    }
}

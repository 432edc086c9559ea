// Stand-in for Realm (not served here): the in-memory storage behind Realm, RealmQuery and
// DynamicRealm. Not part of Realm's API.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One process-wide store shared by every RealmConfiguration: a table per RealmObject class, keyed by
 * the value of the field annotated with @PrimaryKey, in insertion order (an update keeps the row in
 * its place). Stored objects are detached deep copies that are never changed in place: writes
 * replace them, reads hand out copies. Objects without a primary key only live inside the object
 * that holds them (in a field or a RealmList).
 * <p>
 * Tests call {@link #clearAll()} between tests to start from an empty store.
 */
public final class RealmStore {

    static final Object LOCK = new Object();

    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> sTables = new HashMap<>();

    private static final Map<Class<?>, List<Field>> sFields = new ConcurrentHashMap<>();

    private RealmStore() {
    }

    /**
     * Drops every stored object of every class.
     */
    public static void clearAll() {
        synchronized (LOCK) {
            sTables = new HashMap<>();
        }
    }

    static LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = sTables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            sTables.put(clazz, table);
        }
        return table;
    }

    static Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables() {
        return sTables;
    }

    /**
     * A copy of the tables for rolling back a transaction; rows are shared since they never change.
     */
    static Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshot() {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : sTables.entrySet()) {
            copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
        }
        return copy;
    }

    static void restore(Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshot) {
        sTables = snapshot;
    }

    /**
     * The persisted fields of the class: declared fields up to RealmObject, minus static, transient
     * and @Ignore ones.
     */
    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = sFields.get(clazz);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        sFields.put(clazz, fields);
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /**
     * The @PrimaryKey field of the class, or null if it has none.
     */
    static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deep copy of a RealmObject: nested RealmObjects, RealmLists and Dates are copied, other values
     * (strings, numbers, booleans) are immutable and shared.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : persistedFields(object.getClass())) {
                field.set(copy, copyValue(field.get(object)));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName() + " (a public no-argument constructor is needed)", e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value);
        } else if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element));
            }
            return list;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /**
     * Whether two query results hold the same content: RealmObjects field by field, lists element
     * by element, other values by equals.
     */
    public static boolean sameContent(Object a, Object b) {
        if (a instanceof RealmObject && b != null && a.getClass() == b.getClass()) {
            for (Field field : persistedFields(a.getClass())) {
                if (!sameContent(get(field, a), get(field, b))) {
                    return false;
                }
            }
            return true;
        } else if (a instanceof List && b instanceof List) {
            List<?> first = (List<?>) a;
            List<?> second = (List<?>) b;
            if (first.size() != second.size()) {
                return false;
            }
            for (int i = 0; i < first.size(); i++) {
                if (!sameContent(first.get(i), second.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return Objects.equals(a, b);
    }
}

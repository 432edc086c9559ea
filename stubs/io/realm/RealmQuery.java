// Stand-in for Realm (not served here): a query over one class of the in-memory store. Fields are
// named as in the entity class ("mId") and read by reflection.
package io.realm;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND unless or() stands between them; AND binds tighter than OR, so
 * a.or().b.c matches a OR (b AND c). beginGroup()/endGroup() bracket conditions. A query with no
 * condition matches every object; as in Realm, a group with no condition and an or() with nothing
 * before it in its group throw. Strings compare exactly unless Case.INSENSITIVE, numbers by value, dates by
 * time; a null field value only equals null and is never greater or between. Without sort() the
 * order is the store's insertion order; sort() is stable and puts nulls first when ascending.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final Deque<Group> mGroups = new ArrayDeque<>();
    private final List<Comparator<Object>> mSorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
        mGroups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, value, v -> !Objects.equals(v, value));
    }

    /**
     * Substring match; a null value matches nothing.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return condition(fieldName, value, v -> {
            if (v == null || value == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) v).contains(value);
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return condition(fieldName, value, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return condition(fieldName, value, v -> v != null && compare(v, value) >= 0);
    }

    /**
     * Both ends inclusive.
     */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return condition(fieldName, from, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        mGroups.peek().add(group);
        mGroups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (mGroups.size() == 1) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        if (mGroups.pop().mBranches.get(0).isEmpty()) {
            throw new UnsupportedOperationException("Empty group");
        }
        return this;
    }

    public RealmQuery<E> or() {
        mGroups.peek().or();
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(mClass, fieldName);
        Comparator<Object> comparator = (a, b) -> compare(RealmStore.get(field, a), RealmStore.get(field, b));
        mSorts.add(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return this;
    }

    /**
     * Copies of the matching stored objects.
     */
    public RealmResults<E> findAll() {
        mRealm.checkOpen();
        if (mGroups.size() != 1) {
            throw new IllegalStateException("A group was opened with beginGroup() and not closed");
        }
        Group root = mGroups.peek();
        List<E> rows = new ArrayList<>();
        RealmResults<E> results = new RealmResults<>(mRealm);
        synchronized (RealmStore.LOCK) {
            for (RealmObject stored : RealmStore.table(mClass).values()) {
                if (root.test(stored)) {
                    rows.add(mClass.cast(stored));
                }
            }
            for (Comparator<Object> comparator : mSorts) {
                Collections.sort(rows, comparator);
            }
            for (E row : rows) {
                results.add(mRealm.readCopy(row));
            }
        }
        return results;
    }

    /**
     * A copy of the first matching object, or null.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value, Predicate<Object> test) {
        Field field = RealmStore.field(mClass, fieldName);
        Class<?> type = MethodType.methodType(field.getType()).wrap().returnType();
        boolean numbers = Number.class.isAssignableFrom(type) && value instanceof Number;
        if (value != null && !type.isInstance(value) && !numbers) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + field.getType().getSimpleName()
                    + " cannot be compared to a " + value.getClass().getSimpleName());
        }
        mGroups.peek().add(object -> test.test(RealmStore.get(field, object)));
        return this;
    }

    /**
     * Orders numbers by value, dates by time, strings and booleans naturally, null first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Double || a instanceof Float) || (b instanceof Double || b instanceof Float)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * A bracketed list of conditions: OR of branches, each an AND of conditions.
     */
    private static final class Group implements Predicate<Object> {
        private final List<List<Predicate<Object>>> mBranches = new ArrayList<>();

        Group() {
            mBranches.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            mBranches.get(mBranches.size() - 1).add(condition);
        }

        void or() {
            if (mBranches.get(mBranches.size() - 1).isEmpty()) {
                throw new UnsupportedOperationException("Missing left-hand side of OR");
            }
            mBranches.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            boolean hasCondition = false;
            for (List<Predicate<Object>> branch : mBranches) {
                if (branch.isEmpty()) {
                    continue;
                }
                hasCondition = true;
                boolean matches = true;
                for (Predicate<Object> condition : branch) {
                    if (!condition.test(object)) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    return true;
                }
            }
            return !hasCondition;
        }
    }
}

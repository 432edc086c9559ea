// Stand-in for Realm (not served here): a handle on the in-memory RealmStore. Writes are only
// allowed inside executeTransaction, which is atomic (rolled back on an exception) and holds the
// store's lock, so transactions of different threads run one after the other.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private boolean mInTransaction;
    private boolean mClosed;

    private Realm() {
    }

    /**
     * Nothing to set up for the in-memory store; kept for callers.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm();
    }

    /**
     * Drops everything stored (all configurations share the store).
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.clearAll();
        return true;
    }

    public void close() {
        mClosed = true;
    }

    void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores a copy of the object, replacing the stored object with the same primary key if there
     * is one. The class must have a @PrimaryKey field.
     *
     * @return a copy of what was stored
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Field primaryKey = RealmStore.primaryKey(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (RealmStore.LOCK) {
            E stored = RealmStore.copy(object);
            RealmStore.table(object.getClass()).put(RealmStore.get(primaryKey, stored), stored);
            return readCopy(stored);
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    /**
     * Runs the transaction under the store's lock. If it throws, the store is put back as it was
     * and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        synchronized (RealmStore.LOCK) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshot = RealmStore.snapshot();
            mInTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                RealmStore.restore(snapshot);
                throw e;
            } finally {
                mInTransaction = false;
            }
        }
    }

    /**
     * A detached copy of a stored row that can delete the row.
     */
    <E extends RealmObject> E readCopy(E stored) {
        E copy = RealmStore.copy(stored);
        copy.mRealm = this;
        copy.mStored = stored;
        return copy;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}

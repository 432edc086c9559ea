// Stand-in for Realm (not served here): base class of the stored entities. An instance read from a
// Realm is a detached copy that remembers the stored row it came from, so it can delete that row.
package io.realm;

import java.lang.reflect.Field;

public abstract class RealmObject {

    /** The Realm that returned this copy, null for an object not read from a Realm. */
    transient Realm mRealm;
    /** The stored row this copy was made from. */
    transient RealmObject mStored;

    public RealmObject() {
    }

    /**
     * Deletes the stored row this object was read from. Needs a write transaction.
     */
    public final void deleteFromRealm() {
        if (mRealm == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        mRealm.checkInTransaction();
        synchronized (RealmStore.LOCK) {
            Field primaryKey = RealmStore.primaryKey(mStored.getClass());
            Object key = RealmStore.get(primaryKey, mStored);
            if (RealmStore.table(mStored.getClass()).get(key) == mStored) {
                RealmStore.table(mStored.getClass()).remove(key);
            }
        }
    }
}

// Stand-in for Monarchy (not served here): Realm access that hands out detached copies, either once
// or as LiveData re-emitted after each write, over the in-memory Realm stand-in.
package com.zhuinden.monarchy;

import android.content.Context;

import androidx.lifecycle.LiveData;

import io.realm.Realm;
import io.realm.RealmStore;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes run one at a time. After each write made through runTransactionSync (by any Monarchy),
 * every LiveData from findAllCopiedWithChanges that has an active observer runs its query again
 * and posts the new list with postValue (delivered on the main looper) when it changed. A LiveData also runs its
 * query when it becomes active. As in Monarchy, a Query that returns null throws.
 */
public final class Monarchy {

    private static final Object LOCK = new Object();
    /** The LiveData that have active observers, in every Monarchy. */
    private static final Set<CopiedLiveData<?>> ACTIVE = new LinkedHashSet<>();

    private final RealmConfiguration mConfiguration;

    private Monarchy(RealmConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static void init(Context context) {
        Realm.init(context);
    }

    /**
     * Runs the transaction on the calling thread and returns once it is committed, then refreshes
     * the active LiveData.
     */
    public void runTransactionSync(Realm.Transaction transaction) {
        synchronized (LOCK) {
            Realm realm = Realm.getInstance(mConfiguration);
            try {
                realm.executeTransaction(transaction);
            } finally {
                realm.close();
            }
            for (CopiedLiveData<?> liveData : new ArrayList<>(ACTIVE)) {
                liveData.refresh();
            }
        }
    }

    /**
     * Runs the query once on the calling thread.
     */
    public <T extends RealmObject> List<T> fetchAllCopiedSync(Query<T> query) {
        synchronized (LOCK) {
            Realm realm = Realm.getInstance(mConfiguration);
            try {
                RealmQuery<T> realmQuery = query.createQuery(realm);
                return new ArrayList<>(realmQuery.findAll());
            } finally {
                realm.close();
            }
        }
    }

    public <T extends RealmObject> LiveData<List<T>> findAllCopiedWithChanges(Query<T> query) {
        return new CopiedLiveData<>(this, query);
    }

    public interface Query<T extends RealmObject> {
        RealmQuery<T> createQuery(Realm realm);
    }

    public static class Builder {
        private RealmConfiguration mConfiguration;

        public Builder() {
        }

        public Builder setRealmConfiguration(RealmConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public Monarchy build() {
            if (mConfiguration == null) {
                throw new IllegalStateException("A RealmConfiguration must be set");
            }
            return new Monarchy(mConfiguration);
        }
    }

    private static final class CopiedLiveData<T extends RealmObject> extends LiveData<List<T>> {
        private final Monarchy mMonarchy;
        private final Query<T> mQuery;

        CopiedLiveData(Monarchy monarchy, Query<T> query) {
            mMonarchy = monarchy;
            mQuery = query;
        }

        private List<T> mLast;

        /** Posts the query's result when it differs from the last one posted, as Realm notifies changes. */
        void refresh() {
            List<T> result = mMonarchy.fetchAllCopiedSync(mQuery);
            if (mLast == null || !RealmStore.sameContent(mLast, result)) {
                mLast = result;
                postValue(result);
            }
        }

        @Override
        protected void onActive() {
            synchronized (LOCK) {
                ACTIVE.add(this);
                refresh();
            }
        }

        @Override
        protected void onInactive() {
            synchronized (LOCK) {
                ACTIVE.remove(this);
            }
        }
    }
}

// Stand-in for Realm (not served here): the result of RealmQuery.findAll, a list of detached copies
// (see RealmObject) in query order.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm mRealm;

    RealmResults(Realm realm) {
        mRealm = realm;
    }

    /**
     * Deletes the stored rows of every object in the results, then empties the list. Needs a write
     * transaction.
     *
     * @return true if there was something to delete
     */
    public boolean deleteAllFromRealm() {
        mRealm.checkInTransaction();
        boolean deleted = !isEmpty();
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return deleted;
    }
}

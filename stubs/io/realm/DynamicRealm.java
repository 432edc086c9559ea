// Stand-in for Realm (not served here): the handle a RealmMigration receives. Its schema is built
// from the classes the in-memory store holds; delete(className) really empties that class.
package io.realm;

import java.util.Map;

public class DynamicRealm {

    private final RealmSchema mSchema;

    private DynamicRealm() {
        mSchema = new RealmSchema(RealmStore.tables().keySet());
    }

    public RealmSchema getSchema() {
        return mSchema;
    }

    /**
     * Deletes every stored object of the class with this simple name.
     */
    public void delete(String className) {
        synchronized (RealmStore.LOCK) {
            for (Map.Entry<Class<?>, ?> entry : RealmStore.tables().entrySet()) {
                if (entry.getKey().getSimpleName().equals(className)) {
                    RealmStore.table(entry.getKey()).clear();
                }
            }
        }
    }
}

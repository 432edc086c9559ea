// Stand-in for Realm (not served here): schema migration callback. The in-memory store never
// runs it (it has no files from an older version).
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

// Stand-in for Realm (not served here): thrown when a stored schema needs a migration. The
// in-memory store has no stored schema, so nothing throws it here; callers only catch it.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}

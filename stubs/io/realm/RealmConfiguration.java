// Stand-in for Realm (not served here): settings of a realm. All configurations share the single
// process-wide in-memory store (see RealmStore).
package io.realm;

public class RealmConfiguration {

    private final long mSchemaVersion;
    private final RealmMigration mMigration;

    private RealmConfiguration(long schemaVersion, RealmMigration migration) {
        mSchemaVersion = schemaVersion;
        mMigration = migration;
    }

    public long getSchemaVersion() {
        return mSchemaVersion;
    }

    public RealmMigration getMigration() {
        return mMigration;
    }

    public static class Builder {
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(mSchemaVersion, mMigration);
        }
    }
}

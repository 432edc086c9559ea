// Stand-in for Realm (not served here): string comparison mode of RealmQuery.contains.
package io.realm;

public enum Case {
    INSENSITIVE
}

// Stand-in for Realm's Sort enum (io.realm.Sort), under the name the app uses.
package io.realm;

public enum af {
    ASCENDING,
    DESCENDING
}

// Stand-in for Realm (not served here): a to-many field of an entity, a plain ArrayList here. Its
// elements are stored inside the owning object (deep-copied with it).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}

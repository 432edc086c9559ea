/*
 * Shared stateless query that Monarchy uses to fetch all EDT rows, with no filter or sort applied.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class EdtsQuery implements Monarchy.Query {

  public static final EdtsQuery instance = new EdtsQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(EDT.class);
  }

  private EdtsQuery() {

  }
}

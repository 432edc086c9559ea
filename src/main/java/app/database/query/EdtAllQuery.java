/*
 * Produces a query that returns every stored EDT, with no filter or sort, through a single shared
 * instance that Monarchy reuses across calls.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class EdtAllQuery implements Monarchy.Query {

  public static final EdtAllQuery instance = new EdtAllQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(EDT.class);
  }

  private EdtAllQuery() {

  }
}

/*
 * Gives Monarchy a query matching every Campus row, with no filter or order; the stateless class
 * is reached only through its static instance.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class CampusListQuery implements Monarchy.Query {

  public static final CampusListQuery instance = new CampusListQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(Campus.class);
  }

  private CampusListQuery() {

  }
}

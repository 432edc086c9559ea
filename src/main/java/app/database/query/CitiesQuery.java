/*
 * Hands Monarchy an unfiltered, unsorted query over all City rows through one shared instance,
 * because the query holds no per-call state.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.City;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class CitiesQuery implements Monarchy.Query {

  public static final CitiesQuery instance = new CitiesQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(City.class);
  }

  private CitiesQuery() {

  }
}

/*
 * Builds a Monarchy query over every City, sorted by name ascending, through one stateless shared
 * instance.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.City;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

public final class CitiesByNameQuery implements Monarchy.Query {

  public static final CitiesByNameQuery instance = new CitiesByNameQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    // The string must match the City field name, because Realm rejects an unknown field when it
    // builds the query.
    return realm.where(City.class).sort("mName", Sort.ASCENDING);
  }

  private CitiesByNameQuery() {

  }
}

/*
 * Offers Monarchy one shared query over all CrousRestaurant rows, with no filter or sort; the
 * private constructor leaves the static instance as the only one.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class RestaurantsQuery implements Monarchy.Query {

  public static final RestaurantsQuery instance = new RestaurantsQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(CrousRestaurant.class);
  }

  private RestaurantsQuery() {

  }
}

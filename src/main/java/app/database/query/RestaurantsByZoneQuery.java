/*
 * Selects CrousRestaurant rows whose mZone exactly equals the zone given to the constructor; each
 * zone needs its own instance, which is reused unchanged on every createQuery call.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class RestaurantsByZoneQuery implements Monarchy.Query {

  private final String zone;

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(CrousRestaurant.class)
        .equalTo("mZone", zone);
  }

  public RestaurantsByZoneQuery(final String zone) {
    this.zone = zone;
  }
}

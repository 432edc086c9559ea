/*
 * Per-item mapping step: apply passes each CrousRestaurant, with the stored Realm and
 * restaurantId, to DatabaseHelper.keepCrousRestaurantFavorite and returns the same object.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;

import io.realm.Realm;

import java9.util.function.Function;

public final class RestaurantSaveFunction implements Function<CrousRestaurant, CrousRestaurant> {

  private final Realm realm;

  /**
   * Fixed at construction, so every restaurant this function maps is passed along with the same
   * id.
   */
  private final long restaurantId;

  @Override
  public final CrousRestaurant apply(final CrousRestaurant restaurant) {
    DatabaseHelper.keepCrousRestaurantFavorite(realm, restaurantId, restaurant);
    return restaurant;
  }

  public RestaurantSaveFunction(final Realm realm, final long restaurantId) {
    this.realm = realm;
    this.restaurantId = restaurantId;
  }
}

/*
 * Supplies one shared Monarchy query over every stored Building, with no filter or sort; the
 * private constructor leaves the static instance as the only one.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class BuildingListQuery implements Monarchy.Query {

  public static final BuildingListQuery instance = new BuildingListQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(Building.class);
  }

  private BuildingListQuery() {

  }
}

/*
 * Builds a Realm query over all Building rows, unfiltered and unsorted, for Monarchy, through one
 * shared instance because the query holds no state.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.Building;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class BuildingsQuery implements Monarchy.Query {

  public static final BuildingsQuery instance = new BuildingsQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(Building.class);
  }

  private BuildingsQuery() {

  }
}

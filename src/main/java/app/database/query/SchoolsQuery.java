/*
 * Gives Monarchy a plain query over all School rows, with no filter or sort, through a single
 * instance because nothing varies between calls.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.School;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class SchoolsQuery implements Monarchy.Query {

  public static final SchoolsQuery instance = new SchoolsQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(School.class);
  }

  private SchoolsQuery() {

  }
}

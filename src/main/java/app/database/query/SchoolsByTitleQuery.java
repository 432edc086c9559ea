/*
 * Queries every School, ordered by mTitle ascending, through one stateless shared instance; the
 * field name is a string, so renaming that field breaks the query at runtime.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.School;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

public final class SchoolsByTitleQuery implements Monarchy.Query {

  public static final SchoolsByTitleQuery instance = new SchoolsByTitleQuery();

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(School.class).sort("mTitle", Sort.ASCENDING);
  }

  private SchoolsByTitleQuery() {

  }
}

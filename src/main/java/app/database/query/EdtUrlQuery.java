/*
 * Matches EDT rows by the exact mUrl value captured in the constructor, so callers build a new
 * query object for each URL rather than sharing one.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class EdtUrlQuery implements Monarchy.Query {

  private final String url;

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(EDT.class)
        .equalTo("mUrl", url);
  }

  public EdtUrlQuery(final String url) {
    this.url = url;
  }
}

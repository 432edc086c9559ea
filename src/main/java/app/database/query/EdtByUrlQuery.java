/*
 * Selects EDT rows whose mUrl equals the URL fixed at construction; each URL needs its own
 * instance, which reuses that URL on every createQuery call.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.zhuinden.monarchy.Monarchy;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class EdtByUrlQuery implements Monarchy.Query {

  private final String url;

  @Override
  public final RealmQuery createQuery(final Realm realm) {
    return realm.where(EDT.class)
        .equalTo("mUrl", url);
  }

  public EdtByUrlQuery(final String url) {
    this.url = url;
  }
}

/*
 * Upserts a single EDT when run as a Realm write transaction: a new primary key inserts a row, and
 * an existing one replaces that row's fields.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;

import io.realm.Realm;

public final class EdtUpsertTransaction implements Realm.Transaction {

  private final EDT edt;

  @Override
  public final void execute(final Realm realm) {
    realm.copyToRealmOrUpdate(edt);
  }

  public EdtUpsertTransaction(final EDT edt) {
    this.edt = edt;
  }
}

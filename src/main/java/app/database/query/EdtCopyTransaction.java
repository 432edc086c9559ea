/*
 * Realm transaction that inserts the given EDT or overwrites the stored row that shares its
 * primary key, so EDT must declare one.
 */
package app.database.query;

import com.tallaza.rennes1univtools.databases.entities.EDT;

import io.realm.Realm;

public final class EdtCopyTransaction implements Realm.Transaction {

  private final EDT edt;

  @Override
  public final void execute(final Realm realm) {
    realm.copyToRealmOrUpdate(edt);
  }

  public EdtCopyTransaction(final EDT edt) {
    this.edt = edt;
  }
}

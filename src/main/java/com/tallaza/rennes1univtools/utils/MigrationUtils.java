/*
 * Copies Izly credentials from the DataContainer store into IzlyRepository. It does so only when
 * the old store flags them as OK and holds a non-empty username and password, and the repository
 * holds neither. Once the copy reads back equal, it refreshes the balance and blanks the old
 * store.
 */
package com.tallaza.rennes1univtools.utils;

import com.tallaza.rennes1univtools.repositories.IzlyRepository;
import com.tallaza.rennes1univtools.utils.old.DataContainer;

public class MigrationUtils {

    public IzlyRepository mIzlyRepository;

    public MigrationUtils(IzlyRepository izlyRepository) {
        mIzlyRepository = izlyRepository;
    }

    public void migrateIzlyAccount() {
        // Any failed precondition returns without changing anything, so calls after a completed
        // migration do nothing.
        if (!DataContainer.INSTANCE.getIzlySetOK()
                || (mIzlyRepository.getIzlyUsername() != null && !mIzlyRepository.getIzlyUsername().isEmpty())
                || (mIzlyRepository.getIzlyPassword() != null && !mIzlyRepository.getIzlyPassword().isEmpty())
                || DataContainer.INSTANCE.getUsernameIzly() == null || DataContainer.INSTANCE.getUsernameIzly().isEmpty()
                || DataContainer.INSTANCE.getPasswordIzly() == null || DataContainer.INSTANCE.getPasswordIzly().isEmpty()) {
            return;
        }

        mIzlyRepository.setIzlyUsername(DataContainer.INSTANCE.getUsernameIzly());
        mIzlyRepository.setIzlyPassword(DataContainer.INSTANCE.getPasswordIzly());

        // The values are read back before the old copy is erased, so the credentials are never
        // left in neither place.
        if (mIzlyRepository.getIzlyUsername().equals(DataContainer.INSTANCE.getUsernameIzly())
            && mIzlyRepository.getIzlyPassword().equals(DataContainer.INSTANCE.getPasswordIzly())) {
            mIzlyRepository.refreshIzlySolde(true);

            // Emptying the old values also makes the emptiness check above stop every later call.
            DataContainer.INSTANCE.setIzlyUsername("");
            DataContainer.INSTANCE.setIzlyPassword("");
        }
    }
}

/*
 * Single enum instance that holds preference key names and reads and writes the Izly credentials
 * and the set-up flag through Paper's default book. Each accessor opens the book on every call, so
 * nothing is cached here.
 */
package com.tallaza.rennes1univtools.utils.old;

import io.paperdb.Paper;

public enum DataContainer {
    INSTANCE;

    public static final String EDT_NOTIFICATION_ENABLE = "EDT_NOTIFICATION_ENABLE";
    public static final String EDT_TIME_BEFORE_NOTIF = "EDT_TIME_BEFORE_NOTIF";
    public static final String EDT_UPDATE_ENABLE = "EDT_UPDATE_ENABLE";
    public static final String IZLY_NOTIFICATION_ENABLE = "IZLY_NOTIFICATION_ENABLE";
    public static final String IZLY_USERNAME = "IZLY_USERNAME";
    public static final String IZLY_PASSWORD = "IZLY_PASSWORD";
    public static final String IZLY_SOLDE_MIN = "IZLY_SOLDE_MIN";
    public static final String IZLY_SET_OK = "IZLY_SET_OK";
    public static final String IZLY_SOLDE = "IZLY_SOLDE";

    public boolean getIzlySetOK(){
        // Falls back to false when the flag has never been written.
        return Paper.book().read(IZLY_SET_OK, false);
    }

    public String getPasswordIzly(){
        // Unlike getIzlySetOK, no default is passed, so the result for a key never written comes
        // from Paper itself.
        return Paper.book().read(IZLY_PASSWORD);
    }

    public String getUsernameIzly(){
        return Paper.book().read(IZLY_USERNAME);
    }

    public void setIzlyPassword(String password){
        Paper.book().write(IZLY_PASSWORD, password);
    }

    public void setIzlyUsername(String username){
        Paper.book().write(IZLY_USERNAME, username);
    }
}

package com.tallaza.rennes1univtools;

import com.tallaza.rennes1univtools.utils.NetworkUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.StandInServer;
import standin.keystore.AndroidKeyStoreStandIn;

/**
 * What the host gives the app here: the stand-in server behind every remote address, and the
 * stand-in for the device's keystore.
 */
public final class StandInHost {

    private static StandInServer sServer;

    private StandInHost() {
    }

    public static synchronized void start() {
        if (sServer == null) {
            try {
                sServer = StandInServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(NetworkUtils.SERVER_PROPERTY, sServer.getAddress());
        }
        AndroidKeyStoreStandIn.register();
    }

    public static String address() {
        return sServer.getAddress();
    }
}

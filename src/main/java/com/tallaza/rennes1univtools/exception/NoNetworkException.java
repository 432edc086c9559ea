package com.tallaza.rennes1univtools.exception;

import java.io.IOException;

/**
 * Thrown by NetworkConnectivityInterceptor when no network is active. An IOException, so it reaches Retrofit's onFailure and the repositories' catch (IOException).
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("No network available");
    }
}

package com.tallaza.rennes1univtools.exception;

/**
 * A server answer reporting an error.
 */
public class ServerResponseError extends Exception {

    public ServerResponseError() {
        super();
    }
}

package com.tallaza.rennes1univtools.exception;

/**
 * A server answer with HTTP 403. Not a ServerResponseError subtype: GenericError shows it as "try again later".
 */
public class ServerResponseErrorForbidden extends Exception {

    public ServerResponseErrorForbidden() {
        super();
    }
}

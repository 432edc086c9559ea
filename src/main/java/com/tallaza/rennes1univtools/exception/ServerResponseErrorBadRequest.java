package com.tallaza.rennes1univtools.exception;

/**
 * A server answer with HTTP 400. Not a ServerResponseError subtype: GenericError shows it as "try again later".
 */
public class ServerResponseErrorBadRequest extends Exception {

    public ServerResponseErrorBadRequest() {
        super();
    }
}

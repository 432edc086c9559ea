package com.tallaza.rennes1univtools.exception;

/**
 * A server answer with HTTP 500. Not a ServerResponseError subtype: GenericError shows it as "try again later".
 */
public class ServerResponseErrorInternalError extends Exception {

    public ServerResponseErrorInternalError() {
        super();
    }
}

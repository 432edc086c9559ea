package com.tallaza.rennes1univtools.exception;

/**
 * A server answer with HTTP 504. Not a ServerResponseError subtype: GenericError shows it as "try again later".
 */
public class ServerResponseErrorGatewayTimeout extends Exception {

    public ServerResponseErrorGatewayTimeout() {
        super();
    }
}

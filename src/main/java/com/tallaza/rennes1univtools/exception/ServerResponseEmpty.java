package com.tallaza.rennes1univtools.exception;

/**
 * A server answer that can't be used: not 2xx, no body, or an empty list. The message is the response's description.
 */
public class ServerResponseEmpty extends Exception {

    public ServerResponseEmpty(String response) {
        super(response);
    }
}

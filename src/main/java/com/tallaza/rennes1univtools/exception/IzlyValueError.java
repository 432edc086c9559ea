package com.tallaza.rennes1univtools.exception;

/**
 * The Izly page holds no balance. The message is the page's body.
 */
public class IzlyValueError extends Exception {

    public IzlyValueError(String body) {
        super(body);
    }
}

package com.tallaza.rennes1univtools.exception;

/**
 * The location permission is not granted.
 */
public class GoogleMapsPositionNoPermissionError extends Exception {

    public GoogleMapsPositionNoPermissionError() {
        super();
    }
}

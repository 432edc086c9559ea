package com.tallaza.rennes1univtools.exception;

/**
 * The camera permission is not granted.
 */
public class QRCodeNoPermissionError extends Exception {

    public QRCodeNoPermissionError() {
        super();
    }
}

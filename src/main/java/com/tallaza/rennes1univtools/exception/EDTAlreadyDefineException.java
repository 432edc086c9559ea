package com.tallaza.rennes1univtools.exception;

/**
 * The timetable address is already stored.
 */
public class EDTAlreadyDefineException extends Exception {

    public EDTAlreadyDefineException() {
        super();
    }
}

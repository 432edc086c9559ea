/*
 * A checked exception for a failed itinerary request, optionally carrying its cause.
 */
package com.tallaza.rennes1univtools.exception;

/**
 * The itinerary request failed.
 */
public class GoogleMapsItineraryError extends Exception {

    public GoogleMapsItineraryError() {
        super();
    }

    public GoogleMapsItineraryError(Throwable cause) {
        super(cause);
    }
}

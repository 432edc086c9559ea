package com.tallaza.rennes1univtools.exception;

/**
 * The itinerary service found no route.
 */
public class GoogleMapsItineraryNotFound extends Exception {

    public GoogleMapsItineraryNotFound() {
        super();
    }
}

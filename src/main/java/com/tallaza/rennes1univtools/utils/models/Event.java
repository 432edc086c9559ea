package com.tallaza.rennes1univtools.utils.models;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is used to show an event only once for LiveData, handled with {@link androidx.lifecycle.Observer}
 */
public class Event<T> {

    /**
     * Read-only once built; the same content is returned whether or not the event was handled.
     */
    public final T content;
    public AtomicBoolean hasBeenHandled;

    /**
     * Builds an Event
     *
     * @param content the content of the notification
     */
    public Event(T content) {
        this.content = content;
        // Starts unhandled. AtomicBoolean lets a check-and-mark happen as one step.
        hasBeenHandled = new AtomicBoolean(false);
    }

}

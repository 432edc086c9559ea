/*
 * Lists the three loading states of an Izly account, each carrying a string that toString returns
 * and that equalsState compares against.
 */
package com.tallaza.rennes1univtools.repositories.models;

import androidx.annotation.NonNull;

public enum IzlyAccountState {

    LOADING("LOADING"),
    OK("OK"),
    KO("KO"),

    ;

    public final String state;

    IzlyAccountState(String state) {
        this.state = state;
    }

    public boolean equalsState(String otherName) {
        return state.equals(otherName);
    }

    @Override
    @NonNull
    public String toString() {
        return this.state;
    }

    /**
     * Compares through toString, which returns the other constant's state string, so a null
     * argument throws.
     */
    public boolean equalsState(IzlyAccountState izlyAccountState) {
        return this.state.equals(izlyAccountState.toString());
    }
}

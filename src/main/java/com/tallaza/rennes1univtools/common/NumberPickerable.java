/*
 * An item the wheel shows by name. Its id matches the selected item to its list position.
 */
package com.tallaza.rennes1univtools.common;

public interface NumberPickerable {
    long getId();
    String getName();
}

/*
 * Two-state enum whose only constants are PENDING and RECEIVED.
 */
package com.cymelix.permissionlivedata;

public enum Status {
    PENDING,
    RECEIVED
}

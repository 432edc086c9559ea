/*
 * Reports whether the app holds both the coarse and the fine location permission.
 */
package com.tallaza.rennes1univtools.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    public static final String[] GPS_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * A null context gives false, and so does holding only one of the two permissions.
     */
    public static boolean isPermissionsGPSAllowed(@Nullable final Context context) {
        return context != null
                && ContextCompat.checkSelfPermission(context, GPS_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, GPS_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
    }
}

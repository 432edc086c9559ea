/*
 * A single enum instance that logs through Crashlytics, and also serves as OkHttp's logging
 * interceptor logger, which sends each HTTP line to i. The static d, i, w and e methods each write
 * a breadcrumb tagged with the caller's file and method name. e and w also send the throwable as a
 * non-fatal exception unless shouldReportCrashlitycs excludes its type.
 */
package com.tallaza.rennes1univtools.utils;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.tallaza.rennes1univtools.exception.EDTAlreadyDefineException;
import com.tallaza.rennes1univtools.exception.GoogleMapsPositionNoPermissionError;
import com.tallaza.rennes1univtools.exception.NoNetworkException;
import com.google.android.gms.common.api.ResolvableApiException;

import app.util.Utils2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import okhttp3.logging.HttpLoggingInterceptor;

public enum Logutils implements HttpLoggingInterceptor.Logger {
    INSTANCE;

    @Override
    public void log(String message) {
        i(message);
    }

    public static void d(final String message) {
        Crashlytics.log(Log.DEBUG, generateTag(null), message);
    }

    /**
     * This overload always reports a new Exception built from the message, with no type filter.
     */
    public static void e(final String message) {
        Crashlytics.log(Log.ERROR, generateTag(null), message);

        Crashlytics.logException(new Exception(message));
    }

    /**
     * A null throwable skips the printout and the log line, but still passes the filter, since
     * null is an instance of nothing.
     */
    public static void e(final Throwable throwable) {
        String tag = generateTag(null);
       if (throwable != null) {
            throwable.printStackTrace();
            Crashlytics.log(Log.ERROR, tag, throwable.getMessage());
        }

       if (shouldReportCrashlitycs(throwable)) {
           Crashlytics.logException(throwable);
       }
    }

    public static void e(final String message, final Throwable throwable) {
        String tag = generateTag(null);
        if (throwable != null) {
            throwable.printStackTrace();
        }
        // The throwable's message and the given message are joined with no separator: "timeout"
        // and "load failed" give "timeoutload failed".
        Crashlytics.log(Log.ERROR, tag, (throwable != null ? throwable.getMessage() : " - ") + message);

        if (shouldReportCrashlitycs(throwable)) {
            Crashlytics.logException(throwable);
        }
    }

    public static String generateTag(String suffix) {
        // The fixed index assumes a fixed call depth, with each logging method calling this one
        // directly, so the same frame position lands on their caller. An extra wrapper level, such
        // as log calling i, shifts it by one.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        // For example, "MainActivity.java" and "onCreate" give "MainActivity.onCreate".
        String tag = getBaseFileName(caller.getFileName()) + "." + caller.getMethodName();
        // Every call in this class passes null, so no suffix is added.
        if (suffix != null && !TextUtils.isEmpty(suffix)) {
            tag = Utils2.concatThreeStringsPlain(tag, "", suffix);
        }

        return tag;
    }

    /**
     * Only the last extension is removed, so "A.b.java" becomes "A.b". A null or empty name, or
     * one without a dot, comes back unchanged.
     */
    public static String getBaseFileName(String name) {
        if (name != null && !TextUtils.isEmpty(name)) {
            if (name.contains(".")) {
                return name.substring(0, name.lastIndexOf("."));
            }
        }

        return name;
    }

    /**
     * Returns "" for a null throwable.
     */
    public static String getStackTraceText(Throwable e) {
        StringWriter stringWriter = new StringWriter ();
        PrintWriter printWriter = new PrintWriter( stringWriter);
        if (e != null) {
            e.printStackTrace( printWriter);
        }
        return stringWriter.toString();
    }

    public static void i(final String message) {
        Crashlytics.log(Log.INFO, generateTag(null), message);
    }

    /**
     * The listed types, and their subclasses because instanceof matches those too, stay as
     * breadcrumbs only and are never sent as non-fatal exceptions.
     */
    public static boolean shouldReportCrashlitycs(Throwable throwable) {
        return !(throwable instanceof NoNetworkException)
                && !(throwable instanceof ResolvableApiException)
                && !(throwable instanceof GoogleMapsPositionNoPermissionError)
                && !(throwable instanceof EDTAlreadyDefineException)
                && !(throwable instanceof MalformedURLException)
                && !(throwable instanceof UnknownHostException);
    }

    /**
     * Like e(String, Throwable) but at WARN level, and without printing the stack trace.
     */
    public static void w(final String message, final Throwable throwable) {
        Crashlytics.log(Log.WARN, generateTag(null), (throwable != null ? throwable.getMessage() : " - ") + message);

        if (shouldReportCrashlitycs(throwable)) {
            Crashlytics.logException(throwable);
        }
    }
}

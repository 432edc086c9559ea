package com.tallaza.rennes1univtools.utils.models;

import android.content.Context;

import androidx.annotation.StringRes;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.exception.EDTAlreadyDefineException;
import com.tallaza.rennes1univtools.exception.GoogleMapsItineraryError;
import com.tallaza.rennes1univtools.exception.GoogleMapsItineraryNotFound;
import com.tallaza.rennes1univtools.exception.GoogleMapsPositionNoPermissionError;
import com.tallaza.rennes1univtools.exception.IzlyValueError;
import com.tallaza.rennes1univtools.exception.NoNetworkException;
import com.tallaza.rennes1univtools.exception.QRCodeNoPermissionError;
import com.tallaza.rennes1univtools.exception.ServerResponseEmpty;
import com.tallaza.rennes1univtools.exception.ServerResponseError;
import com.tallaza.rennes1univtools.exception.ServerResponseErrorBadRequest;
import com.tallaza.rennes1univtools.exception.ServerResponseErrorForbidden;
import com.tallaza.rennes1univtools.exception.ServerResponseErrorGatewayTimeout;
import com.tallaza.rennes1univtools.exception.ServerResponseErrorInternalError;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.google.android.gms.common.api.ApiException;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

/**
 * This class handles error and return a user friendly error message which can be displayed
 */
public class GenericError {

    public String mAdditionalInformation;
    public Throwable mThrowable;

    /**
     * Builds an empty GenericError. It will log the throwable given.
     *
     * @param throwable throwable to log
     */
    public GenericError(Throwable throwable) {
        // Logging happens on every construction, so each error built is written once at warn level
        // with an empty message.
        this.mThrowable = throwable;
        this.mAdditionalInformation = "";

        // Log the error.
        Logutils.w(mAdditionalInformation, this.mThrowable);
    }

    /**
     * Builds a GenericError with a custom additional information and a throwable. It will log these information
     *
     * @param additionalInformation additional informations to give
     * @param throwable             throwable to log
     */
    public GenericError(String additionalInformation, Throwable throwable) {
        this.mThrowable = throwable;
        this.mAdditionalInformation = additionalInformation;

        // Log the error.
        Logutils.w(this.mAdditionalInformation, this.mThrowable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GenericError.class != o.getClass()) return false;
        GenericError that = (GenericError) o;
        // Two errors match when their messages are equal and their throwables have the exact same
        // class; the throwables' own messages and instances are ignored.
        return Objects.equals(mAdditionalInformation, that.mAdditionalInformation)
                && (mThrowable == null ? that.mThrowable == null : that.mThrowable != null && mThrowable.getClass().equals(that.mThrowable.getClass()));
    }

    /**
     * return a values-fr resource id which correspond to the value in values file
     *
     * @return the resource id
     */
    public @StringRes
    int getUiErrorMessage() {
        // -1 marks "no message"; getUiErrorMessageString turns it into an empty string.
        if (mThrowable == null) {
            return -1;
        }
        // Checks run in order and the first match wins. A throwable whose class extends a type
        // checked earlier gets that earlier message, so moving a check changes results.
        if (mThrowable instanceof EDTAlreadyDefineException) {
            return R.string.toast_error_EDT_already_exist;
        }
        // Both a custom offline signal and a failed DNS lookup show the same no-network message.
        if (mThrowable instanceof NoNetworkException || mThrowable instanceof UnknownHostException) {
            return R.string.dialog_error_noNetwork;
        }
        if (mThrowable instanceof ServerResponseError) {
            return R.string.dialog_error_server;
        }
        if (mThrowable instanceof MalformedURLException) {
            return R.string.dialog_error_malformedUrl;
        }
        if (mThrowable instanceof GoogleMapsItineraryNotFound) {
            return R.string.toast_GoogleMaps_NotFound;
        }
        if (mThrowable instanceof GoogleMapsItineraryError) {
            return R.string.toast_GoogleMaps_Error;
        }
        if (mThrowable instanceof IzlyValueError) {
            return R.string.toast_BlackMesa_Error;
        }
        if (mThrowable instanceof ApiException) {
            return R.string.toast_GoogleMaps_Api;
        }
        if (mThrowable instanceof GoogleMapsPositionNoPermissionError) {
            return R.string.toast_GoogleMaps_PositionNoPermission;
        }
        if (mThrowable instanceof QRCodeNoPermissionError) {
            return R.string.toast_QRCode_Permission;
        }
        if (mThrowable instanceof ServerResponseEmpty) {
            return R.string.dialog_error_server;
        }
        // Timeouts and these server failures are shown as temporary, asking the user to retry
        // later.
        if (mThrowable instanceof ServerResponseErrorForbidden
                || mThrowable instanceof ServerResponseErrorGatewayTimeout
                || mThrowable instanceof ServerResponseErrorInternalError
                || mThrowable instanceof ServerResponseErrorBadRequest
                || mThrowable instanceof SocketTimeoutException) {
            return R.string.dialog_error_try_again_later;
        }

        // Any throwable not listed above, including unrelated exceptions, falls back to the
        // generic unknown message.
        return R.string.dialog_error_unknown;
    }

    /**
     * Return the corresponding string to the errorId
     *
     * @param context context to get ressource if needed
     * @return a string representing an error code
     */
    public String getUiErrorMessageString(Context context) {
        // Returns "" only when there is no throwable; every non-null throwable maps to a resource.
        if (getUiErrorMessage() != -1)
            return context.getString(getUiErrorMessage());

        return "";
    }

}

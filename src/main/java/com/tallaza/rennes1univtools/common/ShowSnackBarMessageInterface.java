/*
 * Two callbacks: one takes a success message string, the other a GenericError.
 */
package com.tallaza.rennes1univtools.common;

import com.tallaza.rennes1univtools.utils.models.GenericError;

public interface ShowSnackBarMessageInterface {

    void showGoodMessage(String message);

    void showError(GenericError error);

}

// Stand-in for com.akexorcist.googledirection.DirectionCallback (not served here): receives the result of a direction request on the main thread.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {

    void onDirectionSuccess(Direction direction, String rawBody);

    /** The request could not be made. */
    void onDirectionFailure(Throwable t);
}

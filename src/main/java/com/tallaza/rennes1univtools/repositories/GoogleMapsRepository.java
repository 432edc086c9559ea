package com.tallaza.rennes1univtools.repositories;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.request.DirectionRequest;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.exception.GoogleMapsItineraryError;
import com.tallaza.rennes1univtools.exception.GoogleMapsItineraryNotFound;
import com.tallaza.rennes1univtools.exception.GoogleMapsPositionNoPermissionError;
import com.tallaza.rennes1univtools.utils.PermissionsUtils;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * @brief Google Maps Repository interact with the Google Maps API Services, to calculate a path between two points
 */

public class GoogleMapsRepository extends GenericErrorRepository {

    /**
     * The Application context
     */
    public Context mContext;

    /**
     * The result of a Itinerary calculation
     */
    public class ItinerayResult {
        /**
         * mPath is null while SEARCHING and when NOTFOUND; it holds points only when FOUNDED.
         */
        public Marker mMarkerItinerary;
        public ArrayList<LatLng> mPath;
        public ItineraryState mState;

        public ItinerayResult(Marker markerItinerary, ArrayList<LatLng> path, ItineraryState state) {
            mMarkerItinerary = markerItinerary;
            mPath = path;
            mState = state;
        }
    }

    /**
     * For one search, SEARCHING is posted first, then exactly one of FOUNDED or NOTFOUND once the
     * request returns.
     */
    public enum ItineraryState {
        SEARCHING,
        FOUNDED,
        NOTFOUND
    }

    /**
     * The building id for which an itinerary is asked
     */
    public MutableLiveData<Long> mAskForItinerary;
    /**
     * Executor service use in the Repository
     */
    public ExecutorService mExecutor;


    /**
     * Variable used to send itinerary results to listeners.
     */
    public MutableLiveData<ItinerayResult> mMutableLiveDataItineraryResult;


    public GoogleMapsRepository(ExecutorService executorService, Context context) {
        mContext = context;
        mExecutor = executorService;
        mMutableLiveDataItineraryResult = new MutableLiveData<>();
        mAskForItinerary = new MutableLiveData<>();
    }

    public void askForItineraryBuildingId(long buildingId) {
        // postValue lets any thread call this; if several ids are posted before the main thread
        // runs, observers see only the last one.
        mAskForItinerary.postValue(buildingId);
    }

    public MutableLiveData<Long> getAskForItineraryBuildingId() {
        return mAskForItinerary;
    }

    /**
     * @return LiveData<ItinerayResult> The ItinerayResult Point a LiveData<ItinerayResult> to subscribe for update's in your class.
     */
    public LiveData<ItinerayResult> onItineraryResult() {
        return mMutableLiveDataItineraryResult;
    }

    /**
     * @param myPosition The actually user position
     * @param marker     The marker to search an itinerary to
     * @brief Search Google Maps Itinerary between your position (param 1) and the marker (param 2)
     */
    public void searchForItinerary(final LatLng myPosition, final Marker marker) {
        // Check permissions
        if (PermissionsUtils.isPermissionsGPSAllowed(mContext)) {
            // SEARCHING is posted before the request starts so observers can show progress for
            // this marker.
            mMutableLiveDataItineraryResult.postValue(new ItinerayResult(marker, null, ItineraryState.SEARCHING));
            // Marker methods must be called on the main thread, so the position is read here
            // rather than inside the executor task.
            LatLng markerPosition = marker.getPosition();
            mExecutor.execute(() -> {
                DirectionRequest directionRequest = GoogleDirection.withServerKey(mContext.getString(R.string.google_api_key))
                        .from(myPosition).to(markerPosition);

                // Walking, French and metric settings are applied to every itinerary request.
                directionRequest.transportMode("walking");
                directionRequest.language("fr");
                directionRequest.unit("metric");

                directionRequest.execute(new DirectionCallback() {
                    @Override
                    public void onDirectionSuccess(Direction response, String rawBody) {
                        if (response.isOK()) {
                            // Only the first route and its first leg are used; with only a start
                            // and an end point, one leg covers the whole path.
                            Leg leg = response.getRouteList().get(0).getLegList().get(0);
                            mMutableLiveDataItineraryResult.postValue(new ItinerayResult(marker, leg.getDirectionPoint(), ItineraryState.FOUNDED));
                        } else {
                            // NOTFOUND is posted before the error so the itinerary state is
                            // resolved even if no one observes errors.
                            mMutableLiveDataItineraryResult.postValue(new ItinerayResult(marker, null, ItineraryState.NOTFOUND));
                            genericErrorPostValue(new GenericError(new StringBuilder("my pos ").append(myPosition.toString()).append(", destination").append(marker.toString()).append(rawBody).toString(), new GoogleMapsItineraryNotFound()));
                        }
                    }

                    @Override
                    public void onDirectionFailure(Throwable t) {
                        // The request itself failed (no answer): no itinerary for this marker.
                        mMutableLiveDataItineraryResult.postValue(new ItinerayResult(marker, null, ItineraryState.NOTFOUND));
                        genericErrorPostValue(new GenericError(new GoogleMapsItineraryError(t)));
                    }
                });

            });
        } else {
            // Without GPS permission no SEARCHING state is posted; only the error is sent.
            genericErrorPostValue(new GenericError(new GoogleMapsPositionNoPermissionError()));
        }
    }

}

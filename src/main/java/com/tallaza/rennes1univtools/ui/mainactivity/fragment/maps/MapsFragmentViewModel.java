package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.content.Context;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.cymelix.locationlivedata.LocationLiveData;
import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.repositories.BuildingRepository;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.GoogleMapsRepository;
import com.tallaza.rennes1univtools.utils.models.LiveDataThreadSafe;
import com.tallaza.rennes1univtools.utils.models.Orientation;
import com.tallaza.rennes1univtools.utils.models.RotationSensorMapsLiveData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * mMapEntityState and mMyPositionState are single mutable objects re-posted after each change, so
 * observers receive the same instance every time.
 */
public class MapsFragmentViewModel extends BaseViewModel {

	public LiveDataThreadSafe<MapEntityState> mMapEntityStateLiveData;
	public LiveData<Campus> mCampusLiveData;
	public LiveData<List<Building>> mBuildingLiveData;
	public MediatorLiveData<MyPositionState> mMyPositionStateLiveData;
	public MutableLiveData<Marker> mMarkerSelectedLiveData;

	public MapEntityState mMapEntityState;
	public MyPositionState mMyPositionState;
	public Context mContext;

	//Repositories
	public CampusRepository mCampusRepository;
	public BuildingRepository mBuildingRepository;
	public GoogleMapsRepository mGoogleMapsRepository;
	public ConfigRepository mConfigRepository;

	// Sensors Utils Class (GPS || Rotation)
	public LocationLiveData mLocationLiveData;
	public RotationSensorMapsLiveData mRotationSensorMapsLiveData;

	public MapsFragmentViewModel(Context context, CampusRepository campusRepository, BuildingRepository buildingRepository, ConfigRepository configRepository, GoogleMapsRepository googleMapsRepository) {
		this.mContext = context;
		this.mCampusRepository = campusRepository;
		this.mBuildingRepository = buildingRepository;
		this.mMapEntityState = new MapEntityState();
		this.mGoogleMapsRepository = googleMapsRepository;
		this.mConfigRepository = configRepository;
		this.mMyPositionState = new MyPositionState(new LatLng(0, 0), 0f);

		mMarkerSelectedLiveData = new MutableLiveData<>();
	}

	/**
	 * Return MapEntityState livedata
	 *
	 * @return mMapEntityStateLiveData
	 */
	public LiveDataThreadSafe<MapEntityState> getMapEntityState() {
		if (mMapEntityStateLiveData != null) {
			return mMapEntityStateLiveData;
		}
		mMapEntityStateLiveData = new LiveDataThreadSafe<>();
		updateCampus();
		return mMapEntityStateLiveData;
	}

	/**
	 * Returns MyPositionState livedata.
	 * Triggers the start of the location service.
	 *
	 * @param onErrorCallback event triggered when the service fails. The errors are described in the callback.
	 * @return MyPosition mLocationLiveData
	 */
	public LiveData<MyPositionState> getMyPositionStateLiveData(LocationLiveData.OnErrorCallback onErrorCallback) {
		// Each call replaces the location and rotation sources and restarts them with this
		// callback.
		createLocationLiveData(onErrorCallback);
		return mMyPositionStateLiveData;
	}

	/**
	 * Forces the update of the data in mLocationLiveData.
	 *
	 * @param onErrorCallback event triggered when the service fails. The errors are described in the callback.
	 */
	public void forceRequestLocation(LocationLiveData.OnErrorCallback onErrorCallback) {
		createLocationLiveData(onErrorCallback);
	}

	/**
	 * Update highlighted buildings on the map
	 *
	 * @param newList list that contains the buildings type to show
	 */
	public final void updateBuildingTypeList(List<String> newList) {
		// updateBuildingsList reads the campus id, so a campus must already be set.
		mMapEntityState.setBuildingTypesToShow(newList);
		mMapEntityStateLiveData.setValue(mMapEntityState);

		updateBuildingsList();
	}

	/**
	 * Returns the last PositionState used
	 *
	 * @return mMyPositionState
	 */
	@Nullable
	public MyPositionState getMyPositionState() {
		return mMyPositionState;
	}

	/**
	 * Used to update the itinerary marker
	 *
	 * @param markerItinerary marker concerned by the itinerary
	 * @param isUpdateBuilding if a building as been modified
	 */
	public void updateMarkerItinerary(@Nullable Marker markerItinerary, boolean isUpdateBuilding) {
		mMapEntityState.setMarkerItinerary(markerItinerary);
		mMapEntityStateLiveData.setValue(mMapEntityState);
		if (isUpdateBuilding) {
			updateBuildingsList();
		}
	}

	/**
	 * Updates the marker selected by the user
	 *
	 * @param markerSelected marker selected
	 * @param isUpdateBuilding if a building as been modified
	 * @return old marker watched
	 */
	@Nullable
	public Marker updateMarkerSelected(@Nullable Marker markerSelected, boolean isUpdateBuilding) {
		// The previous marker is read from mMarkerSelectedLiveData; only mMapEntityState is
		// written here.
		Marker oldMarker = null;
		if (mMarkerSelectedLiveData.getValue() != null) {
			oldMarker = mMarkerSelectedLiveData.getValue();
		}
		mMapEntityState.setMarkerSelected(markerSelected);
		mMapEntityStateLiveData.setValue(mMapEntityState);
		if (isUpdateBuilding) {
			updateBuildingsList();
		}
		return oldMarker;
	}

	public LiveData<GoogleMapsRepository.ItinerayResult> onItineraryResult() {
		return mGoogleMapsRepository.onItineraryResult();
	}

	public void searchForItinerary(Marker markerDestination) {
		if (mMapEntityState != null && mMyPositionState != null && mMyPositionState.getLatLngPosition() != null && markerDestination != null) {
			// Selection is set without a reload and the itinerary with one, so the building list
			// is re-queried once.
			updateMarkerSelected(markerDestination, false);
			updateMarkerItinerary(markerDestination, true);
			mGoogleMapsRepository.searchForItinerary(mMyPositionState.getLatLngPosition(), markerDestination);
		}
	}

	public LiveData<Long> getAskForItineraryBuildingId() {
		return mGoogleMapsRepository.getAskForItineraryBuildingId();
	}

	//===========================================================================
	// PRIVATE METHODS
	//===========================================================================

	/**
	 * Update building and launch livedata event
	 */
	public final void updateBuildingsList() {
		// Drops the source for the previous campus and filter first, so its results stop arriving.
		if (mBuildingLiveData != null) {
			mMapEntityStateLiveData.removeSource(mBuildingLiveData);
		}
		mBuildingLiveData = mBuildingRepository.getBuildingsByCampusIdAndBuildingType(mMapEntityState.getCampus().getId(), mMapEntityState.getBuildingTypesToShow());
		mMapEntityStateLiveData.addSource(mBuildingLiveData, liveDataBuildings -> {
			// Copied, so the state does not share the list emitted by the repository.
			List<Building> newList = new ArrayList<>(liveDataBuildings);
			mMapEntityState.setBuildingList(newList);
			mMapEntityStateLiveData.setValue(mMapEntityState);
		});
	}

	/**
	 * Update campus and launch livedata event
	 */
	public final void updateCampus() {
		if (mCampusLiveData != null) {
			mMapEntityStateLiveData.removeSource(mCampusLiveData);
		}
		mCampusLiveData = mCampusRepository.getSelectedCampus();
		mMapEntityStateLiveData.addSource(mCampusLiveData, liveDataCampus -> {
			// Only a change of campus id rebuilds the buildings. Repeated emissions of the same
			// campus are ignored.
			if (mMapEntityState.getCampus() == null || mMapEntityState.getCampus().getId() != liveDataCampus.getId()) {
				mMapEntityState.setCampus(liveDataCampus);
				mMapEntityStateLiveData.setValue(mMapEntityState);
				updateBuildingsList();
			}
		});
	}

	/**
	 * Creates the sensors that gather data: Rotation & Location
	 *
	 * @param onErrorCallback event triggered when the service fails. The errors are described in the callback
	 */
	public final void createLocationLiveData(LocationLiveData.OnErrorCallback onErrorCallback) {
		// The mediator is created once, so existing observers keep receiving positions. Old
		// sources are removed before new ones are added, so exactly one location source and one
		// rotation source feed it.
		if (mMyPositionStateLiveData == null) {
			mMyPositionStateLiveData = new MediatorLiveData<>();
		}

		// LOCATION
		if (mLocationLiveData != null) {
			mMyPositionStateLiveData.removeSource(mLocationLiveData);
		}
		// Create new Live Data for listening when the position change
		//TODO better set minDistance for refresh ?
		mLocationLiveData = LocationLiveData.create(mContext, 500, 100, 100, 10, 10000, 10000, 10, onErrorCallback);
		mMyPositionStateLiveData.addSource(mLocationLiveData, location -> {
			mMyPositionState.setLatLngPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			mMyPositionStateLiveData.setValue(mMyPositionState);
		});

		// ROTATION
		if (mRotationSensorMapsLiveData != null) {
			mMyPositionStateLiveData.removeSource(mRotationSensorMapsLiveData);
		}
		// Rotation updates at SENSOR_DELAY_UI rate.
		mRotationSensorMapsLiveData = new RotationSensorMapsLiveData(mContext, SensorManager.SENSOR_DELAY_UI, 0.8f);
		mMyPositionStateLiveData.addSource(mRotationSensorMapsLiveData, (Orientation orientation) -> {
			mMyPositionState.setRotation(orientation.getDegree());
			mMyPositionStateLiveData.setValue(mMyPositionState);
		});
	}

	/**
	 * Indicates that this is the first launch of the application
	 *
	 * @return isFirstLaunch
	 */
	public boolean isFirstLaunchMain() {
		return mConfigRepository.getIsFirstLaunchMain();
	}

	/**
	 * Indicates if the user is on itinerary mode
	 *
	 * @return boolean
	 */
	public boolean isItineraryModeView() {
		// False while no state exists.
		return mMapEntityState != null && mMapEntityState.isItineraryMode();
	}

	/**
	 * Toggles this point type on the map
	 *
	 * @param point POI name (Office, Restaurant)
	 * @return boolean if the point type was added
	 */
	public boolean onShowMapEntityChanged(String point) {
		boolean isOn;
		// This is the list held by mMapEntityState, changed in place and then re-posted. Toggles:
		// a present type is removed and an absent one is added.
		List<String> pointList = mMapEntityState.getBuildingTypesToShow();

		if (!pointList.contains(point)) {
			pointList.add(point);
			isOn = true;
		} else {
			pointList.remove(point);
			isOn = false;
		}
		updateBuildingTypeList(pointList);
		return isOn;
	}

	//===========================================================================
	// Inherent Base methods
	//===========================================================================

	@Override
	public List<GenericErrorRepository> getAllNetworksRepositories() {
		return Arrays.asList(mGoogleMapsRepository, mCampusRepository, mBuildingRepository, mConfigRepository);
	}
}

/*
 * Draws a campus's buildings as markers on a Google map and handles map clicks, marker clicks,
 * camera moves and camera tracking during an itinerary, while MapsFragmentViewModel holds the
 * selected and itinerary markers. onCreateView binds the centre button. setupGoogleMap must then
 * run to store the map, create the marker list and register the listeners before
 * onBuildingListChanged, getMarkerFromBuildingId or the camera methods touch the map. Each
 * MapEntityState update is compared with mCurrentMarkerList by building id, read from the Building
 * stored as each marker's tag. Clicks move the view model's selection and swap marker icons
 * between their selected and unselected forms.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.PermissionsUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.logicbeanzs.uberpolylineanimation.MapAnimator;

import java.util.ArrayList;
import java.util.List;

public class MapsFragmentGoogleMapsProvider implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

	public Context mContext;
	public GoogleMap mGoogleMap;
	public InfoWindowManager mInfoWindowManager;

	@Nullable
	public Marker mCurrentPositionMarker;
	/**
	 * Markers now on the map, one per building from the last list; onBuildingListChanged replaces
	 * the whole list at its end.
	 */
	public List<Marker> mCurrentMarkerList;
	/**
	 * Last info window opened by onMarkerClick; it is hidden on a map click, on unselect, and when
	 * its marker's building leaves the list.
	 */
	public InfoWindow mInfoWindow;
	public Campus mCurrentCampus;

	public MapsFragmentViewModel mViewModel;

	@BindView(R.id.mapFragmentCenterGoogleMapsBtn) public Button mButtonCenterViewToCampus;

	public MapsFragmentGoogleMapsProvider(Context context, MapsFragmentViewModel mapsFragmentViewModel) {
		this.mContext = context;
		this.mViewModel = mapsFragmentViewModel;
	}

	public void onCreateView(View view) {
		ButterKnife.bind(this, view);
		// Moves the camera back to the campus at its minimum zoom; does nothing while
		// mCurrentCampus is null.
		mButtonCenterViewToCampus.setOnClickListener(v -> {
			if (mCurrentCampus != null) {
				animateCameraTo(mCurrentCampus.getPosition());
			}
		});
	}

	public void setupGoogleMap(GoogleMap googleMap, InfoWindowManager infoWindowManager) {
		// Must exist before onBuildingListChanged and getMarkerFromBuildingId, which iterate this
		// list.
		mCurrentMarkerList = new ArrayList<>();
		this.mInfoWindowManager = infoWindowManager;
		this.mGoogleMap = googleMap;
		this.mGoogleMap.setOnMarkerClickListener(this);
		this.mGoogleMap.setBuildingsEnabled(true);
		// Map clicks and camera moves are registered on the info window manager, not on the map
		// itself.
		this.mInfoWindowManager.setOnMapClickListener(this);
		this.mGoogleMap.setIndoorEnabled(true);

		if (PermissionsUtils.isPermissionsGPSAllowed(mContext)) {
			this.mGoogleMap.setMyLocationEnabled(true);
		} else {
			Logutils.i("GPS Permissions Not allowed");
		}
		this.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

		this.mInfoWindowManager.setOnCameraMoveListener(() -> {
			// In itinerary mode the centre button stays hidden whatever the distance.
			if (!mViewModel.isItineraryModeView()) {
				LatLng cameraGPSPos = mGoogleMap.getCameraPosition().target;
				boolean isCameraFarFromCampus = false;
				if (mCurrentCampus != null) {
					LatLng campusGPSPos = mCurrentCampus.getPosition();
					// Haversine distance between the camera and the campus, in meters
					double latDistance = Math.toRadians(campusGPSPos.latitude - cameraGPSPos.latitude);
					double lonDistance = Math.toRadians(campusGPSPos.longitude - cameraGPSPos.longitude);
					double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
							+ Math.cos(Math.toRadians(cameraGPSPos.latitude)) * Math.cos(Math.toRadians(campusGPSPos.latitude))
							* Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
					// Example: a camera 0.01 degree of latitude away at the same longitude gives
					// latDistance of about 1.745e-4 rad, so a is about 7.6e-9 and the distance is
					// about 1112 m, below 1500, which hides the button.
					double distance = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2 * 6371 * 1000;
					double height = 0.0;
					// height is 0, so this leaves distance unchanged.
					distance = Math.sqrt(Math.pow(distance, 2) + Math.pow(height, 2));
					//IF Distance less than 1.5Km don't do nothing
					isCameraFarFromCampus = distance >= 1500.0;//1.5km
				}

				if (isCameraFarFromCampus) {
					mButtonCenterViewToCampus.setVisibility(View.VISIBLE);
				} else {
					mButtonCenterViewToCampus.setVisibility(View.GONE);
				}
			} else {
				mButtonCenterViewToCampus.setVisibility(View.GONE);
			}
		});
	}

	public void onBuildingListChanged(MapEntityState mapEntityState) {
		Marker markerSelected = mapEntityState.getMarkerSelected();
		Marker markerItinerary = mapEntityState.getMarkerItinerary();
		List<Building> newBuildingList = mapEntityState.getBuildingList();
		if (mGoogleMap != null) {
			List<Marker> newMarkersList = new ArrayList<>();
			// Each old marker is kept, replaced or removed, depending on whether its building id
			// is still in the new list and whether that Building compares equal.
			for (Marker markerOld : mCurrentMarkerList) {
				Building oldBuilding = (Building) markerOld.getTag();

				boolean toDeleteOldMarker = true;
				for (Building newBuilding : newBuildingList) {
					if (oldBuilding != null && oldBuilding.getId() == newBuilding.getId()) {
						toDeleteOldMarker = false;
						if (!oldBuilding.equals(newBuilding)) { //Building have some changes (but not ID)
							boolean isMarkerClickedChange = markerSelected != null && (markerOld.getId().equals(markerSelected.getId()));
							// A changed building gets a fresh marker that keeps the selected icon
							// if the old marker was the selected one.
							Marker newMarker = createMarkerFromBuilding(newBuilding, isMarkerClickedChange);
							// While an itinerary marker exists, rebuilt markers are hidden; only
							// the one replacing the itinerary marker is shown again below.
							if (markerItinerary != null) {
								newMarker.setVisible(false);
							} else {
								newMarker.setVisible(true);
							}
							newMarkersList.add(newMarker);
							if (markerSelected != null && (markerOld.getId().equals(markerSelected.getId()))) {
								// Passing false moves the view model's selection to the new marker
								// without calling updateBuildingsList.
								mViewModel.updateMarkerSelected(newMarker, false);
							}
							if (markerItinerary != null && (markerOld.getId().equals(markerItinerary.getId()))) {
								newMarker.setVisible(true);
								mViewModel.updateMarkerItinerary(newMarker, false);
							}
							// The old marker is removed only after its replacement exists and the
							// view model points at it.
							markerOld.remove();
						} else { //same Building (no changes)
							if (markerItinerary != null) {
								markerOld.setVisible(false);
							} else {
								markerOld.setVisible(true);
							}
							newMarkersList.add(markerOld);
						}
					}
				}
				if (toDeleteOldMarker) {
					// Removing the selected marker also closes its info window and clears the
					// selection.
					if (markerSelected != null && markerOld.getId().equals(markerSelected.getId())) {
						if (mInfoWindow != null) {
							mInfoWindowManager.hide(mInfoWindow);
						}
						mViewModel.updateMarkerSelected(null, false);
					}
					markerOld.remove(); //remove Marker from GoogleMaps
				}
			}

			// Second pass adds markers for buildings that have none yet; these are created
			// unselected and their visibility is not set here.
			for (Building newBuilding : newBuildingList) {
				boolean isNewBuildingMarker = true;
				for (Marker marker : newMarkersList) {
					Building buildingMarker = (Building) marker.getTag();
					if (buildingMarker != null && buildingMarker.getId() == newBuilding.getId()) {
						isNewBuildingMarker = false;
						break;
					}
				}
				if (isNewBuildingMarker) {
					Marker newMarker = createMarkerFromBuilding(newBuilding, false);
					newMarkersList.add(newMarker);
				}
			}
			mCurrentMarkerList = newMarkersList;
		}
	}

	/**
	 * Linear scan that returns the first marker whose tagged Building has this id, or null when
	 * none matches.
	 */
	@Nullable
	public Marker getMarkerFromBuildingId(long buildingId) {
		for (Marker m : mCurrentMarkerList) {
			if (m.getTag() != null && ((Building) m.getTag()).getId() == buildingId) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Adds the marker to the map and tags it with its Building, which every id lookup and icon
	 * swap in this class reads back through getTag.
	 */
	public final Marker createMarkerFromBuilding(Building building, boolean isSelectedMarker) {
		MarkerOptions markerOption = new MarkerOptions()
				.position(building.getPosition())
				.title(building.getName())
				.snippet(building.getDescription())
				.icon(building.getMarkerIcon(isSelectedMarker));
		Marker createdMarker = mGoogleMap.addMarker(markerOption);
		createdMarker.setTag(building);
		return createdMarker;
	}

	/**
	 * Called when the GoogleMaps camera need to move to a position.
	 *
	 * @param latLng position
	 */
	public final void animateCameraTo(LatLng latLng) {
		// Keeps the current bearing and tilt and uses the campus minimum zoom; with no campus the
		// camera does not move.
		if (mCurrentCampus != null) {
			animateCameraTo(latLng, mCurrentCampus.getMinZoom(), mGoogleMap.getCameraPosition().bearing, mGoogleMap.getCameraPosition().tilt);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (mInfoWindow != null) {
			mInfoWindowManager.hide(mInfoWindow);
		}
		// Passing true also reloads the building list; the previous selection returned here gets
		// its unselected icon back.
		Marker oldMarkerClicked = mViewModel.updateMarkerSelected(null, true);
		unselectMarker(oldMarkerClicked);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The view model returns the previous selection so its icon is reset before this marker
		// gets the selected icon.
		Marker oldMarkerClicked = mViewModel.updateMarkerSelected(marker, true);
		unselectMarker(oldMarkerClicked);

		if (marker != null) {

			Building building = (Building) marker.getTag();
			if (building != null) {
				marker.setIcon(building.getMarkerIcon(true));
			}

			int infoWindowOffsetX = (int) mContext.getResources().getDimension(R.dimen.map_provider_infoWindow_offsetX);
			int infoWindowOffsetY = (int) mContext.getResources().getDimension(R.dimen.map_provider_infoWindow_offsetY);
			InfoWindow.MarkerSpecification markerSpec = new InfoWindow.MarkerSpecification(infoWindowOffsetX, infoWindowOffsetY);
			// Both false, so the window sits at the dimension offsets instead of being centred on
			// the marker.
			markerSpec.setCenterByX(false);
			markerSpec.setCenterByY(false);

			//noinspection ConstantConditions,ConstantConditions
			long buildingId = ((Building) marker.getTag()).getId();

			InfoWindowMarkerMapFragment infoWindowMarkerMapFragment = new InfoWindowMarkerMapFragment();
			Bundle bundle = new Bundle();
			// The info window fragment receives only the building id, under this key.
			bundle.putLong("BUNDLE_BUILDING_ID", buildingId);
			infoWindowMarkerMapFragment.setArguments(bundle);

			mInfoWindow = new InfoWindow(marker, markerSpec, infoWindowMarkerMapFragment);
			mInfoWindowManager.toggle(mInfoWindow);
			animateCameraTo(marker.getPosition());
		}
		// Returning true consumes the click, so the map skips its default marker behaviour of
		// showing its own info window and moving the camera.
		return true;
	}

	public final void unselectMarker(@Nullable Marker oldMarker) {
		if (oldMarker != null) {

			// Our info window is hidden only when the map reports the old marker's window as
			// shown.
			if (oldMarker.isInfoWindowShown() && mInfoWindow != null) {
				mInfoWindowManager.hide(mInfoWindow);
			}

			if (oldMarker.getTag() != null) {
				oldMarker.setIcon(((Building) oldMarker.getTag()).getMarkerIcon(false));
			} else {
				Logutils.e("changeMarkerClick - OldMarker.getTag is null !!");
			}
		}
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds this provider, so the
	 * runnable runs on that thread.
	 */
	public Handler mHandlerItineraryRepositionView = new Handler();
	/**
	 * Moves the camera to the user's position at tilt 45 and then posts itself again 20000 ms
	 * later; onItineraryEnd's removeCallbacks is what ends the loop.
	 */
	public Runnable mItineraryRepositionView = new Runnable() {
		@Override
		public void run() {
			try {

				if (mViewModel != null && mViewModel.getMyPositionState() != null && mCurrentCampus != null) {
					animateCameraTo(mViewModel.getMyPositionState().getLatLngPosition(), mCurrentCampus.getMinZoom(), mGoogleMap.getCameraPosition().bearing, 45);
				}
			} finally {
				// 100% guarantee that this always happens, even if
				// your update method throws an exception
				mHandlerItineraryRepositionView.postDelayed(mItineraryRepositionView, 20000);
			}
		}
	};

	/**
	 * Animate the GoogleMaps camera (zoom and move)
	 *
	 * @param latLng  position to camera
	 * @param zoom    zoom level
	 * @param bearing bearing camera value
	 * @param tilt    tilt camera value
	 */
	public final void animateCameraTo(LatLng latLng, float zoom, float bearing, float tilt) {
		if (mGoogleMap == null) {
			return;
		}
		// The builder starts from the current camera position, then all four values are
		// overridden.
		CameraPosition cameraPosition = (new CameraPosition.Builder(mGoogleMap.getCameraPosition()))
				.target(latLng)
				.zoom(zoom)
				.bearing(bearing)
				.tilt(tilt)
				.build();
		// Scrolling is off while the camera moves; onFinish turns scrolling back on, and onCancel
		// turns every gesture back on.
		mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
			@Override
			public void onFinish() {
				mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
			}

			@Override
			public void onCancel() {
				mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
			}
		});
	}

	public void onItineraryEnd() {
		final MapAnimator animator = MapAnimator.getInstance();
		// The animator gets a two-point route at one coordinate before the reposition loop is
		// stopped and the camera returns to the campus.
		List<LatLng> routePoints = new ArrayList<>();
		routePoints.add(new LatLng(0, 0));
		routePoints.add(new LatLng(0, 0));
		animator.animateRoute(mGoogleMap, routePoints);
		mHandlerItineraryRepositionView.removeCallbacks(mItineraryRepositionView);
		// This dereferences mCurrentCampus directly, so it must be set before the itinerary ends.
		animateCameraTo(mCurrentCampus.getPosition());
	}
}

/*
 * Shows a campus map where the user can toggle categories of map entities, search a building,
 * follow an itinerary and see their own position. onCreateView wires the buttons, the search field
 * and the stop-itinerary button to the view model and creates the provider object that owns the
 * map state. onMapReady hands the map to that provider and subscribes to the view model's entity
 * state, itinerary results and itinerary requests. onResume follows the user's position once the
 * location permission is granted. The fragment reads and writes provider fields directly (map,
 * current campus, position marker, info window), so both sides share that state.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.cymelix.locationlivedata.LocationLiveData;
import com.cymelix.permissionlivedata.PermissionLiveData;
import com.cymelix.permissionlivedata.Status;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseFragment;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.repositories.GoogleMapsRepository;
import com.tallaza.rennes1univtools.ui.view.ClearableAutoCompleteTextView;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.PermissionsUtils;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.logicbeanzs.uberpolylineanimation.MapAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displaying the Google Maps map.
 */
public class MapsFragment extends BaseFragment<MapsFragmentViewModel> implements OnMapReadyCallback {
    /**
     * Request code for the location-settings dialog started in the location error callback;
     * onActivityResult compares against it to recognise the dialog's answer.
     */
    static final int GPS_RESOLUTION_ERROR = 6000;
    @BindView(R.id.linear_layout_fabs_container)
    public LinearLayoutCompat mLinearLayoutFabsContainer;
    @BindView(R.id.fab_change_visibility_map_entity)
    public FloatingActionButton mFabChangeVisibilityMapEntity;
    @BindView(R.id.fab_visibility_map_entity_building)
    public FloatingActionButton mFabVisibilityMapEntityBuilding;
    @BindView(R.id.fab_visibility_map_entity_transport)
    public FloatingActionButton mFabVisibilityMapEntityTransport;
    @BindView(R.id.fab_visibility_map_entity_car_park)
    public FloatingActionButton mFabVisibilityMapEntityCarPark;
    @BindView(R.id.fab_visibility_map_entity_restaurant)
    public FloatingActionButton mFabVisibilityMapEntityRestaurant;
    @BindView(R.id.fab_visibility_map_entity_library)
    public FloatingActionButton mFabVisibilityMapEntityLibrary;
    /**
     * The five category buttons, filled in onCreateView; the menu toggle animates all of them with
     * one animation.
     */
    public List<FloatingActionButton> mFloatingActionButtonList;
    /**
     * Whether the category menu is shown; it starts false in onCreateView and flips after each
     * toggle, so the next click loads the opposite animation.
     */
    public boolean mFabVisible;

    /**
     * Holds the map, current campus, position marker and info window that this fragment reads and
     * updates.
     */
    public MapsFragmentGoogleMapsProvider mMapsFragmentGoogleMapsProvider;

    public MapInfoWindowFragment mapFragment;
    /**
     * Set when the user cancels the location-settings dialog; the error callback then stops
     * opening that dialog.
     */
    public boolean mDisableLocationEnableAsker = false;
    /**
     * Set once the GPS permission request has been launched from onResume, so that request is made
     * at most once per fragment instance.
     */
    public boolean mDisableGPSPermissionsAsker = false;
    @BindView(R.id.button_stop_itinerary)
    public Button mButtonStopItinerary;
    /**
     * Created in onCreateView and passed to every view model location request, so a resolvable
     * error opens the settings dialog.
     */
    public LocationLiveData.OnErrorCallback mOnErrorLocationLiveDataCallback;
    @BindView(R.id.search_building_view)
    public ClearableAutoCompleteTextView mSearchBuildingView;
    /**
     * Its items and tempItems lists are replaced on each entity-state emission in onMapReady;
     * search clicks index into items by position.
     */
    public SearchBuildingViewAdapter mSearchBuildingViewAdapter;

    @Override
    public Class<MapsFragmentViewModel> getViewModelClass() {
        return MapsFragmentViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return 2131558444;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_RESOLUTION_ERROR) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    //Location settings accepted => force update location
                    if (data != null) {
                        LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
                        if (states != null) {
                            if (states.isLocationUsable()) {
                                mViewModel.forceRequestLocation(mOnErrorLocationLiveDataCallback);
                            }
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // From now on the error callback skips the dialog, so the user is not asked
                    // again after refusing.
                    mDisableLocationEnableAsker = true;
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The map child fragment is found by id; getMapAsync later calls onMapReady on this
        // fragment.
        mapFragment = (MapInfoWindowFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mFabVisible = false;
        mFloatingActionButtonList = new ArrayList<>();
        // Each button sends its type string to the view model. onMapReady queries the same strings
        // to tint the buttons, so both sets must match.
        mFabVisibilityMapEntityBuilding.setOnClickListener(v -> mViewModel.onShowMapEntityChanged("BUILDING"));
        mFabVisibilityMapEntityTransport.setOnClickListener(v -> mViewModel.onShowMapEntityChanged("TRANSPORT"));
        mFabVisibilityMapEntityCarPark.setOnClickListener(v -> mViewModel.onShowMapEntityChanged("CARPARK"));
        mFabVisibilityMapEntityRestaurant.setOnClickListener(v -> mViewModel.onShowMapEntityChanged("RESTAURANT"));
        mFabVisibilityMapEntityLibrary.setOnClickListener(v -> mViewModel.onShowMapEntityChanged("LIBRARY"));
        // Order of the list only affects the order in which animations start; all five get the
        // same animation.
        mFloatingActionButtonList.add(mFabVisibilityMapEntityBuilding);
        mFloatingActionButtonList.add(mFabVisibilityMapEntityTransport);
        mFloatingActionButtonList.add(mFabVisibilityMapEntityCarPark);
        mFloatingActionButtonList.add(mFabVisibilityMapEntityRestaurant);
        mFloatingActionButtonList.add(mFabVisibilityMapEntityLibrary);

        // Example: first click, mFabVisible is false, so the show animation starts on all five
        // buttons and the flag becomes true; the second click loads the hide animation.
        mFabChangeVisibilityMapEntity.setOnClickListener(v -> {
            Animation fabAnimation;
            if (mFabVisible) {
                fabAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_menu_hide);
            } else {
                fabAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_menu_show);
            }

            for (FloatingActionButton floatingActionButton : mFloatingActionButtonList) {
                floatingActionButton.startAnimation(fabAnimation);
            }

            mFabVisible = !mFabVisible;
        });
        // The provider is built from the context and view model before its onCreateView and before
        // the listeners below, which all reference it.
        mMapsFragmentGoogleMapsProvider = new MapsFragmentGoogleMapsProvider(getContext(), mViewModel);
        // Passed to each location request; the answer to the dialog it opens is handled in
        // onActivityResult.
        mOnErrorLocationLiveDataCallback = new LocationLiveData.OnErrorCallback() {
            @Override
            public void onLocationError(Exception error) {
                // Location is off: asks to turn it on, unless the user refused before; the answer
                // comes back to onActivityResult.
                if (error instanceof ResolvableApiException && !mDisableLocationEnableAsker) {
                    try {
                        startIntentSenderForResult(((ResolvableApiException) error).getResolution().getIntentSender(),
                                GPS_RESOLUTION_ERROR, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        Logutils.e(e);
                    }
                }
            }
        };
        mMapsFragmentGoogleMapsProvider.onCreateView(view);
        // Undoes what onItineraryStart sets for a found route: removes the keep-screen-on flag,
        // clears the itinerary marker in the view model, lets the provider end the itinerary and
        // hides this button. Nothing happens if the activity has no window.
        mButtonStopItinerary.setOnClickListener((v) -> {
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mViewModel.updateMarkerItinerary(null, false);
                mMapsFragmentGoogleMapsProvider.onItineraryEnd();
                mButtonStopItinerary.setVisibility(View.GONE);
            }
        });

        // The second argument is a layout resource id. A threshold of 1 makes suggestions appear
        // after a single typed character.
        mSearchBuildingViewAdapter = new SearchBuildingViewAdapter(getContext(), 2131558447);
        mSearchBuildingView.setAdapter(mSearchBuildingViewAdapter);
        mSearchBuildingView.setThreshold(1);

        // The clicked position indexes the adapter's items list. That item's building id is mapped
        // to its marker, and the click then behaves like a tap on that marker. No marker means no
        // action.
        mSearchBuildingView.setOnItemClickListener((parent, itemView, position, id) -> {
            Marker marker = mMapsFragmentGoogleMapsProvider.getMarkerFromBuildingId(mSearchBuildingViewAdapter.items.get(position).getId());
            if (marker != null) {
                mMapsFragmentGoogleMapsProvider.onMarkerClick(marker);
            }
        });
        return view;
    }


    /**
     * Receives each itinerary result from the view model. For FOUNDED it keeps the screen on,
     * stores the itinerary marker with true, draws the path with an animated route and shows the
     * stop button. NOTFOUND only clears the marker with true. Any other state does nothing.
     */
    public final void onItineraryStart(GoogleMapsRepository.ItinerayResult itinerayResult) {
        // Dispatch on the itinerary state
        switch (itinerayResult.mState) {
            // SEARCHING is ignored.
            case FOUNDED:
                if (getActivity().getWindow() != null) {
                    // Paired with the clearFlags call in the stop-itinerary listener.
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    mViewModel.updateMarkerItinerary(itinerayResult.mMarkerItinerary, true);
                    //Hide the info window then draw the route
                    InfoWindowManager infoWindowManager = mMapsFragmentGoogleMapsProvider.mInfoWindowManager;
                    InfoWindow infoWindow = mMapsFragmentGoogleMapsProvider.mInfoWindow;
                    infoWindowManager.hide(infoWindow, true);
                    MapAnimator.getInstance().animateRoute(mMapsFragmentGoogleMapsProvider.mGoogleMap, itinerayResult.mPath);
                    // The provider's reposition task runs at once on the calling thread, because
                    // run() is called directly and not posted.
                    mMapsFragmentGoogleMapsProvider.mItineraryRepositionView.run();
                    mButtonStopItinerary.setVisibility(View.VISIBLE);
                }
                break;
            case NOTFOUND:
                mViewModel.updateMarkerItinerary(null, true);
                break;
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The provider gets the map and the info window manager before any observer is registered,
        // because every observer below reads the provider's map.
        mMapsFragmentGoogleMapsProvider.setupGoogleMap(googleMap, mapFragment.infoWindowManager());
        // Each emission rebuilds the markers, refreshes the search suggestions, moves the camera
        // only when the campus changes and retints the five category buttons.
        mViewModel.getMapEntityState().observe(getViewLifecycleOwner(), mapsFragmentVMState -> {

            //Data Changed,update building
            mMapsFragmentGoogleMapsProvider.onBuildingListChanged(mapsFragmentVMState);
            mSearchBuildingViewAdapter.items = mapsFragmentVMState.getBuildingList();
            // tempItems is a separate copy of the new list, so a change to one list does not
            // affect the other.
            mSearchBuildingViewAdapter.tempItems = new ArrayList<>(mSearchBuildingViewAdapter.items);
            //Refresh Updated Data on autoCompleteTextView
            mSearchBuildingViewAdapter.notifyDataSetChanged();

            //Change Google Maps Camera On Campus Changed Only
            //Do nothing in case of Config Changes
            Campus campus = mapsFragmentVMState.getCampus();
            Campus currentCampus = mMapsFragmentGoogleMapsProvider.mCurrentCampus;
            // Campuses are compared by id. On the first emission currentCampus is null, so the
            // camera moves. A later emission with the same id keeps the camera and any running
            // itinerary.
            if (currentCampus == null || currentCampus.getId() != campus.getId()) {
                mMapsFragmentGoogleMapsProvider.mCurrentCampus = campus;
                // The current bearing and tilt are passed back unchanged, so only the target and
                // the zoom (the campus minimum) change.
                mMapsFragmentGoogleMapsProvider.animateCameraTo(campus.getPosition(), campus.getMinZoom(),
                        mMapsFragmentGoogleMapsProvider.mGoogleMap.getCameraPosition().bearing,
                        mMapsFragmentGoogleMapsProvider.mGoogleMap.getCameraPosition().tilt);
                // Switching campus ends any itinerary in progress.
                mMapsFragmentGoogleMapsProvider.onItineraryEnd();
            }


            // Hidden entity types get the grey hidden tint; shown types get their own colour.
            int hiddenColor = ContextCompat.getColor(getContext(), 2131099732);


            // Each button's tint follows isBuildingTypeShow for its own type string, using one
            // colour resource per type when that type is shown.
            if (!mapsFragmentVMState.isBuildingTypeShow("BUILDING")) {
                mFabVisibilityMapEntityBuilding.setBackgroundTintList(ColorStateList.valueOf(hiddenColor));
            } else {
                mFabVisibilityMapEntityBuilding.setBackgroundTintList(ColorStateList.valueOf(ContextCompat
                        .getColor(getContext(), 2131099730)));
            }

            if (!mapsFragmentVMState.isBuildingTypeShow("TRANSPORT")) {
                mFabVisibilityMapEntityTransport.setBackgroundTintList(ColorStateList.valueOf(hiddenColor));
            } else {
                mFabVisibilityMapEntityTransport.setBackgroundTintList(ColorStateList.valueOf(ContextCompat
                        .getColor(getContext(), 2131099735)));
            }

            if (!mapsFragmentVMState.isBuildingTypeShow("LIBRARY")) {
                mFabVisibilityMapEntityLibrary.setBackgroundTintList(ColorStateList.valueOf(hiddenColor));
            } else {
                mFabVisibilityMapEntityLibrary.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), 2131099733)));
            }

            if (!mapsFragmentVMState.isBuildingTypeShow("RESTAURANT")) {
                mFabVisibilityMapEntityRestaurant.setBackgroundTintList(ColorStateList.valueOf(hiddenColor));
            } else {
                mFabVisibilityMapEntityRestaurant.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), 2131099734)));
            }

            if (!mapsFragmentVMState.isBuildingTypeShow("CARPARK")) {
                mFabVisibilityMapEntityCarPark.setBackgroundTintList(ColorStateList.valueOf(hiddenColor));
            } else {
                mFabVisibilityMapEntityCarPark.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), 2131099731)));
            }

        });

        // Observers use the fragment's view as lifecycle owner, so they stop when the view is
        // destroyed.
        mViewModel.onItineraryResult().observe(getViewLifecycleOwner(), this::onItineraryStart);

        //Manage Itinerary Request
        mViewModel.getAskForItineraryBuildingId().observe(getViewLifecycleOwner(), (itineraryBuildingId) -> {
            // A building id is turned into its marker first; with no marker for that id, no
            // itinerary search starts.
            Marker markerOfBuildingId = mMapsFragmentGoogleMapsProvider.getMarkerFromBuildingId(itineraryBuildingId);
            if (markerOfBuildingId != null) {
                mViewModel.searchForItinerary(markerOfBuildingId);
            }
        });
    }

    /**
     * If location permissions are not granted, asks them once;
     * then follows the user position on the map.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On the first launch reported by the view model, no position is observed and no
        // permission is requested.
        if (!mViewModel.isFirstLaunchMain()) {
            // The position observer of an earlier resume is removed first, so each position is
            // handled once.
            if (mViewModel.mMyPositionStateLiveData != null) {
                // Observers are removed for this fragment as owner, the same owner used by the
                // observe calls below.
                mViewModel.mMyPositionStateLiveData.removeObservers(this);
            }
            // The position is observed only with the permission; once the asker flag is set, the
            // permission is not asked again.
            if (PermissionsUtils.isPermissionsGPSAllowed(getContext())) {
                // Each position replaces the previous marker. The icon is the drawable rendered
                // into an ARGB_8888 bitmap of its intrinsic size, and the marker is rotated by
                // getRotation. In itinerary mode the camera follows the position with that
                // rotation as bearing and a tilt of 45 at the campus minimum zoom. Positions
                // arriving before the map exists are dropped.
                mViewModel.getMyPositionStateLiveData(mOnErrorLocationLiveDataCallback).observe(this, (myPositionState) -> {
                    if (mMapsFragmentGoogleMapsProvider.mGoogleMap != null) {
                        if (mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker != null) {
                            mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker.remove();
                        }
                        MarkerOptions markerOptions = new MarkerOptions().position(myPositionState.mLatLngPosition)
                                .rotation(myPositionState.getRotation());
                        Drawable drawable = ContextCompat.getDrawable(mMapsFragmentGoogleMapsProvider.mContext, 2131230909);
                        // Bounds must match the bitmap size, or draw would fill only part of the
                        // bitmap or fall outside it.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                Bitmap.Config.ARGB_8888);
                        drawable.draw(new Canvas(bitmap));
                        mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker = mMapsFragmentGoogleMapsProvider.mGoogleMap
                                .addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                        if (mMapsFragmentGoogleMapsProvider.mViewModel.isItineraryModeView()) {
                            mMapsFragmentGoogleMapsProvider.animateCameraTo(myPositionState.mLatLngPosition,
                                    mMapsFragmentGoogleMapsProvider.mCurrentCampus.getMinZoom(), myPositionState.getRotation(), 45.0F);
                        }
                    }
                });
            } else if (!mDisableGPSPermissionsAsker) {
                // The flag is set before asking, so the onResume that follows the permission
                // dialog does not ask a second time.
                mDisableGPSPermissionsAsker = true;
                // A permission request for the GPS permissions. Only the RECEIVED status is
                // handled: a grant starts the same position observer as the branch above, and a
                // refusal only logs.
                PermissionLiveData permissionLiveData = PermissionLiveData.Companion.create(this, PermissionsUtils.GPS_PERMISSIONS);
                permissionLiveData.observe(this, (permission) -> {
                    switch (permission.status) {
                        case RECEIVED:
                            if (permission.granted) {
                                // Same marker and camera logic as the granted branch above; any
                                // change there has to be repeated here.
                                mViewModel.getMyPositionStateLiveData(mOnErrorLocationLiveDataCallback).observe(this, (myPositionState) -> {
                                    if (mMapsFragmentGoogleMapsProvider.mGoogleMap != null) {
                                        if (mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker != null) {
                                            mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker.remove();
                                        }
                                        MarkerOptions markerOptions = new MarkerOptions().position(myPositionState.mLatLngPosition)
                                                .rotation(myPositionState.getRotation());
                                        Drawable drawable = ContextCompat.getDrawable(mMapsFragmentGoogleMapsProvider.mContext, 2131230909);
                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                                Bitmap.Config.ARGB_8888);
                                        drawable.draw(new Canvas(bitmap));
                                        mMapsFragmentGoogleMapsProvider.mCurrentPositionMarker = mMapsFragmentGoogleMapsProvider.mGoogleMap
                                                .addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                                        if (mMapsFragmentGoogleMapsProvider.mViewModel.isItineraryModeView()) {
                                            mMapsFragmentGoogleMapsProvider.animateCameraTo(myPositionState.mLatLngPosition,
                                                    mMapsFragmentGoogleMapsProvider.mCurrentCampus.getMinZoom(), myPositionState.getRotation(), 45.0F);
                                        }
                                    }
                                });
                            } else {
                                Logutils.i("GPS Permissions Not allowed");
                            }
                            break;
                    }
                });
            }
        }

    }
}

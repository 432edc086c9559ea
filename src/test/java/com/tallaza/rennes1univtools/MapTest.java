/*
 * Each test reaches the map page from a fresh launch and captures the GoogleMap that the page's
 * map fragment hands out. It then acts on that map directly with marker clicks, map clicks and
 * camera moves, and reads its markers, icons, polylines and camera back. Location is driven
 * through the LocationManager and permission shadows. Answers to system prompts are given by
 * calling onRequestPermissionsResult or onActivityResult on the activity. Building markers are
 * told apart by their title, and the position marker is the one without a title. Each asynchronous
 * effect is awaited by polling a condition at most 100 times, with a 100 ms settle between tries.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.MapsFragment;
import com.tallaza.rennes1univtools.utils.PermissionsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The campus map, from the app's start: launch, MainActivity, third tab of the bottom bar.
 * The map is the GoogleMap stand-in, read and touched from its renderer side.
 */
public class MapTest extends AppTest {

    /**
     * The camera target while no building is selected or followed.
     */
    private static final LatLng CAMPUS = new LatLng(48.119, -1.639);
    /**
     * On the same latitude as CAMPUS, 0.00075° further west. It is the camera target once Bâtiment
     * 12D is selected and the last point of a route to it.
     */
    private static final LatLng B12D = new LatLng(48.119, -1.63975);
    /**
     * The device's position in these tests, and the first point of a route.
     */
    private static final LatLng ME = new LatLng(48.1170, -1.6410);
    /**
     * The six titled buildings the map shows on its campus. Marker counts are checked against this
     * size.
     */
    private static final List<String> CAMPUS_BUILDINGS = Arrays.asList("Bâtiment 2A", "Bâtiment 12D",
            "Arrêt Beaulieu Chimie", "Restaurant L'Étoile", "Parking Est", "Bibliothèque Sciences");

    /**
     * Set by openMap.
     */
    private Activity main;
    /**
     * Set from the getMapAsync callback. It stays null until that callback runs.
     */
    private GoogleMap map;

    @Test
    public void campusBuildingsShowAsTypedMarkersAndTypeButtonsHideThem() throws Exception {
        openMap();
        assertTrue(buildingTitles().containsAll(CAMPUS_BUILDINGS));
        // Icons are compared by resource id. Each building type has its own pin.
        assertEquals(R.drawable.ic_map_pin, icon("Bâtiment 2A"));
        assertEquals(R.drawable.ic_map_pin_train, icon("Arrêt Beaulieu Chimie"));
        assertEquals(R.drawable.ic_map_pin_restaurant, icon("Restaurant L'Étoile"));
        assertEquals(R.drawable.ic_map_pin_library, icon("Bibliothèque Sciences"));
        assertEquals(CAMPUS, map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        // The restaurant's info window is open while its type is hidden: the window closes.
        map.performMarkerClick(marker("Restaurant L'Étoile"));
        await(() -> AppDriver.visibleTexts(main).contains("Restaurant universitaire"));
        // The first button opens the type buttons. Hiding transport and restaurant leaves 6 − 2 =
        // 4 titled markers.
        click(R.id.fab_change_visibility_map_entity);
        click(R.id.fab_visibility_map_entity_transport);
        click(R.id.fab_visibility_map_entity_restaurant);
        await(() -> buildingTitles().size() == 4);
        assertFalse(buildingTitles().contains("Arrêt Beaulieu Chimie"));
        assertFalse(buildingTitles().contains("Restaurant L'Étoile"));
        assertFalse(AppDriver.visibleTexts(main).contains("Restaurant universitaire"));
        // Showing transport again brings the count back to 5.
        click(R.id.fab_visibility_map_entity_transport);
        await(() -> buildingTitles().size() == 5);
        assertTrue(buildingTitles().contains("Arrêt Beaulieu Chimie"));
    }

    @Test
    public void markerClickOpensTheInfoWindowAndMapClickClosesIt() throws Exception {
        openMap();
        // Selecting a building moves the camera to it and switches its pin to the selected icon.
        map.performMarkerClick(marker("Bâtiment 12D"));
        await(() -> AppDriver.visibleTexts(main).contains("Laboratoires et bureaux"));
        assertTrue(AppDriver.visibleTexts(main).containsAll(Arrays.asList("Bâtiment 12D", main.getString(R.string.main_maps_navigate_to))));
        assertEquals(R.drawable.ic_map_pin_selected, icon("Bâtiment 12D"));
        assertEquals(B12D, map.getCameraPosition().target);

        // A click on an empty point of the map deselects the building, so its pin returns to the
        // plain one.
        map.performMapClick(new LatLng(48.1185, -1.6395));
        await(() -> icon("Bâtiment 12D") == R.drawable.ic_map_pin);
        assertFalse(AppDriver.visibleTexts(main).contains("Laboratoires et bureaux"));
    }

    @Test
    public void searchListsBuildingsByNameOrDescriptionAndPickingOneSelectsIt() throws Exception {
        openMap();
        // As the window manager does for the resumed activity: its window is shown and has the focus.
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        main.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        AppDriver.settle(100);
        AutoCompleteTextView search = main.findViewById(R.id.search_building_view);
        // The drop-down only shows for a field that has focus in a window that has focus.
        search.requestFocus();
        // The text matches the descriptions of two buildings. Rows read "name - description".
        search.setText("universitaire");
        await(() -> suggestions().size() == 2);
        assertEquals(Arrays.asList("Bibliothèque Sciences - Bibliothèque universitaire",
                "Restaurant L'Étoile - Restaurant universitaire"), suggestions());

        search.setText("bâtiment");
        // The wait also requires Bâtiment 12D in the first row, which is the row picked below.
        await(() -> suggestions().size() == 2 && suggestions().get(0).startsWith("Bâtiment 12D"));
        ListView list = shadowOf(AppDriver.app()).getLatestListPopupWindow().getListView();
        // The row's view comes from the adapter, as a tap would deliver it. Picking the row
        // selects the building and puts its name in the field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        await(() -> AppDriver.visibleTexts(main).contains("Laboratoires et bureaux"));
        assertEquals("Bâtiment 12D", search.getText().toString());
        assertEquals(R.drawable.ic_map_pin_selected, icon("Bâtiment 12D"));
    }

    @Test
    public void itineraryFromMyPositionIsDrawnStoppedAndCameraRecentered() throws Exception {
        // The fix is set before the map opens, so a position is ready once permission is granted.
        gpsFixAtMe((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE));
        openMap();
        answerLocationRequest(PackageManager.PERMISSION_GRANTED);
        await(() -> positionMarker() != null);
        assertEquals(ME, positionMarker().getPosition());
        // Back from other screens twice: the position is observed once.
        pauseAndResume(mapsPage());
        pauseAndResume(mapsPage());
        // Resuming twice must not add a second observer of the position.
        assertEquals(1, observers(mapsPage().mViewModel.mMyPositionStateLiveData));

        navigateTo("Bâtiment 12D");
        View stop = main.findViewById(R.id.button_stop_itinerary);
        await(() -> stop.getVisibility() == View.VISIBLE);
        // The first polyline runs from ME to B12D.
        Polyline route = map.getPolylines().get(0);
        assertEquals(ME, route.getPoints().get(0));
        assertEquals(B12D, route.getPoints().get(route.getPoints().size() - 1));
        // Itinerary mode hides the other buildings and the info window, centres on ME and keeps
        // the screen on.
        assertFalse(buildingTitles().contains("Bâtiment 2A"));
        assertFalse(AppDriver.visibleTexts(main).contains("Laboratoires et bureaux"));
        assertEquals(ME, map.getCameraPosition().target);
        assertTrue(keepsScreenOn());

        // Stopping shows all six buildings again, removes the route, recentres on CAMPUS and
        // clears the keep-screen-on flag.
        stop.performClick();
        await(() -> buildingTitles().size() == CAMPUS_BUILDINGS.size());
        assertEquals(View.GONE, stop.getVisibility());
        assertFalse(routeDrawnTo(B12D));
        assertEquals(CAMPUS, map.getCameraPosition().target);
        assertFalse(keepsScreenOn());

        // The user drags the map 5 km away: the recenter button appears and brings the camera back.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(48.164, -1.639), 15f, 0f, 0f)));
        View recenter = main.findViewById(R.id.mapFragmentCenterGoogleMapsBtn);
        assertEquals(View.VISIBLE, recenter.getVisibility());
        recenter.performClick();
        assertEquals(CAMPUS, map.getCameraPosition().target);
        assertEquals(View.GONE, recenter.getVisibility());
    }

    @Test
    public void itineraryFailureIsReportedAndEndsTheItineraryMode() throws Exception {
        // Granting the permissions before launch means no permission dialog is needed.
        shadowOf(AppDriver.app()).grantPermissions(PermissionsUtils.GPS_PERMISSIONS);
        openMap();
        // The device loses its network: the directions service can't be reached.
        ConnectivityManager network = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        navigateTo("Bâtiment 12D");
        await(() -> AppDriver.visibleTexts(main).contains(main.getString(R.string.toast_GoogleMaps_Error)));
        // All six markers come back and the stop button is gone, which shows the itinerary mode
        // has ended.
        await(() -> buildingTitles().size() == CAMPUS_BUILDINGS.size());
        assertEquals(View.GONE, main.findViewById(R.id.button_stop_itinerary).getVisibility());
        assertFalse(keepsScreenOn());
    }

    @Test
    public void locationPermissionIsAskedAndAfterARefusalAnItineraryIsRefused() throws Exception {
        openMap();
        // The same result is given for every permission asked for, so both coarse and fine
        // location are refused.
        ShadowActivity.PermissionsRequest request = answerLocationRequest(PackageManager.PERMISSION_DENIED);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)));
        // Back on the map after the refusal: the position is not followed.
        pauseAndResume(mapsPage());
        // After a refusal the position holder is either never created or has no observer.
        assertTrue(mapsPage().mViewModel.mMyPositionStateLiveData == null || !mapsPage().mViewModel.mMyPositionStateLiveData.hasObservers());

        navigateTo("Bâtiment 12D");
        await(() -> AppDriver.visibleTexts(main).contains(main.getString(R.string.toast_GoogleMaps_PositionNoPermission)));
        assertFalse(routeDrawnTo(B12D));
    }

    @Test
    public void locationOffIsAskedToBeTurnedOnUntilRefusedAndTheAnswerShowsThePosition() throws Exception {
        LocationManager locations = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
        // With all three providers off, location is off on the device.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.FUSED_PROVIDER, false);
        openMap();
        answerLocationRequest(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentSenderRequest asked = shadowOf(main).getLastIntentSenderRequest();
        assertNotNull("asked to turn location on", asked);
        // Only the low 16 bits are compared. A request made from a fragment carries extra bits
        // above the code the page asked with.
        assertEquals("GPS_RESOLUTION_ERROR", 6000, asked.requestCode & 0xffff);

        // The user turns location on: the answer says it is usable, and the position shows.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gpsFixAtMe(locations);
        Intent answer = new Intent();
        // The answer reports GPS usable and present, and the rest neither, under the extra name
        // that Play services location settings read.
        SafeParcelableSerializer.serializeToIntentExtra(new LocationSettingsStates(true, false, false, true, false, false),
                answer, "com.google.android.gms.location.LOCATION_SETTINGS_STATES");
        ((MainActivity) main).onActivityResult(asked.requestCode, Activity.RESULT_OK, answer);
        await(() -> positionMarker() != null);
        assertEquals(ME, positionMarker().getPosition());

        // Location off again: the map asks again when it comes back, and no more once refused.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        pauseAndResume(mapsPage());
        ShadowActivity.IntentSenderRequest askedAgain = shadowOf(main).getLastIntentSenderRequest();
        // A new request object proves that the map asked again.
        assertNotSame(asked, askedAgain);
        ((MainActivity) main).onActivityResult(askedAgain.requestCode, Activity.RESULT_CANCELED, null);
        pauseAndResume(mapsPage());
        // The same object shows that no new request followed the refusal.
        assertSame(askedAgain, shadowOf(main).getLastIntentSenderRequest());
    }

    /** Launch, follow the app to MainActivity, tap the map tab, and wait for the campus markers. */
    private void openMap() throws Exception {
        Activity activity = AppDriver.launch();
        // Follows the started activities until MainActivity, comparing simple class names. Each
        // step must yield an activity within 20000 ms.
        while (!activity.getClass().getSimpleName().equals("MainActivity")) {
            activity = AppDriver.awaitNext(20000);
            assertNotNull(activity);
        }
        main = activity;
        ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick();
        AppDriver.settle(200);
        // The map that the map page's map fragment hands out.
        ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .map(page -> page.isAdded() ? page.getChildFragmentManager().findFragmentById(R.id.map) : null).filter(f -> f != null)
                .forEach(f -> ((MapInfoWindowFragment) f).getMapAsync(googleMap -> map = googleMap));
        // Waits for the map and for all six building markers.
        await(() -> map != null && buildingTitles().size() == CAMPUS_BUILDINGS.size());
    }

    /** The device's position, ME, as its GPS gives it. */
    private static void gpsFixAtMe(LocationManager locations) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(ME.latitude);
        fix.setLongitude(ME.longitude);
        // The fix is stamped with the current time, so it reads as a fresh one.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    private MapsFragment mapsPage() {
        return page(main, MapsFragment.class);
    }

    /** The system's permission dialog, answered for every permission the app asked for. */
    private ShadowActivity.PermissionsRequest answerLocationRequest(int result) {
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // One result per requested permission, all of them equal to result.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // The grant is also recorded in the shadow, because permission checks read that record and
        // not the callback's results.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(AppDriver.app()).grantPermissions(request.requestedPermissions);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppDriver.settle(200);
        return request;
    }

    /** Opens the building's info window and taps its navigate button. */
    private void navigateTo(String building) {
        map.performMarkerClick(marker(building));
        // The info window must show the building's title before its navigate button can be tapped.
        await(() -> AppDriver.visibleTexts(main).contains(building));
        click(R.id.InfoWindowMap_button_navigateTo);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppDriver.settle(200);
    }

    /** Visible building markers' titles (the position marker has none). */
    private List<String> buildingTitles() {
        return map.getMarkers().stream().filter(m -> m.isVisible() && m.getTitle() != null)
                .map(Marker::getTitle).collect(Collectors.toList());
    }

    private Marker marker(String title) {
        // Returns the first marker with this title. orElseThrow throws NoSuchElementException when
        // there is none.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElseThrow();
    }

    private int icon(String title) {
        // The resource id of the marker's icon descriptor.
        return marker(title).getIcon().getResourceId();
    }

    private Marker positionMarker() {
        // The position marker is the one without a title. The result is null until the position is
        // known.
        return map.getMarkers().stream().filter(m -> m.getTitle() == null).findFirst().orElse(null);
    }

    private boolean routeDrawnTo(LatLng destination) {
        // True when any polyline passes through the destination point.
        return map.getPolylines().stream().anyMatch(line -> line.getPoints().contains(destination));
    }

    /** The rows of the search field's drop-down while it shows. */
    private List<String> suggestions() {
        ListPopupWindow popup = shadowOf(AppDriver.app()).getLatestListPopupWindow();
        List<String> rows = new ArrayList<>();
        // Builds each row through the adapter's getView. The list is empty when no popup exists or
        // the popup is not showing.
        for (int i = 0; popup != null && popup.isShowing() && i < popup.getListView().getAdapter().getCount(); i++) {
            View row = popup.getListView().getAdapter().getView(i, null, popup.getListView());
            rows.add(((TextView) row.findViewById(R.id.text_view_name_building)).getText().toString());
        }
        return rows;
    }

    private boolean keepsScreenOn() {
        // Tests the keep-screen-on bit in the window's flags.
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static void await(BooleanSupplier condition) {
        // Polls for at most 100 × 100 ms = 10 s. The condition is then checked once more, so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppDriver.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}

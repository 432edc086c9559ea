/*
 * Exercises the repositories that Koin provides against the test server: each test takes a
 * repository from the graph, triggers a download or query, and reads the result through LiveData.
 * The value helper observes and settles the main looper until a non-null, non-empty value arrives
 * or time runs out. awaitDownload waits for the date that a repository stores after a download.
 * Two tests break the network or the server address and check that the failure reaches the
 * repository's GenericError LiveData with the matching message.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Building;
import com.tallaza.rennes1univtools.databases.entities.Campus;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
import com.tallaza.rennes1univtools.repositories.BuildingRepository;
import com.tallaza.rennes1univtools.repositories.CampusRepository;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.CrousRestaurantRepository;
import com.tallaza.rennes1univtools.repositories.EasyAddRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;
import com.tallaza.rennes1univtools.utils.NetworkUtils;
import com.tallaza.rennes1univtools.utils.models.Event;
import com.tallaza.rennes1univtools.utils.models.GenericError;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The data and network layers through the Koin graph that the Application builds: downloads
 * from the stand-in server stored in the database, and errors.
 */
public class DataLayerTest extends AppTest {

    /**
     * Keeps every emission and checks only the latest one. Polls in steps of at least 100 ms until
     * that value is non-null and, for a list, non-empty, so an empty list emitted by the database
     * before the download completes is passed over.
     */
    private static <T> T value(LiveData<T> liveData, long millis) {
        List<T> seen = new ArrayList<>();
        liveData.observeForever(seen::add);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            AppDriver.settle(100);
            T last = seen.isEmpty() ? null : seen.get(seen.size() - 1);
            if (last != null && !(last instanceof List && ((List<?>) last).isEmpty())) {
                return last;
            }
        }
        // On timeout the latest value is returned even if it is an empty list, which
        // sameLessonsOfALessonThatIsGoneAreNone needs; null is returned when nothing was emitted.
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    @Test
    public void repositoriesDownloadAndStoreTheServersData() {
        // Each list waits up to 10,000 ms for a non-empty emission.
        List<City> cities = value(KoinJavaComponent.get(CityRepository.class).getCities(), 10000);
        List<Campus> campuses = value(KoinJavaComponent.get(CampusRepository.class).getCampuses(), 10000);
        List<Building> buildings = value(KoinJavaComponent.get(BuildingRepository.class).getBuildings(), 10000);
        List<School> schools = value(KoinJavaComponent.get(EasyAddRepository.class).getSchools(), 10000);

        assertEquals("Rennes", cities.get(0).getName());
        assertEquals(2, cities.size());
        assertFalse(campuses.isEmpty());
        assertFalse(buildings.isEmpty());
        assertEquals("IUT de Nantes", schools.get(0).getTitle());
        // The first city and campus become the selection, and the selected city reads it back.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).getLong("CURRENT_CITY_ID", -1));
        // The selected city is read back from the stored id, which is 1 here.
        assertEquals("Rennes", value(KoinJavaComponent.get(CityRepository.class).getSelectedCity(), 5000).getName());
    }

    @Test
    public void schoolsDownloadedAgainKeepTheGroupsAlreadyDownloaded() {
        EasyAddRepository easyAdd = KoinJavaComponent.get(EasyAddRepository.class);
        assertFalse(value(easyAdd.getSchools(), 10000).isEmpty());
        // The groups of the school with id 3; their count before the refresh is kept for
        // comparison.
        LiveData<List<SchoolGroup>> groups = easyAdd.getSchoolsGroupsBySchoolId(3);
        int count = value(groups, 10000).size();
        assertTrue(count > 0);
        // The schools' last download is two days old: they are downloaded again.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        // commit writes synchronously, so the refresh started on the next line already sees the
        // two-day-old date.
        prefs.edit().putLong("LAST_SCHOOL_UPDATE_DATE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        easyAdd.refreshSchools();
        awaitDownload(prefs, "LAST_SCHOOL_UPDATE_DATE");
        // getValue can be read directly because the observer that value added keeps this LiveData
        // active.
        assertEquals(count, groups.getValue().size());
    }

    @Test
    public void restaurantsDownloadedAgainDropTheOnesNoLongerServed() {
        CrousRestaurantRepository crous = KoinJavaComponent.get(CrousRestaurantRepository.class);
        LiveData<List<CrousRestaurant>> beaulieu = crous.getCrousRestaurantsByZoneOnlyFavoriteOrNot(35, "beaulieu", false);
        List<CrousRestaurant> served = value(beaulieu, 10000);
        // A restaurant of the region that the server no longer lists, and a download two days old.
        CrousRestaurant closed = served.get(0);
        // Giving a copy of a served restaurant the id 599 stores it as a restaurant that the
        // server's list is taken not to contain. After the refresh, the list must be back to the
        // served count.
        closed.mId = 599;
        KoinJavaComponent.get(DatabaseHelper.class).mMonarchy.runTransactionSync(realm -> realm.copyToRealmOrUpdate(closed));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        // The date key ends with the region number, 35, so each region has its own download date.
        prefs.edit().putLong("LAST_CROUS_RESTAURANT_UPDATE_DATE35", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        crous.refreshCrousRestaurants(35);
        awaitDownload(prefs, "LAST_CROUS_RESTAURANT_UPDATE_DATE35");
        assertEquals(served.size(), beaulieu.getValue().size());
    }

    @Test
    public void buildingsOfTwoTypesAreFound() {
        List<Building> found = value(KoinJavaComponent.get(BuildingRepository.class)
                .getBuildingsByCampusIdAndBuildingType(10, Arrays.asList("BUILDING", "LIBRARY")), 10000);
        // The server's data holds three buildings of these two types on campus 10.
        assertEquals(3, found.size());
    }

    @Test
    public void nextLessonsAndExamsWithoutANotifyingTimetableAreNone() {
        LessonRepository lessons = KoinJavaComponent.get(LessonRepository.class);
        // No timetable is added in this test, so both queries for upcoming lessons and exams must
        // come back empty.
        assertTrue(lessons.getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate(new Date()).isEmpty());
        assertTrue(lessons.getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate(new Date()).isEmpty());
    }

    @Test
    public void sameLessonsOfALessonThatIsGoneAreNone() {
        // A UID that no lesson has; the one-second wait ends with the empty list that the LiveData
        // emits.
        List<Lesson> same = value(KoinJavaComponent.get(LessonRepository.class).getSameLessonsListFromLessonUIDLiveData("gone@stand-in"), 1000);
        assertNotNull(same);
        assertTrue(same.isEmpty());
    }

    /** Waits until the download that the key dates has been stored. */
    private static void awaitDownload(SharedPreferences prefs, String key) {
        // The key holds the date of the last download. It counts as stored once it is less than a
        // minute old, which happens only after the two-day-old value set by the test is replaced.
        // The loop runs at most 100 passes.
        for (int i = 0; i < 100 && prefs.getLong(key, 0) < System.currentTimeMillis() - 60000; i++) {
            AppDriver.settle(100);
        }
        // Extra settling lets the database changes reach the observed LiveData.
        AppDriver.settle(300);
    }

    @Test
    public void noNetworkReachesGenericError() {
        // No network: the connectivity interceptor refuses the request.
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CityRepository cityRepository = KoinJavaComponent.get(CityRepository.class);
        LiveData<Event<GenericError>> errors = cityRepository.getGenericErrorLiveData();
        // The returned LiveData is dropped because only the download started by the call matters;
        // its failure goes to the error LiveData taken just before.
        cityRepository.getCities();
        Event<GenericError> noNetwork = value(errors, 10000);
        assertNotNull(noNetwork);
        // The event's content carries the string resource that the error dialog shows.
        assertEquals(R.string.dialog_error_noNetwork, noNetwork.content.getUiErrorMessage());
    }

    @Test
    public void serverErrorReachesGenericError() {
        // The network layer reads the server address from this system property; the original value
        // is restored in finally so the tests that follow are not affected.
        String server = System.getProperty(NetworkUtils.SERVER_PROPERTY);
        // A server that answers every address of the graph with "not found".
        System.setProperty(NetworkUtils.SERVER_PROPERTY, server + "/nothing");
        try {
            CampusRepository campusRepository = KoinJavaComponent.get(CampusRepository.class);
            campusRepository.getCampuses();
            Event<GenericError> error = value(campusRepository.getGenericErrorLiveData(), 10000);
            assertNotNull(error);
            assertEquals(R.string.dialog_error_server, error.content.getUiErrorMessage());
        } finally {
            System.setProperty(NetworkUtils.SERVER_PROPERTY, server);
        }
    }
}

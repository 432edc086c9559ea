/*
 * Drives the app through AppDriver to the bottom navigation's second page and checks the
 * restaurant list: its rows, the only-favourites filter, switching regions through the stored city
 * and campus IDs, refreshing a stale region, and then the detail screen's day-by-day menus. The
 * last test calls CrousRestaurant's opening status directly, with no screen. The helpers read
 * titles and icons from the RecyclerView's attached children, so only rows that are laid out are
 * seen. await polls a condition while the app runs in 100 ms steps and returns silently on
 * timeout, so each await is followed by an assertion of the same condition. Each screen test
 * begins with openRestaurants, which waits until three rows are shown.
 */
package com.tallaza.rennes1univtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallaza.rennes1univtools.databases.entities.CrousRestaurant;
import com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.CrousRestaurantDetailActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous.CrousFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The restaurants page of the main screen (bottom navigation, page 1) against the stand-in
 * server's regions/35 (Rennes) and regions/44 (Nantes), and a restaurant's menus.
 */
public class RestaurantTest extends AppTest {

    /**
     * The titles of campus Beaulieu in list order; tests compare whole title lists with
     * Arrays.asList of this, so order matters as well as content.
     */
    private static final String[] BEAULIEU = {"RU L'Étoile", "RU Le Diapason", "Cafétéria Beaulieu"};

    @Test
    public void listShowsTheRestaurantsOfTheSelectedCampusZone() throws Exception {
        Activity main = openRestaurants();
        RecyclerView list = main.findViewById(R.id.activity_crous_recyclerView_crous_restaurant);
        assertEquals(Arrays.asList(BEAULIEU), titles(list));
        assertFalse(main.findViewById(R.id.activity_crous_textView_crous_restaurant_empty).isShown());

        // Opening flags of RU L'Étoile (region 35 data), Monday first: "110,110,110,110,100,000,000".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Monday to Thursday have "110" (lunch and dinner), Friday has "100" (lunch only), and
        // Saturday and Sunday have "000" (closed). The expected text therefore depends on the day
        // the test runs; on a Wednesday, for example, it is restaurant_open_lunch_dinner.
        int status = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? R.string.restaurant_closed
                : day == Calendar.FRIDAY ? R.string.restaurant_open_lunch : R.string.restaurant_open_lunch_dinner;
        assertEquals(main.getString(status), text(row(list, "RU L'Étoile"), R.id.crous_restaurant_listitem_textview_oppening));

        for (String title : BEAULIEU) {
            // No favourite is stored on a fresh start, so every row must show the empty star; star
            // compares the resource the drawable was created from.
            assertEquals(R.drawable.ic_baseline_star_border_24px, star(row(list, title)));
        }
        ImageView thumbnail = row(list, "RU Le Diapason").findViewById(R.id.crous_restaurant_listitem_image_view_thumbnail);
        // The thumbnail drawable is still null when the row is first bound, so it is awaited
        // before the assertion.
        await(() -> thumbnail.getDrawable() != null, 10000);
        assertNotNull("thumbnail downloaded", thumbnail.getDrawable());

        // Back from other screens twice: the page's state is observed once.
        CrousFragment page = page(main, CrousFragment.class);
        // Two pause and resume cycles must leave exactly one observer on the fragment state
        // LiveData; a count above one means resuming added an observer.
        pauseAndResume(page);
        pauseAndResume(page);
        assertEquals(1, observers(page.mViewModel.getCrousFragmentState()));
    }

    @Test
    public void favouritesAreFilteredAndSurviveARefreshAndOtherRegions() throws Exception {
        Activity main = openRestaurants();
        RecyclerView list = main.findViewById(R.id.activity_crous_recyclerView_crous_restaurant);
        View onlyFavourites = main.findViewById(R.id.activity_crous_switchCompat_show_only_favorite);
        View empty = main.findViewById(R.id.activity_crous_textView_crous_restaurant_empty);

        // With no favourite stored, turning the filter on empties the list and shows the empty
        // text; titles returns an empty list while the RecyclerView is hidden.
        onlyFavourites.performClick();
        await(() -> empty.isShown(), 10000);
        assertTrue("empty text without favourites", empty.isShown());
        assertEquals(0, titles(list).size());
        onlyFavourites.performClick();
        // Turning the filter off must bring all three rows back before the star is tapped.
        await(() -> titles(list).size() == 3, 10000);

        // The star change is not immediate, so it is awaited; then the filter must keep only this
        // row.
        row(list, "RU Le Diapason").findViewById(R.id.crous_restaurant_listitem_image_fav).performClick();
        await(() -> star(row(list, "RU Le Diapason")) == R.drawable.ic_baseline_star_24px, 10000);
        assertEquals(R.drawable.ic_baseline_star_24px, star(row(list, "RU Le Diapason")));
        onlyFavourites.performClick();
        await(() -> titles(list).size() == 1, 10000);
        assertEquals(Collections.singletonList("RU Le Diapason"), titles(list));
        onlyFavourites.performClick();
        await(() -> titles(list).size() == 3, 10000);

        // The city and campus that the first-run tutorial stores: Nantes / Tertre downloads region
        // 44, then Rennes / Beaulieu again.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppDriver.app());
        // apply writes asynchronously and the list follows the change; the longer 20 s wait covers
        // downloading region 44 for the first time.
        preferences.edit().putLong("CURRENT_CITY_ID", 2).putLong("CURRENT_CAMPUS_ID", 20).apply();
        await(() -> titles(list).equals(Collections.singletonList("RU Tertre")), 20000);
        assertEquals(Collections.singletonList("RU Tertre"), titles(list));
        // Back to Rennes / Beaulieu, the favourite mark on RU Le Diapason must still be stored.
        preferences.edit().putLong("CURRENT_CITY_ID", 1).putLong("CURRENT_CAMPUS_ID", 10).apply();
        await(() -> titles(list).size() == 3, 10000);
        assertEquals(Arrays.asList(BEAULIEU), titles(list));
        assertEquals(R.drawable.ic_baseline_star_24px, star(row(list, "RU Le Diapason")));

        // Two days later Rennes' restaurants are stale: the next query downloads region 35 again.
        preferences.edit().putLong("LAST_CROUS_RESTAURANT_UPDATE_DATE35", System.currentTimeMillis() - 2 * 86400000L).commit();
        onlyFavourites.performClick();
        // The refresh shows up as the stored time moving to within the last 86400000 ms. settle
        // then lets the list rebind, and the favourite filter must still keep only RU Le Diapason
        // after the new download.
        await(() -> preferences.getLong("LAST_CROUS_RESTAURANT_UPDATE_DATE35", 0) > System.currentTimeMillis() - 86400000L, 10000);
        AppDriver.settle(500);
        assertTrue("refreshed", preferences.getLong("LAST_CROUS_RESTAURANT_UPDATE_DATE35", 0) > System.currentTimeMillis() - 86400000L);
        assertEquals(Collections.singletonList("RU Le Diapason"), titles(list));
        onlyFavourites.performClick();
        await(() -> titles(list).size() == 3, 10000);
        assertEquals(R.drawable.ic_baseline_star_24px, star(row(list, "RU Le Diapason")));

        // Nantes' restaurants (fresh, not downloaded again) are still stored.
        preferences.edit().putLong("CURRENT_CITY_ID", 2).putLong("CURRENT_CAMPUS_ID", 20).apply();
        // Region 44's update time is recent, so its stored rows appear again without a new
        // download.
        await(() -> titles(list).contains("RU Tertre"), 10000);
        assertEquals(Collections.singletonList("RU Tertre"), titles(list));
    }

    @Test
    public void restaurantOpensItsMenusByDate() throws Exception {
        Activity main = openRestaurants();
        // getNextStartedActivity pops each queued intent, so this empties the queue and the later
        // follow picks up the activity that the row click starts.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // The first-run tutorial is not followed here.
        }
        RecyclerView list = main.findViewById(R.id.activity_crous_recyclerView_crous_restaurant);
        row(list, "RU L'Étoile").performClick();
        Activity detail = AppDriver.follow();
        assertTrue(detail instanceof CrousRestaurantDetailActivity);
        // The detail title is a format string filled with the restaurant name; it must appear
        // among the visible texts.
        assertTrue(AppDriver.visibleTexts(detail).contains(detail.getString(R.string.crous_restaurant_detail_title, "RU L'Étoile")));
        TextView date = detail.findViewById(R.id.textview_date);
        View previous = detail.findViewById(R.id.imageview_prev_date);
        View next = detail.findViewById(R.id.imageview_next_date);
        // The date text stays empty until the menus have loaded.
        await(() -> date.getText().length() > 0, 20000);

        // The menus of regions/35/restaurants/501/menus.json run from yesterday to today + 5:
        // yesterday's is past, today's comes first.
        assertEquals(day(0), date.getText().toString());
        // The first menu shown is today's, so there is no earlier date and the previous arrow is
        // hidden.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        // Kept so that later steps can check that the screen returns to the first date.
        String first = date.getText().toString();
        // At most 7 taps, so a date that never appears ends in failing assertions rather than an
        // endless loop; next must stay visible before each tap.
        for (int i = 0; i < 7 && !date.getText().toString().equals(day(2)); i++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            AppDriver.settle(200);
        }
        List<String> texts = AppDriver.visibleTexts(detail);
        // Day + 2 must show both meals with their sections and dishes; Lasagnes, which belongs to
        // another date, must not be visible.
        for (String shown : new String[]{"Déjeuner", "Entrées", "Taboulé", "Plats", "Curry de légumes", "Poulet rôti", "Desserts", "Dîner", "Galette complète", "Mousse au chocolat"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertFalse(texts.contains("Lasagnes"));
        assertEquals(View.VISIBLE, previous.getVisibility());
        for (int i = 0; i < 7 && !date.getText().toString().equals(day(5)); i++) {
            next.performClick();
            AppDriver.settle(200);
        }
        // Day + 5 is the last menu date, so the next arrow hides.
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertTrue(AppDriver.visibleTexts(detail).contains("Crème caramel"));
        // Steps back until the previous arrow hides, at most 7 taps; this must land on the first
        // date again.
        for (int i = 0; i < 7 && previous.getVisibility() == View.VISIBLE; i++) {
            previous.performClick();
            AppDriver.settle(200);
        }
        assertEquals(first, date.getText().toString());

        // Two dates on, the menus load again (on a change of city): they start again from the first.
        next.performClick();
        next.performClick();
        AppDriver.settle(200);
        PreferenceManager.getDefaultSharedPreferences(AppDriver.app()).edit().putLong("CURRENT_CITY_ID", 2).apply();
        await(() -> date.getText().toString().equals(first), 10000);
        assertEquals(first, date.getText().toString());
        assertEquals(View.INVISIBLE, previous.getVisibility());
        next.performClick();
        AppDriver.settle(200);
        assertEquals(day(1), date.getText().toString());
    }

    @Test
    public void openingStatusFollowsTheDayFlagsAndTheClosing() {
        CrousRestaurant restaurant = new CrousRestaurant();
        // Seven comma-separated flag groups, Monday first, with Sunday's "001" last; a closing
        // value of "0" leaves the status to the flags.
        restaurant.mOpeningHour = "110,110,110,110,100,000,001";
        restaurant.mClosingHour = "0";
        // Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday first: Sunday's "001" gives the
        // sandwich status, Monday to Thursday give lunch and dinner, Friday gives lunch, Saturday
        // gives closed.
        int[] expected = {R.string.restaurant_open_sandwich, R.string.restaurant_open_lunch_dinner, R.string.restaurant_open_lunch_dinner,
                R.string.restaurant_open_lunch_dinner, R.string.restaurant_open_lunch_dinner, R.string.restaurant_open_lunch, R.string.restaurant_closed};
        Calendar day = Calendar.getInstance();
        // Calendar.SUNDAY to Calendar.SATURDAY covers the seven days in turn; setting DAY_OF_WEEK
        // moves the same Calendar within its week.
        for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
            day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            assertEquals("day " + dayOfWeek, expected[dayOfWeek - 1], restaurant.getOpenStatusRessources(day));
        }
        // Any closing other than "0" closes the restaurant whatever the day's flags.
        restaurant.mClosingHour = "1";
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(R.string.restaurant_closed, restaurant.getOpenStatusRessources(day));
    }

    /** Launches the app, follows it to the main screen and taps the restaurants tab. */
    private static Activity openRestaurants() throws Exception {
        AppDriver.launch();
        Activity main = AppDriver.awaitNext(20000);
        assertTrue(main instanceof MainActivity);
        ViewGroup navigation = main.findViewById(R.id.bottom_navigation);
        // Child 1 of the bottom navigation is the restaurants page.
        navigation.getChildAt(1).performClick();
        RecyclerView list = main.findViewById(R.id.activity_crous_recyclerView_crous_restaurant);
        // The three rows mean the region's data has loaded; the tests assert their contents later.
        await(() -> titles(list).size() == 3, 15000);
        return main;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // A hidden list gives no titles, so the filter's empty state reads as an empty list even
        // if old rows are still attached.
        if (list.isShown()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(text(list.getChildAt(i), R.id.crous_restaurant_listitem_textview_title));
            }
        }
        return titles;
    }

    /**
     * Searches only the attached rows. When none matches it throws AssertionError, which await
     * treats as a condition that is not yet true.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.crous_restaurant_listitem_textview_title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int star(View row) {
        ImageView star = row.findViewById(R.id.crous_restaurant_listitem_image_fav);
        // Robolectric's shadow keeps the resource ID a drawable was created from, which lets the
        // tests compare icons by resource.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /** The detail screen's date text of the day so many days from today. */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // "EEE dd" in the French locale gives the abbreviated weekday and the two-digit day of the
        // month, which is the form of the detail screen's date text.
        return new SimpleDateFormat("EEE dd", Locale.FRANCE).format(calendar.getTime());
    }

    /** Runs the app until the condition holds (a row not bound yet counts as false), at most this long. */
    private static void await(BooleanSupplier condition, long millis) {
        // A wall-clock deadline; on timeout the method returns without failing, and the caller's
        // next assertion reports the failure.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError notYet) {
                // checked again after the next step
            }
            // Lets the app run for 100 ms before the next check.
            AppDriver.settle(100);
        }
    }
}

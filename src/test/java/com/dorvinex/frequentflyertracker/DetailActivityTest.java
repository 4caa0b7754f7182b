/*
 * Tests the detail screen by running the same path a user takes: programs are stored through the
 * data source, the list screen is launched, a row is tapped, and the intent that tap starts opens
 * the detail activity. The helpers here are shared by the tests below: open() builds a detail
 * screen for one list position, animate() advances the main looper past the card flip and fades,
 * openDatabases() counts open connections for one file, and clickedUri() checks the intent a row
 * click starts. Rows are seeded before open() is called, because the list reads the database when
 * it starts.
 */
package com.dorvinex.frequentflyertracker;

import static com.dorvinex.frequentflyertracker.MainActivityTest.snackbar;
import static com.dorvinex.frequentflyertracker.MainActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Opens the detail screen as a tap on that row of the list does. */
    static DetailActivity open(int position) {
        MainActivity main = MainActivityTest.launch().get();
        // The view is null and the position also serves as the id; the list's click listener
        // starts the detail activity with that row's number as an extra.
        main.mListView.performItemClick(null, position, position);
        // This takes the intent the shadow recorded, so each call sees only the newest start; it
        // is null if nothing was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() drives create, start and resume, so the views are already filled when they are
        // returned.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Lets the flip and the fades run to their end. */
    static void animate() {
        // This advances the clock by two seconds and runs every task due by then; the 700 ms flip
        // and the fades end well inside that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Counts this test's open database entries; other tests' unclosed ones are left out. */
    static int openDatabases(String path) {
        int count = 0;
        for (SQLiteDebug.DbStats stats : SQLiteDebug.getDatabaseInfo().dbStats) {
            // Only entries whose name is exactly this path count, so a before and after pair of
            // calls measures one visit's change.
            if (stats.dbName.equals(path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The row is clicked, and the intent it started must carry the given action; its data URI
     * comes back as a string. This throws if the click started nothing.
     */
    static String clickedUri(DetailActivity detail, View row, String action) {
        row.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getData().toString();
    }

    @Test
    public void showsProgramWithUpToList() {
        store("KLM", "KL123", "Flying Blue");
        DetailActivity detail = open(0);

        assertEquals("KLM", detail.getSupportActionBar().getTitle().toString());
        assertNotNull(((Toolbar) detail.findViewById(R.id.toolbar2)).getNavigationIcon());
        assertNotNull(detail.pImageView.getDrawable());
        assertEquals("KL123", text(detail.pNumber));
        assertEquals("Flying Blue", text(detail.pNotes));
        // Only the name, number and description were stored, so the website, phone and handle come
        // from the airline name; "None" and "0" are the defaults of a new row.
        assertEquals("www.klm.com", text(detail.pWebsite));
        assertEquals("1-866-434-0320", text(detail.pPhone));
        assertEquals("@KLM", text(detail.pTwitter));
        assertEquals("None", text(detail.pStatus));
        assertEquals("0", text(detail.pPoints));
        // isLoading() is true once loadAd() has taken a request.
        assertTrue(detail.mAdview.isLoading());

        // The host takes the Up intent from here; Robolectric starts nothing for it.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        Intent up = detail.getSupportParentActivityIntent();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());

        // A visit that ends leaves no database open.
        String path = detail.getDatabasePath("programs.db").getPath();
        // This count already includes the connection of the detail screen above, which stays open.
        int open = openDatabases(path);
        // A second visit to the same program runs its full lifecycle down to destroy, so the count
        // must return to its earlier value.
        Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup().pause().stop().destroy();
        assertEquals(open, openDatabases(path));
    }

    @Test
    public void editFlipsToBackCardWithCurrentValues() {
        store("KLM", "KL123", "Flying Blue");
        DetailActivity detail = open(0);

        detail.editFab.performClick();
        animate();

        assertEquals(View.GONE, detail.frontCard.getVisibility());
        assertEquals(View.VISIBLE, detail.backCard.getVisibility());
        assertEquals(View.GONE, detail.editFab.getVisibility());
        assertEquals(View.VISIBLE, detail.saveFab.getVisibility());
        // An alpha of 1 shows the fade-in has ended and not merely started.
        assertEquals(1f, detail.saveFab.getAlpha(), 0f);
        // The back card's fields are filled from the values the front card shows.
        assertEquals("0", text(detail.editPoints));
        assertEquals("None", text(detail.editStatus));
    }

    @Test
    public void saveFlipsBackAndStoresPointsAndStatus() {
        store("KLM", "KL123", "Flying Blue");
        DetailActivity detail = open(0);

        detail.editFab.performClick();
        animate();
        detail.editPoints.setText("1200");
        detail.editStatus.setText("Gold");
        detail.saveFab.performClick();
        // The snackbar is read before the flip back is run; snackbar() idles the looper first.
        assertEquals("Frequent flyer program updated!", snackbar(detail));
        animate();

        assertEquals(View.VISIBLE, detail.frontCard.getVisibility());
        assertEquals(View.GONE, detail.backCard.getVisibility());
        assertEquals(View.VISIBLE, detail.editFab.getVisibility());
        assertEquals("1200", text(detail.pPoints));
        assertEquals("Gold", text(detail.pStatus));
        // A fresh detail screen reads from the database, which shows the save went beyond the
        // views.
        DetailActivity again = open(0);
        assertEquals("1200", text(again.pPoints));
        assertEquals("Gold", text(again.pStatus));

        // Points that are no number are stored as 0.
        again.editFab.performClick();
        animate();
        again.editPoints.setText("lots");
        again.saveFab.performClick();
        assertEquals("0", text(again.pPoints));
        // Both the screen on hand and a newly opened one show 0, so the fallback is what is
        // stored.
        assertEquals("0", text(open(0).pPoints));
    }

    @Test
    public void rowsOpenWebsiteDialPadAndTwitter() {
        // Rows are listed in the order they were stored, so this program is position 0 and the
        // next is 1.
        store("Alaska Airlines", "AS1", "Mileage Plan");
        store("Lufthansa", "LH2", "Miles and More");
        DetailActivity alaska = open(0);

        assertEquals("http://www.alaskaair.com",
                clickedUri(alaska, alaska.webLayout, Intent.ACTION_VIEW));
        // The dial action only opens the dial pad with the number, so no call is placed.
        assertEquals("tel:1-800-252-7522", clickedUri(alaska, alaska.phoneLayout, Intent.ACTION_DIAL));
        assertEquals("https://www.twitter.com/AlaskaAir",
                clickedUri(alaska, alaska.twitterLayout, Intent.ACTION_VIEW));

        // Lufthansa has no Twitter handle.
        DetailActivity lufthansa = open(1);
        assertEquals("", text(lufthansa.pTwitter));
        // With an empty handle the URI is just the base address, ending in a slash.
        assertEquals("https://www.twitter.com/",
                clickedUri(lufthansa, lufthansa.twitterLayout, Intent.ACTION_VIEW));
    }
}

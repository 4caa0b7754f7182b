/*
 * Tests the list screen, and holds the helpers that DetailActivityTest imports as well. Programs
 * are seeded and read back through ProgramsDataSource, which is opened and closed on every call so
 * that no connection is left behind. Screens are driven through Robolectric shadows: the entry
 * dialog that the floating button opens, long presses that open a contextual bar, and options menu
 * items. Posted work is run by idling the main looper before snackbars, menus or lists are
 * checked. Most results are checked twice, in the adapter and in the stored rows.
 */
package com.dorvinex.frequentflyertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest's launcher intent names. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's launcher entry rather than built by hand, so
        // this also checks which activity the launcher starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the lifecycle up to resumed, so the list has already been loaded from the
        // database.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static void store(String airline, String number, String desc) {
        // Each call opens its own source and closes it after the insert, so rows exist before any
        // activity starts.
        ProgramsDataSource data = new ProgramsDataSource(RuntimeEnvironment.getApplication());
        data.open();
        data.createLoyaltyProgram(airline, number, desc);
        data.close();
    }

    static List<LoyaltyProgram> stored() {
        ProgramsDataSource data = new ProgramsDataSource(RuntimeEnvironment.getApplication());
        data.open();
        List<LoyaltyProgram> programs = data.getAllPrograms();
        data.close();
        return programs;
    }

    static String snackbar(Activity activity) {
        // Idling runs the posted work that shows the snackbar; if none is shown, the lookup gives
        // null and the cast call throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    static boolean disableAdsEnabled(MainActivity activity) {
        // Idling lets a pending menu rebuild run before the item's enabled state is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.my_awesome_toolbar);
        return toolbar.getMenu().findItem(R.id.disable_ads).isEnabled();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Fills in the entry dialog that the FAB opens and presses one of its buttons. */
    static void enter(MainActivity activity, String airline, String number, String desc, int button) {
        activity.mFab.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter Program Details", shadowOf(dialog).getTitle().toString());
        // The airline name must appear in this array; otherwise indexOf gives -1 and the spinner
        // keeps no match.
        String[] airlines = activity.getResources().getStringArray(R.array.airlines);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(Arrays.asList(airlines).indexOf(airline));
        ((EditText) dialog.findViewById(R.id.text)).setText(number);
        ((EditText) dialog.findViewById(R.id.description)).setText(desc);
        // button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialog.getButton(button).performClick();
        // Idling lets the dismissal and the list refresh run before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View longPress(MainActivity activity, int position) {
        ListView list = activity.mListView;
        // The row is built by the adapter and handed to the listener directly, so the returned
        // view is the same one the listener highlights.
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        return row;
    }

    /** Long-presses a row and clicks an item of the contextual bar that opens. */
    static void pressAndChoose(MainActivity activity, int position, int item) {
        View row = longPress(activity, position);
        // Idling lets the contextual bar appear, since its title and items are looked up next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Options", text(activity.getWindow().getDecorView(), android.support.v7.appcompat.R.id.action_bar_title));
        activity.findViewById(item).performClick();
        // After an item is chosen the bar is gone and the row's highlight is back to transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void startListsStoredPrograms() {
        store("KLM", "KL123", "Flying Blue");
        store("Delta", "DL456", "SkyMiles");
        MainActivity activity = launch().get();

        assertEquals(2, activity.mListView.getCount());
        // A null convertView makes the adapter inflate a new row, which is then read without any
        // layout pass.
        View klm = activity.mArrayAdapter.getView(0, null, activity.mListView);
        assertEquals("KLM", text(klm, R.id.ffname));
        assertEquals("KL123", text(klm, R.id.ffnumber));
        assertEquals("Flying Blue", text(klm, R.id.desc));
        assertNotNull(((ImageView) klm.findViewById(R.id.fflogo)).getDrawable());
        assertEquals("Delta", text(activity.mArrayAdapter.getView(1, null, activity.mListView), R.id.ffname));
        assertTrue(activity.mAdView.isLoading());
    }

    @Test
    public void dialogAddsProgramsAndCancelAddsNothing() {
        MainActivity activity = launch().get();

        // The number is typed in lower case; the check below expects it stored as QF789.
        enter(activity, "Qantas", "qf789", "Frequent Flyer", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Frequent flyer program added!", snackbar(activity));
        enter(activity, "Emirates", "ek1", "Skywards", DialogInterface.BUTTON_POSITIVE);
        // The negative button throws away what was typed, so only two rows are stored.
        enter(activity, "Delta", "dl2", "never", DialogInterface.BUTTON_NEGATIVE);

        List<LoyaltyProgram> rows = stored();
        assertEquals(2, rows.size());
        assertEquals("Qantas", rows.get(0).getlName());
        assertEquals("QF789", rows.get(0).getlNumber());
        assertEquals("Frequent Flyer", rows.get(0).getlDescription());
        assertEquals(2, activity.mListView.getCount());
        View row = activity.mArrayAdapter.getView(1, null, activity.mListView);
        assertEquals("EK1", text(row, R.id.ffnumber));
        assertNotNull(((ImageView) row.findViewById(R.id.fflogo)).getDrawable());
    }

    @Test
    public void tapOpensDetailForThatNumber() {
        store("KLM", "KL123", "Flying Blue");
        store("Delta", "DL456", "SkyMiles");
        MainActivity activity = launch().get();

        // Position 1 is the second program stored, so the extra must be its number.
        activity.mListView.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DL456", started.getStringExtra("Program_Number"));
    }

    @Test
    public void deleteRemovesOnlyThatRow() {
        store("KLM", "KL123", "Flying Blue");
        store("Delta", "DL456", "SkyMiles");
        MainActivity activity = launch().get();
        // Row 1 is pressed first and its view kept, to check its highlight once row 0 is pressed.
        View other = longPress(activity, 1);

        // A long press on another row while the bar is open moves the highlight there.
        pressAndChoose(activity, 0, R.id.item_delete);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getBackground()).getColor());

        assertEquals("Frequent flyer program deleted!", snackbar(activity));
        assertEquals(1, activity.mListView.getCount());
        // Row 0 was deleted, so the remaining program moves up to position 0.
        assertEquals("DL456", activity.mArrayAdapter.getItem(0).getlNumber());
        List<LoyaltyProgram> rows = stored();
        assertEquals(1, rows.size());
        assertEquals("DL456", rows.get(0).getlNumber());
    }

    @Test
    public void copyPutsNumberOnClipboard() {
        store("KLM", "KL123", "Flying Blue");
        MainActivity activity = launch().get();

        pressAndChoose(activity, 0, R.id.item_copy);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds the number alone, with no name or description.
        assertEquals("KL123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Frequent flyer number copied.", snackbar(activity));
        // Copying leaves the stored rows as they were.
        assertEquals(1, stored().size());
    }

    @Test
    public void feedbackOpensMailChooser() {
        MainActivity activity = launch().get();

        shadowOf(activity).clickMenuItem(R.id.feedback);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address and subject are percent-encoded in the mailto URI, with %40 for the at sign
        // and %20 for each space.
        assertEquals("mailto:feedback%40mail.example?subject=Feedback%20for%20Frequent%20Flyer%20Tracker",
                mail.getData().toString());
    }

    @Test
    public void disableAdsRemovesBannerForGood() {
        MainActivity activity = launch().get();
        // The item starts out enabled, so the check after the click shows a change.
        assertTrue(disableAdsEnabled(activity));

        shadowOf(activity).clickMenuItem(R.id.disable_ads);

        assertNull(activity.mAdView.getParent());
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("disableAds", false));
        // The menu is rebuilt here so that the item's enabled state reflects the saved preference.
        activity.invalidateOptionsMenu();
        assertFalse(disableAdsEnabled(activity));

        MainActivity again = launch().get();
        // On a new launch the saved preference keeps the banner out of the layout, though the
        // field still holds a view that never took a request.
        assertNull(again.findViewById(R.id.adView));
        assertFalse(again.mAdView.isLoading());
        assertFalse(disableAdsEnabled(again));
    }

    @Test
    public void removeAdsPurchaseIsComingSoon() {
        MainActivity activity = launch().get();

        shadowOf(activity).clickMenuItem(R.id.disable_ads_iap);

        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.adView));
        // The preference key is not even written, so the purchase item changes nothing.
        assertFalse(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("disableAds"));
    }

    @Test
    public void pauseAndResumeReopenTheDatabase() {
        ActivityController<MainActivity> controller = launch();

        // The controller runs the whole cycle from pause to resume before anything is entered.
        controller.pause().stop().restart().start().resume();
        enter(controller.get(), "KLM", "KL1", "after resume", DialogInterface.BUTTON_POSITIVE);

        // The program saved after resume is stored, so the database is usable again after the
        // cycle.
        assertEquals(1, stored().size());
    }
}

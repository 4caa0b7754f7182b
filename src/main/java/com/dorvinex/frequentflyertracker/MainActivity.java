/*
 * Shows the stored frequent flyer programs in a list and lets the user add, open, copy or delete
 * them. onCreate opens ProgramsDataSource, builds a RowAdapter over getAllPrograms, and wires the
 * FAB to enterProgram, a tap to DetailActivity and a long press to the contextual menu in
 * modeCallBack. Each add or delete is written to the database and then applied to the adapter, so
 * the two stay in step. The long-click listener and modeCallBack share pos and mView. A
 * "disableAds" flag in the "MyPref" preferences removes the banner and greys out the menu item
 * that sets it.
 */
package com.dorvinex.frequentflyertracker;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Cleared by enterProgram each time the dialog opens and filled from its fields when OK is
     * pressed.
     */
    String airline;
    String number;
    String desc;
    /**
     * Adapter position of the long-pressed row, read by onActionItemClicked through
     * mArrayAdapter.getItem.
     */
    int pos;
    ArrayList<LoyaltyProgram> mNameList = new ArrayList<>();
    ListView mListView;
    RowAdapter mArrayAdapter;
    FloatingActionButton mFab;
    AdView mAdView;
    View mView;
    RelativeLayout mLayout;
    /**
     * The "MyPref" preferences and one editor, which disableAds reuses for every write of
     * "disableAds".
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Boolean adsToggle;
    /**
     * Read from the stored flag in onCreate and set to true only by disableAds; both options-menu
     * callbacks read it to grey out the disable_ads item.
     */
    Boolean adsDisabled;
    /**
     * Opened in onCreate and onResume and closed in onPause; every insert, delete and query goes
     * through it.
     */
    private ProgramsDataSource datasource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        datasource = new ProgramsDataSource(this);
        // Must come before getAllPrograms further down, which queries the handle that open() sets.
        datasource.open();

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        // Defaults to false, so ads load until the user turns them off.
        adsDisabled = pref.getBoolean("disableAds", false);

// Initialize the views
        mAdView = (AdView) findViewById(R.id.adView);
        mListView = (ListView) findViewById(R.id.main_listview);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mLayout = (RelativeLayout) findViewById(R.id.main_layout);

        // When the flag is already stored, disableAds still runs to take the banner out of this
        // new layout, and it writes the same true value again.
        if (adsDisabled) {
            disableAds();
        } else {
// Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
// Load ads into Banner Ads
            mAdView.loadAd(adRequest);
        }

// Load the stored programs
        final List<LoyaltyProgram> values = datasource.getAllPrograms();

//set the FAB button attributes
        mFab.attachToListView(mListView);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterProgram();
            }
        });

        // The adapter is set at the end of onCreate. The listeners below read mArrayAdapter only
        // when an event fires, by which time it is assigned.
//set the animation for the ListView
        mListView.setLayoutTransition(new LayoutTransition());
        // Single choice mode lets one row at a time be the selected one.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

//set the onClickListener for the ListView
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Only the program number is passed on; the number is the key that
                // ProgramsDataSource matches in getProgram, setPoints, setStatus and
                // deleteProgram.
                LoyaltyProgram temp = mArrayAdapter.getItem(position);
                String p_num = temp.getlNumber();
                Intent myIntent = new Intent(MainActivity.this, DetailActivity.class);
                myIntent.putExtra("Program_Number", p_num);
                startActivity(myIntent);

            }

        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-pressed position and row view are kept for modeCallBack, which has no
                // other way to know which entry it acts on. They are set after startActionMode, so
                // finishing a mode that is still open clears the row it highlighted.
                startActionMode(modeCallBack);
                pos = position;
                mView = view;
                // Highlight for the chosen row. Every exit from the action mode resets it to
                // Color.TRANSPARENT.
                view.setBackgroundColor(Color.parseColor("#0099CC"));
                // Returning true consumes the long press, so onItemClick does not also fire and
                // open DetailActivity.
                return true;
            }
        });

// Create a new ArrayAdapter and pass it your data source
        mArrayAdapter = new RowAdapter(
                this,
                values);

// Finally set this adapter to the listview
        mListView.setAdapter(mArrayAdapter);
    }

    /**
     * Takes the banner out of the layout, re-anchors the list and persists the choice; called from
     * onCreate and from the disable_ads menu item.
     */
    private void disableAds() {
        mLayout.removeView(mAdView);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These new params replace all of the list's earlier layout rules, so this BELOW rule
        // alone now places it under the toolbar.
        p.addRule(RelativeLayout.BELOW, R.id.my_awesome_toolbar);

        mListView.setLayoutParams(p);
        editor.putBoolean("disableAds", true);
        // commit writes before returning, so the next onCreate reads true and skips the ad
        // request.
        editor.commit();
        adsDisabled = true;
    }

/*
This method is used to enter the details for a new Loyalty Program
*/
    public void enterProgram() {

        // Reset so that a cancelled dialog leaves no values from an earlier entry.
        airline = "";
        number = "";
        desc = "";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final Spinner mSpinner = (Spinner) dialogView.findViewById(R.id.spinner);
        final EditText mNumber = (EditText) dialogView.findViewById(R.id.text);
        final EditText mDescription = (EditText) dialogView.findViewById(R.id.description);

        // AllCaps uppercases the number as it is typed; since lookups match the number exactly
        // with "= ?", "ab123" is stored and later found as "AB123".
        mNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setTitle("Enter Program Details");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The airline name is the spinner's selected item as text.
                        airline = mSpinner.getSelectedItem().toString();
                        number = mNumber.getText().toString();
                        desc = mDescription.getText().toString();

                        // The schema has no unique key, so entering a number that already exists
                        // adds a second row, and later deletes or updates by that number affect
                        // both rows.
                        datasource.createLoyaltyProgram(airline, number, desc);

                        // ArrayAdapter keeps the list it was given, so this add also grows the
                        // programList that RowAdapter.getView reads by position.
                        mArrayAdapter.add(new LoyaltyProgram(airline, number, desc, MainActivity.this));

                        mArrayAdapter.notifyDataSetChanged();

                        Snackbar snack = Snackbar
                                .make(mListView, "Frequent flyer program added!", Snackbar.LENGTH_SHORT);
                        snack.show();

                    }
                });

        // Cancel has an empty handler; the dialog closes and nothing is stored.
        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alertDialogBuilder.show();

    }


    /*
Method used to create contextual action bar
*/
    private ActionMode.Callback modeCallBack = new ActionMode.Callback() {
        // Returning false tells the framework the menu built in onCreateActionMode was not
        // changed.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Runs on every exit from the mode, including the back button, so the highlighted row
            // always goes back to transparent.
            mView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("Options");
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.contextual_menu, menu);
            return true;
        }

// Handle the different menu item clicks
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int id = item.getItemId();
            // Looked up once before the switch so that both the delete and the copy case act on
            // the long-pressed entry.
            LoyaltyProgram selectedProgram = mArrayAdapter.getItem(pos);

            switch (id) {

                case R.id.item_delete:

                    // The database delete removes every row with this number, while the adapter
                    // removes only this one list entry.
                    datasource.deleteProgram(selectedProgram);
                    mArrayAdapter.remove(selectedProgram);
                    mArrayAdapter.notifyDataSetChanged();
                    // Finishing the mode calls onDestroyActionMode, which also resets mView's
                    // background.
                    mode.finish();
                    mView.setBackgroundColor(Color.TRANSPARENT);

                    Snackbar.make(mListView, "Frequent flyer program deleted!", Snackbar.LENGTH_SHORT)
                            .show();

                    break;

                case R.id.item_copy:

                    // Puts only the program number on the clipboard, as a plain-text clip labelled
                    // "text".
                    ClipboardManager clipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String flyerNo = selectedProgram.getlNumber();
                    ClipData clip = ClipData.newPlainText("text", flyerNo);
                    clipMan.setPrimaryClip(clip);

                    Snackbar.make(mListView, "Frequent flyer number copied.", Snackbar.LENGTH_SHORT)
                            .show();
                    mView.setBackgroundColor(Color.TRANSPARENT);
                    mode.finish();

                    break;

            }

            // Returns true for every item id, whether or not a case handled it.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // onCreateOptionsMenu runs once, so onPrepareOptionsMenu repeats this check before each
        // showing; after the disable_ads item is chosen, the next opening of the menu shows it
        // greyed out.
        if (adsDisabled) {
            menu.findItem(R.id.disable_ads).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (adsDisabled) {
            menu.findItem(R.id.disable_ads).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.feedback:

// Compose a feedback e-mail
                Intent send = new Intent(Intent.ACTION_SENDTO);
                String uriText;

                // The address and the subject are encoded separately, so the spaces in the subject
                // become %20 and the "?subject=" separator stays literal.
                uriText = "mailto:" + Uri.encode("feedback@mail.example") +
                        "?subject=" + Uri.encode("Feedback for Frequent Flyer Tracker");
                Uri uri = Uri.parse(uriText);

                send.setData(uri);
                // The chooser lets the user pick which mail app handles the mailto URI.
                startActivity(Intent.createChooser(send, "Send mail..."));

                break;

            case R.id.disable_ads:

                disableAds();
                break;

            case R.id.disable_ads_iap:

                // The in-app purchase option only shows a toast.
                Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
                break;

        }

        return false;

    }

    @Override
    protected void onResume() {
        // onPause closes the helper, so this reopens the database before any listener can write to
        // it; on first launch it is already open from onCreate and getWritableDatabase returns
        // that handle.
        datasource.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        datasource.close();
        super.onPause();
    }


}

/*
 * Shows one loyalty program, fetched from ProgramsDataSource by the "Program_Number" intent extra,
 * and lets the user edit its points and status in place. onCreate opens the data source, binds the
 * views and click handlers, then calls getData to fill the read-only views. onResume calls getData
 * again, so the views always reflect the database on return. The edit button copies the shown
 * points and status into EditTexts and flips the card; the save button flips back and writes the
 * parsed values to both the views and the database. The data source stays open from onCreate until
 * onDestroy.
 */
package com.dorvinex.frequentflyertracker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

public class DetailActivity extends AppCompatActivity {
    ImageView pImageView;
    TextView pNumber;
    TextView pNotes;
    TextView pWebsite;
    TextView pPhone;
    TextView pTwitter;
    TextView pStatus;
    TextView pPoints;
    LinearLayout webLayout;
    LinearLayout twitterLayout;
    LinearLayout phoneLayout;
    /**
     * Cached by getData so the click listeners, which run later, build their intents from the most
     * recently loaded program.
     */
    String webSite;
    String phoneNumber;
    String twitterHandle;
    AdView mAdview;
    FloatingActionButton editFab;
    FloatingActionButton saveFab;
    ObservableScrollView mScroll;
    EditText editPoints;
    EditText editStatus;
    CardView backCard;
    CardView frontCard;
    View rootLayout;
    FlipAnimation flip;
    LoyaltyProgram clickedProgram;
    private ProgramsDataSource datasource;
    /**
     * Key for every read and write against the data source; it is reread from the intent in
     * onResume.
     */
    String programNumber;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);

        //Set up the toolbar for the detail view
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(mToolbar);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Open the database
        datasource = new ProgramsDataSource(this);
        // Must be open before getData runs below, since getData reads through it.
        datasource.open();

        //Referencing the views
        pImageView = (ImageView) findViewById(R.id.detail_header);
        pNumber = (TextView) findViewById(R.id.detail_number);
        pNotes = (TextView) findViewById(R.id.detail_notes);
        pWebsite = (TextView) findViewById(R.id.detail_website);
        pPhone = (TextView) findViewById(R.id.detail_phone);
        pTwitter = (TextView) findViewById(R.id.detail_twitter);
        pStatus = (TextView) findViewById(R.id.detail_status);
        pPoints = (TextView) findViewById(R.id.detail_points);

        webLayout = (LinearLayout) findViewById(R.id.web_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter_layout);

        mAdview = (AdView) findViewById(R.id.adViewDetail);
        editFab = (FloatingActionButton) findViewById(R.id.fab_edit);
        saveFab = (FloatingActionButton) findViewById(R.id.fab_save);
        mScroll = (ObservableScrollView) findViewById(R.id.detail_scroll);

        editPoints = (EditText) findViewById(R.id.detail_points_edit);
        editStatus = (EditText) findViewById(R.id.detail_status_edit);

        editFab.attachToScrollView(mScroll);

        backCard = (CardView) findViewById(R.id.card_back);
        frontCard = (CardView) findViewById(R.id.card_front);
        rootLayout = findViewById(R.id.root_layout);



        //Set onClickListeners
        editFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToEdit();
            }
        });

        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSave();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        //Get the program number of the entry that's been clicked
        programNumber = getIntent().getStringExtra("Program_Number");

        // Fills the views on first creation; onResume repeats the load, so a fresh launch reads
        // the program twice.
        getData(programNumber);

        //Open the respective webpage.
        webLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://" + webSite));
                startActivity(i);
            }
        });

        //Open the dial Pad for the respective phone number of the program
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                // The "tel:" scheme makes ACTION_DIAL open the dialer with the number filled in,
                // without placing the call.
                i.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(i);
            }
        });

        //Open the Twitter feed for the respective Twitter handle.
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // twitterHandle has already lost its leading "@" in getData; when a program has no
                // handle it is empty and the bare site root opens.
                i.setData(Uri.parse("https://www.twitter.com/" + twitterHandle));
                startActivity(i);
            }
        });
    }

    /**
     * Flips the card and cross-fades edit to save (500 ms per fade), then seeds the EditTexts with
     * the displayed text so editing starts from the last saved values.
     */
    private void switchToEdit(){
        //Flip to edit layout
        flip = new FlipAnimation(frontCard,backCard);
        rootLayout.startAnimation(flip);
        //Switch the floating action buttons
        new CrossFadeAnim(editFab,saveFab,500).start();
        saveFab.setVisibility(View.VISIBLE);
        //Copy the text across into the edittexts
        editPoints.setText(pPoints.getText());
        editStatus.setText(pStatus.getText());
    }

    /**
     * Reverses the flip and fades save back to edit, then parses, shows and persists the edited
     * values, updating the views before the database.
     */
    private void switchToSave(){
        //Flip to view layout
        flip = new FlipAnimation(frontCard,backCard);
        flip.reverse();
        rootLayout.startAnimation(flip);
        //Switch the floating action buttons
        new CrossFadeAnim(saveFab,editFab,500).start();

        //Get the user entered data
        Integer points;

        try {
            // Anything parseInt rejects becomes 0: an empty field, "1,000" with its comma, or
            // "3000000000", which exceeds Integer.MAX_VALUE. A leading minus passes, so "-5" is
            // stored as -5.
            points = Integer.parseInt(editPoints.getText().toString());
        } catch (NumberFormatException e) {
            points = 0;
        }

        String status = editStatus.getText().toString();

        //Set the detail view to reflect those changes
        pPoints.setText(points.toString());
        pStatus.setText(status);

        //Update the database
        datasource.setPoints(programNumber,points);
        datasource.setStatus(programNumber,status);

        //Show a snackbar to say the program was updated
        Snackbar.make(rootLayout, "Frequent flyer program updated!", Snackbar.LENGTH_SHORT).show();

    }

    @Override
    public void onResume(){
        super.onResume();
        //Re get the data from the database
        //Get the program number of the entry that's been clicked
        programNumber = getIntent().getStringExtra("Program_Number");

        // Reloads so values saved while the activity was paused appear on return.
        getData(programNumber);
    }

    @Override
    public void onDestroy(){
        // Releases the connection opened in onCreate before the superclass teardown.
        datasource.close();
        super.onDestroy();
    }

    /**
     * Every line dereferences clickedProgram, so the data source must return a program for this
     * number.
     */
    private void getData(String number){
        //Get the clicked program, update the views to reflect the correct data
        clickedProgram = datasource.getProgram(number);

        pNumber.setText(clickedProgram.getlNumber());
        pNotes.setText(clickedProgram.getlDescription());
        getSupportActionBar().setTitle(clickedProgram.getlName());
        pImageView.setImageDrawable(clickedProgram.getlLogo());
        webSite = clickedProgram.getlWebsite();
        phoneNumber = clickedProgram.getlPhone();
        //Some programs have no Twitter handle
        String twitter = clickedProgram.getlTwitter();
        // Drops the first character, expected to be "@": "@handle" becomes "handle". A null or
        // empty value gives "" rather than failing in substring.
        twitterHandle = (twitter != null && twitter.length() > 0) ? twitter.substring(1) : "";
        pWebsite.setText(webSite);
        pPhone.setText(phoneNumber);
        // The label keeps the "@", unlike twitterHandle.
        pTwitter.setText(clickedProgram.getlTwitter());
        pStatus.setText(clickedProgram.getStatus());
        pPoints.setText(clickedProgram.getPoints().toString());
    }


}

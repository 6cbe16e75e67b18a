/*
 * Lists music found by a MusicScraper and opens MediaPlayerActivity for a tapped row, passing that
 * row's link and title. When started with fromItemClick true, it hides the search bar and at once
 * scrapes the page link it was given. Otherwise it waits for the Search button, which may first
 * ask for a rating, then starts a new scraper with the typed term and the cloud flags read in
 * onCreate. A query extra goes down the same button path automatically. Interstitial ads are
 * loaded on resume and shown on back and after some searches, and a Pollfish survey is set up in
 * onCreate.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

public class SearchResultActivity extends AppCompatActivity implements
        PollfishSurveyCompletedListener,
        PollfishOpenedListener,
        PollfishClosedListener,
        PollfishSurveyReceivedListener,
        PollfishSurveyNotAvailableListener,
        PollfishUserNotEligibleListener {
    private static final String RATE_NOW="Give 5 Stars";
    private static final String TEXT_LATER="Later";
    private static final String TITLE="Before You Search";
    private static final String DESCRIPTION="Please give this app 5 STARS before you Search Music.";
    /**
     * Preference key for the rated flag: 1 means the user pressed the rate button, and any other
     * value (default 0) keeps the rate prompt active.
     */
    private static final String RATED="rated_already";
    ListView listview;

    /**
     * Both flags start true, but onCreate overwrites them from Settings before any search click
     * can read them.
     */
    Boolean enableCloud=true;
    Boolean cloudOnly=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);


        InitializePollfish();

        enableCloud = new Settings().getIsCloudEnabled(getApplicationContext());
        cloudOnly = new Settings().getisCloudOnly(getApplicationContext());


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Extras are required here and again at the query check below; a missing fromItemClick key
        // reads as false, which selects search mode.
        Boolean fromItemClick = getIntent().getExtras().getBoolean("fromItemClick");
        View view =findViewById(R.id.contentresult);

        AdView mAdView = (AdView)  view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); // Create an ad request.
        mAdView.loadAd(adRequest); // Start loading the ad in the background.


        listview =(ListView)view.findViewById(R.id.listview_result);
        final EditText searchText =(EditText)view.findViewById(R.id.editTextSearch);
        LinearLayout layout =(LinearLayout)view.findViewById(R.id.searchlayout);



        // This scraper serves only the item-click path; each search makes its own scraper1, and
        // each list listener reads rows from the scraper it was created with.
        final MusicScraper scraper= new MusicScraper();


        if(fromItemClick){
            String url = extras.getString("url");
            String title = extras.getString("title");

            layout.setVisibility(View.GONE);

            // Page mode from the site with the cloud left out: the url extra is passed to run as
            // the thing to scrape.
            Boolean isPage=true;
            Boolean cloud=false;
            Boolean site=true;


            // For a clicked title of Rock the bar reads the app name, then " - Rock Music".
            setTitle(getString(R.string.app_name) + " - " + title+ " Music");


            scraper.run(SearchResultActivity.this,listview,url,cloud,site,isPage);

        }
        else{

            setTitle(getString(R.string.app_name) + " - Search");
        }


        listview.setAdapter(null);


        // Handles taps on the item-click results; a search replaces this listener with one bound
        // to that search's own scraper.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getApplicationContext(), MediaPlayerActivity.class);
                // The row's link and title come from the adapter the scraper holds, indexed by the
                // tapped position.
                i.putExtra("url", scraper.getAdapter().getUrl(position));
                i.putExtra("title", scraper.getAdapter().getTitle(position));
                // Every row is opened with the same fixed cover link rather than the row's own
                // image.
                i.putExtra("cover","http://covers.example/default/cover_default.jpg");
                startActivity(i);

            }
        });

        Button buttonsearch=(Button)view.findViewById(R.id.buttonSearch);

        buttonsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean rateOnSearch = new Settings().getRateOnSearch(getApplicationContext());
                int prefcounter =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(RATED, 0);
                // The rate prompt replaces the search while rating on search is enabled and the
                // rated flag is not 1; once the user has pressed the rate button, every search
                // goes straight through.
                if(rateOnSearch && prefcounter!=1 ){

                    showRate();

                }else {
                    String searchterm = String.valueOf(searchText.getText());

                    Boolean cloud = false;
                    Boolean site = false;
                    Boolean isPage = true;

                    // cloud mirrors the enableCloud field read in onCreate.
                    if (enableCloud) {
                        cloud = true;
                    } else {
                        cloud = false;
                    }

                    // The music site is left out when the cloud is the only source.
                    if (cloudOnly) {
                        site = false;
                    } else {
                        site = true;
                    }


                    // Every typed search runs with isPage false, unlike the item-click path.
                    isPage = false;

                    // This title is replaced later in the same click, so the app-name form is the
                    // one that stays.
                    setTitle("Search Free Music");

                    // A fresh scraper per search keeps each result list paired with the listener
                    // that reads its adapter.
                    final MusicScraper scraper1 = new MusicScraper();

                    listview.setAdapter(null);


                    // Example: with enableCloud true and cloudOnly true, this runs with cloud true
                    // and site false; with both false, it runs with the site only.
                    scraper1.run(SearchResultActivity.this, listview, searchterm, cloud, site, isPage);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent i = new Intent(getApplicationContext(), MediaPlayerActivity.class);
                            i.putExtra("url", scraper1.getAdapter().getUrl(position));
                            i.putExtra("title", scraper1.getAdapter().getTitle(position));
                            i.putExtra("cover", "http://covers.example/default/cover_default.jpg");
                            startActivity(i);

                        }
                    });

                    setTitle(getString(R.string.app_name) + " - Search");

                    // Advertisement decides whether this search shows an interstitial; the counter
                    // is incremented only after that check, so the check sees the count from
                    // before this search.
                    if (Advertisement.showSearchAds(SearchResultActivity.this)) {
                        Advertisement.ShowAdsInterstitial(SearchResultActivity.this);
                    }

                    new Settings().incrementSearchAds_Counter(SearchResultActivity.this);

                }
            }
        });

        // TvMainActivity's search dialog sends the typed text as "query": it is searched as a tap
        // on Search would.
        if (extras.containsKey("query")) {
            searchText.setText(extras.getString("query"));
            // performClick runs the listener synchronously, so the rate prompt can appear instead
            // of the search when the rate rules call for it.
            buttonsearch.performClick();
        }


    }

    @Override
    public void onResume() {
        // Requests an interstitial on every resume; the search click and onBackPressed later show
        // it through Advertisement.
        Advertisement.LoadInterstitial(this);
        super.onResume();
    }

    public void InitializePollfish(){


        PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder(getString(R.string.pollfish))
                .indicatorPadding(50)
                .indicatorPosition(Position.BOTTOM_RIGHT)
                .customMode(true)
                .releaseMode(true);

        PollFish.initWith(this,paramsBuilder.build());

    }

    @Override
    public void onPollfishSurveyCompleted(boolean b, int i) {

    }

    @Override
    public void onPollfishOpened() {
        // Both buttons have null listeners, so either one only dismisses this notice.
        new AlertDialog.Builder(this)
                .setMessage("Complete This Short Survey and Download More Music.")
                .setPositiveButton("Proceed to Survey", null)
                .setNegativeButton("Close", null)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Take Survey, Download Music")
                .setCancelable(true)
                .show();
    }

    @Override
    public void onPollfishClosed() {

    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown before the superclass finishes the activity.
        Advertisement.ShowAdsInterstitial(this);

        super.onBackPressed();
    }



    @Override
    public void onPollfishSurveyReceived(boolean b, int i) {

    }

    @Override
    public void onPollfishSurveyNotAvailable() {

    }

    @Override
    public void onUserNotEligible() {

    }

    /**
     * Shows a non-cancelable rate prompt unless the rated flag is already 1; the positive button
     * opens the app's store page and sets the flag, Later only closes the prompt, and any
     * exception is swallowed.
     */
    public void showRate(){

      try {
            int prefcounter =  PreferenceManager.getDefaultSharedPreferences(this).getInt(RATED, 0);

            if(prefcounter!=1){

                //show rate dialog

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialogStyle));
                alertDialogBuilder.setTitle(TITLE);
                alertDialogBuilder.setMessage(DESCRIPTION);
                alertDialogBuilder.setPositiveButton(RATE_NOW,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // The market scheme needs a store app; when none handles it,
                            // ActivityNotFoundException leads to the web store page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_id))));
                        }catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.package_id))));
                        }

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = pref.edit();

                        // Written only after one of the two store intents has started; commit
                        // writes synchronously, so the next Search press already sees 1.
                        editor.putInt(RATED, 1);
                        editor.commit();}
                });
                alertDialogBuilder.setNegativeButton(TEXT_LATER,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.show();
                // end rate dialog

            }
        }catch (Exception ex){

        }

    }


}

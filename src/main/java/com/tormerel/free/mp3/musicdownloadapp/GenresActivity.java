/*
 * Shows a fixed list of music genres on a screen with a navigation drawer and a banner ad, and
 * opens SearchResultActivity for the tapped genre. onCreate builds a list of ResultDataItem
 * entries and hands it to ResultListviewAdapter. Item taps go through showMainResults, which reads
 * the title and url back from the adapter by position. Each onResume loads a new interstitial and
 * re-initializes Pollfish. As the Pollfish listener, the activity shows a survey as soon as one is
 * received and shows a dialog when it opens. Rating from the options menu or the drawer opens the
 * store and marks the app as rated.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;

public class GenresActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PollfishSurveyCompletedListener, PollfishOpenedListener, PollfishClosedListener, PollfishSurveyReceivedListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener {
    ListView listview;
    /**
     * Source of the title and url in showMainResults. Positions follow the order of the items
     * added in onCreate, so position 0 is Rock.
     */
    public  ResultListviewAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle and calling syncState lets the toolbar button open and close the
        // drawer and reflect its current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // The banner and the list sit inside the contentmain view, so both are looked up from it
        // rather than from the activity.
        View rootView = findViewById(R.id.contentmain);


        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        listview = (ListView)rootView.findViewById(R.id.listview);
        // Each item carries a title, an image URL and a page URL. The order of the adds is the
        // display order and the position that later reaches showMainResults.
        final ArrayList<ResultDataItem> itemListResult = new ArrayList<ResultDataItem>();
        mainAdapter = new ResultListviewAdapter (GenresActivity.this,itemListResult);
        itemListResult.add(new ResultDataItem("Rock","http://media.example/genres/rock.jpg","https://freemusicarchive.org/genre/rock/"));
        itemListResult.add(new ResultDataItem("Blues","http://media.example/genres/blues.jpg","https://freemusicarchive.org/genre/Blues/"));
        itemListResult.add(new ResultDataItem("Electronic","http://media.example/genres/electronic.jpg","https://freemusicarchive.org/genre/Electronic/"));
        itemListResult.add(new ResultDataItem("Hip-Hop","http://media.example/genres/hip-hop.jpg","https://freemusicarchive.org/genre/Hip-Hop/"));
        itemListResult.add(new ResultDataItem("Jazz","http://media.example/genres/jazz.jpg","https://freemusicarchive.org/genre/Jazz/"));
        itemListResult.add(new ResultDataItem("Pop","http://media.example/genres/pop.jpg","https://freemusicarchive.org/genre/Pop/"));
        itemListResult.add(new ResultDataItem("Instrumental","http://media.example/genres/instrumental.jpg","https://freemusicarchive.org/genre/Instrumental/"));
        itemListResult.add(new ResultDataItem("Novelty","http://media.example/genres/novelty.jpg","https://freemusicarchive.org/genre/novelty/"));
        itemListResult.add(new ResultDataItem("Soul RnB","http://media.example/genres/soul.jpg","https://freemusicarchive.org/genre/Soul-RB/"));
        itemListResult.add(new ResultDataItem("International","http://media.example/genres//international.jpg","https://freemusicarchive.org/genre/International/"));


        // The adapter is attached after all ten items have been added to the list it was given.
        listview.setAdapter(mainAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the tapped row index; for example, 3 selects Hip-Hop and passes its
                // page URL on.
                showMainResults(position);
            }
        });

    }

    /**
     * Called from onResume, so Pollfish is re-initialized every time the activity returns to the
     * front. The key comes from a string resource.
     */
    public void InitializePollfish(){
        PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder(getString(R.string.pollfish))
                .indicatorPadding(50)
                .indicatorPosition(Position.BOTTOM_RIGHT)
                .customMode(true)
                .releaseMode(true);
        PollFish.initWith(this, paramsBuilder.build());
    }

    public void showMainResults(int position){
        // Puts the extras title, url and fromItemClick (always true here) on the intent for
        // SearchResultActivity.
        Intent intent = new Intent(GenresActivity.this,SearchResultActivity.class);
        String title = mainAdapter.getTitle(position);
        String url = mainAdapter.getUrl(position);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("fromItemClick",true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a press with the drawer closed falls through to
        // the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same flow as the drawer's rate entry: the store app, else the web page, then
        // AppRating.done so RateMe stops prompting.
        if (item.getItemId() == R.id.rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            AppRating.done(this);
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.exit){
            // Calls the superclass back handling directly, bypassing this class's drawer check, so
            // the activity finishes even while the drawer is open.
            super.onBackPressed();
        } else if (id==R.id.rate){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            AppRating.done(this);
        }

        // Runs for every drawer item, including exit and rate, so the drawer is always closed
        // afterwards.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResume(){
        // Reloading here replaces Advertisement.mInterstitialAd on each resume. This also ensures
        // ShowAdsInterstitial finds a non-null ad object once this screen has been shown.
        Advertisement.LoadInterstitial(GenresActivity.this);
        InitializePollfish();
        super.onResume();
    }

    @Override
    public void onPollfishOpened() {
        // Both buttons have null listeners, so either one only dismisses the dialog and the survey
        // flow itself is unaffected.
        AlertDialog.Builder simpleAlert = new AlertDialog.Builder(new ContextThemeWrapper(GenresActivity.this, R.style.MyAlertDialogStyle)).setMessage("Complete This Short Survey and Download More Music.").setPositiveButton("Proceed to Survey",null).setNegativeButton("Later", null);

        simpleAlert.setIcon(R.mipmap.ic_launcher)
                .setTitle("Take Survey, Download Music")
                .setCancelable(true)
                .show();
    }

    /**
     * Closing, completion, unavailability and ineligibility trigger no action; only the received
     * and opened callbacks do anything.
     */
    @Override
    public void onPollfishClosed() {

    }

    @Override
    public void onPollfishSurveyCompleted(boolean b, int i) {

    }

    @Override
    public void onPollfishSurveyNotAvailable() {

    }

    @Override
    public void onPollfishSurveyReceived(boolean b, int i) {
        // Shows the survey as soon as Pollfish reports one; the boolean and int arguments are not
        // used.
        PollFish.show();
    }

    @Override
    public void onUserNotEligible() {

    }
}

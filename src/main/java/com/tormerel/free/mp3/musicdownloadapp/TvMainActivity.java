/*
 * Genre browsing screen with a navigation drawer, which lists ten fixed genres and opens
 * SearchResultActivity in one of two ways. Tapping a genre sends its title and page URL with
 * fromItemClick true. The floating button's dialog sends a typed query with fromItemClick false
 * instead. On creation it shows either a promotion or the AppRating prompt, depending on the flag
 * the splash screen saved. Back first closes the drawer, then keeps offering a rating dialog until
 * the user picks Rate now, which sets a shared-preference flag.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class TvMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    ListView listview;

    //rate message
    private static final String DESCRIPTION = "Love this app? How about giving it 5 Stars? Thanks for your support!";
    private static final String TEXT_LATER = "Later";
    private static final String TITLE = "Rate this app";
    private static final String RATE_NOW = "Rate now";
    /**
     * Preference key in the default SharedPreferences. The value 1 is written only by the dialog's
     * Rate now button; a missing key reads as 0 and keeps the dialog appearing.
     */
    private static final String RATED = "rated_already";

    /**
     * showMainResults reads a genre's title and URL from this adapter by list position.
     */
    public ResultListviewAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genres);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        // Only one prompt is offered per creation. The promotion takes priority whenever the
        // stored promotion flag is true.
        if (new Settings().getHasPromotion(this)){
            Promotions.showPromotion(this);
        } else {
            AppRating.RateMe(this);
        }


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialog(TvMainActivity.this);
            }
        });


        listview = (ListView) findViewById(R.id.contentmain).findViewById(R.id.listview);

        // Each entry holds a title, an image URL and a genre page URL. The order of the adds sets
        // the list positions, so tapping position 0 sends "Rock" and its page URL.
        ArrayList<ResultDataItem> data = new ArrayList<>();
        mainAdapter = new ResultListviewAdapter(TvMainActivity.this, data);
        data.add(new ResultDataItem("Rock","http://www.musicfeed.example/app/rock.jpg", "https://freemusicarchive.org/genre/rock/"));
        data.add(new ResultDataItem("Blues","http://www.musicfeed.example/app/blues.jpg", "https://freemusicarchive.org/genre/Blues/"));
        data.add(new ResultDataItem("Electronic","http://www.musicfeed.example/app/electronic.jpg", "https://freemusicarchive.org/genre/Electronic/"));
        data.add(new ResultDataItem("Hip-Hop","http://www.musicfeed.example/app/hip-hop.jpg", "https://freemusicarchive.org/genre/Hip-Hop/"));
        data.add(new ResultDataItem("Jazz","http://www.musicfeed.example/app/jazz.jpg", "https://freemusicarchive.org/genre/Jazz/"));
        data.add(new ResultDataItem("Pop","http://www.musicfeed.example/app/pop.jpg", "https://freemusicarchive.org/genre/Pop/"));
        data.add(new ResultDataItem("Instrumental","http://www.musicfeed.example/app/instrumental.jpg", "https://freemusicarchive.org/genre/Instrumental/"));
        data.add(new ResultDataItem("Novelty","http://www.musicfeed.example/app/novelty.jpg", "https://freemusicarchive.org/genre/novelty/"));
        data.add(new ResultDataItem("Soul RnB","http://www.musicfeed.example/app/soul.jpg", "https://freemusicarchive.org/genre/Soul-RB/"));
        data.add(new ResultDataItem("International", "http://203.0.113.10/fmd/genres/international.jpg", "https://freemusicarchive.org/genre/International/"));
        // The list is fully filled before it is attached to the ListView.
        listview.setAdapter(mainAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMainResults(position);
            }
        });



    }



    public void showMainResults(int position) {
        // The receiving activity gets either title and url with fromItemClick true from here, or
        // query with fromItemClick false from the search dialog.
        Intent resultIntent = new Intent(this, SearchResultActivity.class);
        String title = mainAdapter.getTitle(position);
        String url = mainAdapter.getUrl(position);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("url", url);
        resultIntent.putExtra("fromItemClick", true);
        startActivity(resultIntent);
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, Back only closes it and never reaches the rating dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if ((prefs.getInt(RATED, 0)) != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog is not cancelable, so Back or an outside tap cannot dismiss it;
                    // only its two buttons close it.
                    builder.setTitle(TITLE)
                            .setMessage(DESCRIPTION)
                            .setPositiveButton(RATE_NOW, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {

                                    try {
                                        // The market: scheme opens a store app. If no app handles
                                        // it, ActivityNotFoundException is caught and the web page
                                        // opens instead. This path uses R.string.package_id, while
                                        // the menu handlers use getPackageName().
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_id)));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.package_id))));
                                    }
                                    // The flag is committed right after the store is launched,
                                    // whether or not the user actually rates. After this, Back
                                    // skips the dialog.
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TvMainActivity.this).edit();
                                    editor.putInt(RATED, 1);
                                    editor.commit();

                                }
                            })
                            .setNegativeButton(TEXT_LATER, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // Later leaves the flag unset, so the next Back press asks
                                    // again. Rate now never calls super.onBackPressed, so the
                                    // activity stays open on that path.
                                    TvMainActivity.super.onBackPressed();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {

            }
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
        int id = item.getItemId();


        // This duplicates the drawer's rate handling; both fall back to the web store page when no
        // store app exists.
        if (id == R.id.rate) {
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
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            AppRating.done(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed and true is returned for every item, including ones this method
        // does not handle.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    private void showSearchDialog(Context c) {
        final EditText searchEditText = new EditText(c);
        AlertDialog dialog = new AlertDialog.Builder(c)
                .setTitle("Search Music")
                .setMessage("Enter Name/Artist:")
                .setView(searchEditText)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed exactly as typed, so an empty query is still sent to
                        // SearchResultActivity.
                        String searchQuery = String.valueOf(searchEditText.getText());
                        Intent resultIntent = new Intent(TvMainActivity.this, SearchResultActivity.class);
                        resultIntent.putExtra("fromItemClick", false);
                        resultIntent.putExtra("query", searchQuery);
                        startActivity(resultIntent);

                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }
}

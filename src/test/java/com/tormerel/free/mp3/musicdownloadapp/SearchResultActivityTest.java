/*
 * Checks SearchResultActivity in its two modes: opened from a genre tap with a page URL, and
 * opened for typed searches. The helpers open a search screen and run one search through the text
 * field and button. Results fill asynchronously, so assertions wait with awaitRows. The tests
 * cover which sources a search asks as the cloud settings change, the rating gate before the first
 * search, and interstitials after searches and on back.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SearchResultActivityTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    private SearchResultActivity openSearch() {
        // fromItemClick false gives the screen with the search bar and no initial results.
        Intent intent = new Intent(context, SearchResultActivity.class).putExtra("fromItemClick", false);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private ListView search(SearchResultActivity activity, String term) {
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText(term);
        activity.findViewById(R.id.buttonSearch).performClick();
        return activity.findViewById(R.id.listview_result);
    }

    @Test
    public void aGenreListsItsPageTracksAndATapOpensThePlayer() throws Exception {
        Intent intent = new Intent(context, SearchResultActivity.class).putExtra("title", "Rock")
                .putExtra("url", "https://freemusicarchive.org/genre/rock/").putExtra("fromItemClick", true);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        // The title is the app name, a dash and the genre with Music, as in <app name> - Rock
        // Music.
        assertEquals(context.getString(R.string.app_name) + " - Rock Music", activity.getTitle().toString());
        // Opened from a tap, the screen hides its search bar.
        assertEquals(View.GONE, activity.findViewById(R.id.searchlayout).getVisibility());
        ListView list = activity.findViewById(R.id.listview_result);
        // Two tracks are served for the rock page, and row 0 comes from the first .play-item.
        assertEquals(2, awaitRows(list));
        ResultListviewAdapter rows = (ResultListviewAdapter) list.getAdapter();
        assertEquals("Garage Static - Loud Cables", rows.getTitle(0));
        assertEquals("http://media.example/art/101.jpg", rows.getImage(0));

        // The tap must hand row 1's URL and title to the player. The cover extra must be the fixed
        // default cover URL, not the row's image.
        list.performItemClick(null, 1, 1);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://media.example/tracks/102.mp3", player.getStringExtra("url"));
        assertEquals("Paper Amps - Feedback Loop", player.getStringExtra("title"));
        assertEquals("http://covers.example/default/cover_default.jpg", player.getStringExtra("cover"));
    }

    @Test
    public void aSearchAsksTheSiteAndTheCloudAsTheSettingsSay() throws Exception {
        Settings settings = new Settings();
        // Cloud rows carry this id at the end of their stream URLs.
        settings.setCloudId(context, "stub-client-two");

        // With the cloud off, only the site's two blues tracks appear.
        settings.setisCloudEnabled(context, false);
        ListView list = search(openSearch(), "blues");
        assertEquals(2, awaitRows(list));
        assertEquals("Delta Tape - Slow River Blues", ((ResultListviewAdapter) list.getAdapter()).getTitle(0));

        settings.setisCloudEnabled(context, true);
        list = search(openSearch(), "blues");
        // The cloud's Porch Blues Band track is not streamable, so the cloud adds one.
        assertEquals(3, awaitRows(list));
        ResultListviewAdapter rows = (ResultListviewAdapter) list.getAdapter();
        // Cloud rows follow site rows, so the one cloud row sits at index 2 and carries the bare
        // track title.
        assertEquals("Slow River Blues", rows.getTitle(2));
        assertEquals("https://api.soundcloud.com/tracks/201/stream?client_id=stub-client-two", rows.getUrl(2));

        // Cloud-only drops the site rows and leaves the single streamable cloud track at index 0.
        settings.setIsCloudOnly(context, true);
        list = search(openSearch(), "blues");
        assertEquals(1, awaitRows(list));
        assertEquals("Slow River Blues", ((ResultListviewAdapter) list.getAdapter()).getTitle(0));
    }

    @Test
    public void rateOnSearchAsksForARatingBeforeTheFirstSearch() throws Exception {
        new Settings().setRateOnSearch(context, true);
        SearchResultActivity activity = openSearch();

        // Rate-on-search is on and the app is not yet rated, so the search shows the dialog
        // instead of running and no adapter is set.
        ListView list = search(activity, "rock");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Before You Search", ((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertNull(list.getAdapter());

        // Giving five stars opens the store link and stores rated as 1.
        press(dialog, Dialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + context.getString(R.string.package_id),
                uri(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, rated());

        // Once rated, the next search runs; the garage search returns one row.
        assertEquals(1, awaitRows(search(activity, "garage")));
    }

    @Test
    public void everyThirdSearchAndBackShowAnInterstitial() throws Exception {
        SearchResultActivity activity = openSearch();
        // The first two searches show nothing, and the third shows an interstitial.
        search(activity, "rock");
        search(activity, "jazz");
        assertEquals(0, interstitials());
        search(activity, "pop");
        assertEquals(1, interstitials());

        // Back right after shows a second interstitial and finishes the activity.
        activity.onBackPressed();

        assertEquals(2, interstitials());
        assertTrue(activity.isFinishing());
    }
}

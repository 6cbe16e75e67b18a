/*
 * Checks GenresActivity: its ten-genre list and what a tap opens, back and the drawer menu's Rate
 * and Exit items, and what each resume sets up. The ad and survey SDKs are observed only through
 * the lines they log under their tags.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class GenresActivityTest extends AppTestBase {

    @Test
    public void listsTenGenresAndOpensTheTappedOne() {
        // Position 1 must be Blues, with its genre page URL.
        tapGenre(Robolectric.setupActivity(GenresActivity.class), 1, "Blues", "https://freemusicarchive.org/genre/Blues/");
    }

    @Test
    public void backClosesTheDrawerFirstAndTheDrawerRatesAndExits() {
        GenresActivity activity = Robolectric.setupActivity(GenresActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back must close it rather than finish the activity.
        activity.onBackPressed();
        // The drawer slides shut as it is drawn: let its time pass, then draw it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        Menu items = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // While a store app can resolve the link, Rate opens the market: link and stores rated as
        // 1.
        activity.onNavigationItemSelected(items.findItem(R.id.rate));
        assertEquals("market://details?id=" + activity.getPackageName(), uri(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, rated());
        assertFalse(activity.isFinishing());
        // With no store app, Rate opens the store's web page.
        String page = noStoreApp();
        activity.onNavigationItemSelected(items.findItem(R.id.rate));
        assertEquals(page, uri(shadowOf(activity).getNextStartedActivity()));

        // Exit finishes the activity directly.
        activity.onNavigationItemSelected(items.findItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachResumeSetsUpAdsAndSurveysAndAReceivedSurveyIsShown() {
        ActivityController<GenresActivity> controller = Robolectric.buildActivity(GenresActivity.class).setup();
        // This makes two resumes in all, counting setup. AdView logs once in total, while PollFish
        // and IronSource each log once per resume.
        controller.pause().resume();
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(2, ShadowLog.getLogsForTag("PollFish").size());
        assertEquals(2, ShadowLog.getLogsForTag("IronSource").size());
        GenresActivity activity = controller.get();

        // Calling the callback directly is enough to raise the survey dialog.
        activity.onPollfishSurveyReceived(false, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Take Survey, Download Music", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    }
}

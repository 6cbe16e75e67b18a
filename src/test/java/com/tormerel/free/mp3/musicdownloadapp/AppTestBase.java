/*
 * Shared setup and helpers for the Robolectric tests. Each test gets freshly started RemoteHosts
 * and a cleared log, since several helpers count log lines. The app fetches on background threads,
 * so tests poll with await, which advances the main looper until posted results and timers have
 * run. The other helpers tap lists and dialog buttons, count shown interstitials from the
 * IronSource log tag, simulate a device with no store app, and read the rated preference.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import remote.RemoteHosts;

/** Starts the remote-hosts stand-in for each test; the app's fetches run on background threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Tests can change what is served by assigning to it before an activity starts, as
     * SplashActivityTest does with settings.
     */
    protected RemoteHosts hosts;

    @Before
    public void startHosts() throws Exception {
        hosts = RemoteHosts.start();
        // Log counts then start at zero for each test.
        ShadowLog.clear();
    }

    /** Runs the main looper, its clock too, until the condition holds, for at most 20 seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time but advances the looper clock by 50 ms, so delayed
        // posts run faster than real time. The condition is checked only after idling.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only after 20 real seconds in which the condition never held.
        fail("timed out");
    }

    /** Waits for a list's results and returns how many rows it holds. */
    protected static int awaitRows(ListView list) throws InterruptedException {
        // The list gets an adapter only when the scrape finishes, so a non-null adapter means the
        // results are in.
        await(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    /** Checks that a genre list holds ten genres and that a tap opens the genre's results. */
    protected static void tapGenre(Activity activity, int position, String title, String url) {
        ListView list = activity.findViewById(R.id.listview);
        // The genre screens must show exactly ten genres.
        assertEquals(10, list.getAdapter().getCount());

        // A null view, with the position passed as both position and id, is enough to fire the
        // item-click listener.
        list.performItemClick(null, position, position);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        assertEquals(url, started.getStringExtra("url"));
        // fromItemClick true tells SearchResultActivity it was opened from a tap;
        // SearchResultActivityTest shows it then hides the search bar.
        assertTrue(started.getBooleanExtra("fromItemClick", false));
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    protected static void press(Dialog dialog, int which) {
        // Either AlertDialog class may be passed in, so both are handled.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Interstitials shown: the ad SDK stand-ins never load one, so each falls back to IronSource. */
    protected static long interstitials() {
        // Counts only IronSource lines that start with showInterstitial, so other lines under that
        // tag are ignored.
        return ShadowLog.getLogsForTag("IronSource").stream()
                .filter(log -> log.msg.startsWith("showInterstitial")).count();
    }

    /** A device with no store app: only a browser opens links, and only the app's store web page. */
    protected static String noStoreApp() {
        // Matches the web-page fallback URL that the rate dialogs build when the market: link
        // fails.
        String page = "http://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // From here on, startActivity throws ActivityNotFoundException for any intent with no
        // registered handler. The market: link therefore fails and only the web page resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        return page;
    }

    protected static int rated() {
        // Uses the same key as MediaPlayerActivity.RATED and yields 0 when it was never set.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("rated_already", 0);
    }

    protected static String uri(Intent intent) {
        return intent.getData().toString();
    }
}

/*
 * Checks TvMainActivity under Robolectric through what it shows and starts: its genre list, search
 * dialog, promotion and rating prompts, back handling and rate actions. Every test opens
 * activities with open(), reads the newest dialog, and takes started intents one at a time with
 * getNextStartedActivity. Preferences stored by Settings or by earlier opens in the same test
 * carry into later opens, and the promotion and rating tests depend on that.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class TvMainActivityTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built from the runtime package name, whereas the prompts are checked against a link built
     * from R.string.package_id.
     */
    private final String store = "market://details?id=" + context.getPackageName();

    private static TvMainActivity open() {
        // The idle runs work queued on the main looper during startup, so that work has happened
        // before the caller checks dialogs or intents.
        TvMainActivity activity = Robolectric.setupActivity(TvMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The support library's AlertDialog that is showing now, or null. */
    private static android.support.v7.app.AlertDialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null once the newest dialog is dismissed, which is how the tests prove no prompt
        // is up; a newest dialog of any other class fails the cast.
        return dialog != null && dialog.isShowing() ? (android.support.v7.app.AlertDialog) dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        // A missing id throws NullPointerException rather than failing an assertion.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTenGenresAndOpensTheTappedOne() {
        tapGenre(open(), 9, "International", "https://freemusicarchive.org/genre/International/");
    }

    @Test
    public void theSearchDialogsQueryIsSearchedOnTheResultScreen() throws Exception {
        TvMainActivity activity = open();
        activity.findViewById(R.id.fab).performClick();
        // The search dialog is a platform AlertDialog whose custom view is the EditText, unlike
        // the support dialogs that showing() returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("blues");
        press(dialog, Dialog.BUTTON_POSITIVE);

        // The result screen gets the query only through this started intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals("blues", ((EditText) results.findViewById(R.id.editTextSearch)).getText().toString());
        assertEquals(2, awaitRows(results.findViewById(R.id.listview_result)));
    }

    @Test
    public void aStoredPromotionIsShownAndYesOpensIt() {
        // Stored before open() so the activity finds the promotion as it starts.
        Settings settings = new Settings();
        settings.setHasPromotion(context, true);
        settings.setPromoTitle(context, "New Music Player");
        settings.setPromoMessage(context, "Try it.");
        settings.setPromoURL(context, "https://www.musicfeed.example/app/promo");
        settings.setPromoYes(context, "Install");
        TvMainActivity activity = open();

        android.support.v7.app.AlertDialog dialog = showing();
        assertEquals("New Music Player", text(dialog, R.id.alertTitle));
        assertEquals("Try it.", text(dialog, android.R.id.message));
        assertEquals("Install", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        // The test never sets the No label, so the app supplies it.
        assertEquals("No", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        press(dialog, Dialog.BUTTON_POSITIVE);
        assertEquals("https://www.musicfeed.example/app/promo", uri(shadowOf(activity).getNextStartedActivity()));

        // Where nothing opens the link, Yes just closes the dialog.
        noStoreApp();
        // The promotion is still stored, so this open shows it again.
        activity = open();
        press(showing(), Dialog.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(showing());
    }

    @Test
    public void theRatingPromptShowsOnEvenOpensUntilRated() {
        // Only the second and fourth opens prompt: declining leaves the app unrated, and once it
        // is rated no later open asks.
        open();
        assertNull(showing());
        open();
        press(showing(), Dialog.BUTTON_NEGATIVE);
        open();
        assertNull(showing());
        TvMainActivity fourth = open();
        assertEquals("Rate this app", text(showing(), R.id.alertTitle));
        press(showing(), Dialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + context.getString(R.string.package_id),
                uri(shadowOf(fourth).getNextStartedActivity()));
        assertEquals(1, rated());
        open();
        open();
        assertNull(showing());
    }

    @Test
    public void backAsksForARatingUntilRated() {
        TvMainActivity activity = open();
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        activity = open();
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + context.getString(R.string.package_id),
                uri(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, rated());
        // Rating starts the store instead of finishing, and once rated the next back press
        // finishes without a prompt.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuAndDrawerRateOpenTheStoreAndMarkRated() {
        TvMainActivity activity = open();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.rate));
        assertEquals(store, uri(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, rated());

        // Clears the default preferences after the drawer rating, so the rated() check that
        // follows depends on the menu path alone.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate));
        assertEquals(store, uri(shadowOf(activity).getNextStartedActivity()));
        assertEquals(1, rated());

        // With no store app, both open the store's web page.
        String page = noStoreApp();
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.rate));
        assertEquals(page, uri(shadowOf(activity).getNextStartedActivity()));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate));
        assertEquals(page, uri(shadowOf(activity).getNextStartedActivity()));
    }
}

/*
 * Checks SplashActivity's start. Online, it fetches the settings file, stores each value through
 * Settings, starts the ad SDKs and reveals the continue button. Offline, it shows a toast and
 * closes itself after five seconds. startOnline waits for the button to become visible, which
 * marks the online start as finished.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity startOnline() throws InterruptedException {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        View button = activity.findViewById(R.id.buttonContinue);
        await(() -> button.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void onlineStoresTheServedSettingsAndContinueOpensTheGenres() throws Exception {
        SplashActivity activity = startOnline();
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings();
        // Either of the two ids is accepted, so the stored one may differ between runs.
        assertTrue(Arrays.asList("stub-client-one", "stub-client-two").contains(settings.getCloudID(context)));
        assertFalse(settings.getisCloudOnly(context));
        assertTrue(settings.getIsCloudEnabled(context));
        assertFalse(settings.getRateOnSearch(context));
        assertTrue(settings.getIsShowRateDialog(context));
        assertTrue(settings.getHasPromotion(context));
        assertEquals("https://www.musicfeed.example/app/promo", settings.getPromoURL(context));
        assertEquals("New Music Player", settings.getPromoTitle(context));
        assertEquals("Try our new music player.", settings.getPromoMessage(context));
        assertEquals("Install", settings.getPromoYes(context));
        assertEquals("Not now", settings.getPromoNo(context));
        // The ad SDKs start and the interstitial is preloaded.
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("IronSource").isEmpty());

        activity.findViewById(R.id.buttonContinue).performClick();

        assertEquals(GenresActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPromotionOnlyTheOtherValuesAreStored() throws Exception {
        // Each line reads key: value end. Served key names differ from the getters, so
        // fordisablecloud feeds getForceDisable and enablecloud feeds getIsCloudEnabled.
        hosts.settings = "cloudid: only-id end\ncloudonly: true end\nrate_on_search: true end\n"
                + "rate_on_download: true end\nregular_rate: false end\nfordisablecloud: true end\n"
                + "enablecloud: false end\nhaspromotion: false end\nmanyads: true end\n";
        startOnline();
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings();
        assertEquals("only-id", settings.getCloudID(context));
        assertTrue(settings.getisCloudOnly(context));
        assertFalse(settings.getIsCloudEnabled(context));
        assertTrue(settings.getRateOnSearch(context));
        assertTrue(settings.getRateOnDownload(context));
        assertTrue(settings.getForceDisable(context));
        assertTrue(settings.getHasManyAds(context));
        assertFalse(settings.getHasPromotion(context));
        // With promotion off, the promo title reads as an empty string.
        assertEquals("", settings.getPromoTitle(context));
    }

    @Test
    public void aSettingsFileMissingAKeyStillLetsTheUserContinue() throws Exception {
        // A file holding only the cloud id must still let the continue button appear.
        hosts.settings = "cloudid: only-id end\n";
        startOnline();
    }

    @Test
    public void offlineShowsTheToastAndClosesAfterFiveSeconds() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        assertEquals("You are not connected to Internet\nApp will Close.\nPlease Restart", ShadowToast.getTextOfLatestToast());
        // At 4.9 seconds the activity is still open; 0.2 seconds more passes the five-second mark,
        // and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        // Offline, the continue button is never made visible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonContinue).getVisibility());
    }
}

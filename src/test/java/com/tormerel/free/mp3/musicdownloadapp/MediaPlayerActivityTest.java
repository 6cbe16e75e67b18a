/*
 * Checks MediaPlayerActivity against Robolectric's MediaPlayer shadow: autoplay and the play/pause
 * toggle, the rate-before-download rule, and the back-press interstitial cadence. Every test opens
 * the player on one fixed track whose media info is registered beforehand. Downloads are counted
 * through the DownloadManager shadow.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaPlayerActivityTest extends AppTestBase {
    private static final String TRACK = "http://media.example/tracks/501.mp3";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void knowTheTrack() {
        // Without registered info the shadow cannot prepare this source. 60000 is the duration in
        // milliseconds and 0 the preparation delay, so onPrepared fires as soon as the looper
        // idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private MediaPlayerActivity open() {
        Intent intent = new Intent(context, MediaPlayerActivity.class).putExtra("url", TRACK)
                .putExtra("title", "Quiet Quartet - Blue Hour").putExtra("cover", "http://covers.example/default/cover_default.jpg");
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        // Idling runs the asynchronous prepare, so the player is already playing when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private int downloads() {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void playsTheTrackAndPausesAndResumes() {
        MediaPlayerActivity activity = open();
        assertEquals("Quiet Quartet - Blue Hour", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(DataSource.toDataSource(TRACK), shadowOf(activity.player).getDataSource());
        // Playing before any tap shows that onPrepared started it.
        assertTrue(activity.player.isPlaying());

        Button play = activity.findViewById(R.id.buttonPlay);
        play.performClick();
        assertFalse(activity.player.isPlaying());
        assertEquals("Play", play.getText().toString());
        play.performClick();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void downloadHandsTheTrackToTheDownloadManagerUnlessARatingIsDue() {
        // rated_already starts at 0, so with this setting on, the first tap shows only the dialog.
        new Settings().setRateOnDownload(context, true);
        MediaPlayerActivity activity = open();
        activity.findViewById(R.id.buttonDownload).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, downloads());

        // The listener reads Settings on every tap, so this change applies to the already-open
        // activity.
        new Settings().setRateOnDownload(context, false);
        activity.findViewById(R.id.buttonDownload).performClick();
        assertEquals(1, downloads());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request carries exactly the streamed URL.
        assertEquals(TRACK, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void backShowsAnInterstitialEveryThirdTime() {
        // A fresh activity opens each round, but the back-press counter persists in preferences.
        // Only the third back therefore shows an interstitial, and the cumulative count goes 0, 0,
        // 1.
        for (int time = 1; time <= 3; time++) {
            MediaPlayerActivity activity = open();
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertEquals(time == 3 ? 1 : 0, interstitials());
        }
    }
}

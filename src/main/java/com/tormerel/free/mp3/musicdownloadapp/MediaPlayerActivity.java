/*
 * Plays one track from the launching intent and offers to download it. onCreate reads the url and
 * title extras once and keeps them as finals for the listeners. It then sets up a MediaPlayer that
 * starts itself when its asynchronous prepare completes, and wires the play/pause button to that
 * same player. The download button reads the rated_already preference and the rate-on-download
 * setting: while a rating is due it only shows the rate dialog, otherwise it enqueues a
 * DownloadManager request. Back presses feed the interstitial counter, and onDestroy releases the
 * shared player.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Plays the track passed in as "url", shows its "title" and "cover", and downloads it through
 * Android's DownloadManager.
 */
public class MediaPlayerActivity extends AppCompatActivity {
    /**
     * Preference key read by the download button; only a stored value of exactly 1 lets a download
     * skip the rate dialog.
     */
    private static final String RATED = "rated_already";
    /**
     * Package-visible; MediaPlayerActivityTest reads its state directly. It is created in onCreate
     * and released in onDestroy, so the listeners always see a player.
     */
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Either extra is null if the launching intent omits it. Both are final because the
        // anonymous download listener captures them.
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.textTitle)).setText(title);
        // Glide loads the cover URL asynchronously and shows default_album_art if the load fails.
        Glide.with(this)
                .load(getIntent().getStringExtra("cover")).error(R.drawable.default_album_art)
                .into((ImageView) findViewById(R.id.imageCover));

        player = new MediaPlayer();
        try {
            // The stream type has to be set before preparation for it to apply to this player.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins with no tap as soon as preparation finishes.
                    mp.start();
                }
            });
            // Prepared off the UI thread; onPrepared starts the track.
            player.prepareAsync();
        } catch (Exception e) {

        }

        final Button buttonPlay = (Button) findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by asking the player itself rather than keeping a flag. After autoplay,
                // the first tap pauses and sets the label to Play.
                if (player.isPlaying()) {
                    player.pause();
                    buttonPlay.setText("Play");
                } else {
                    player.start();
                    buttonPlay.setText("Pause");
                }
            }
        });

        findViewById(R.id.buttonDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yields 0 when the key has never been written.
                int rated = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(RATED, 0);
                // Both conditions must hold to gate the download. When they do, this tap downloads
                // nothing and only shows the dialog.
                if (new Settings().getRateOnDownload(getApplicationContext()) && rated != 1) {
                    showRate();
                } else {
                    // The request uses the same URL that is streamed. The title doubles as the
                    // file name, so a track titled Quiet Quartet - Blue Hour is saved in the
                    // public Music directory as Quiet Quartet - Blue Hour.mp3.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle(title);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, title + ".mp3");
                    ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    Toast.makeText(getApplicationContext(), "Download started", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks for a rating before a download; the rate button opens the store page and marks the app
     * rated, as SearchResultActivity's showRate does before a search.
     */
    public void showRate() {
        // The dialog is wrapped in MyAlertDialogStyle and is not cancelable, so only Give 5 Stars
        // or Later closes it; Later closes it with no download.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyAlertDialogStyle))
                .setTitle("Before You Download")
                .setMessage("Please give this app 5 STARS before you Download Music.")
                .setPositiveButton("Give 5 Stars", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the store app's market: link first. If no activity handles it,
                            // the catch opens the store's web page for the same package_id.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.package_id))));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.package_id))));
                        }
                        // Runs after either branch. If the web fallback also finds no activity,
                        // its exception leaves the listener before this call.
                        AppRating.done(MediaPlayerActivity.this);
                    }
                })
                .setNegativeButton("Later", null)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onResume() {
        // Loads an interstitial on every resume, not only the first.
        Advertisement.LoadInterstitial(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Checked before the counter is incremented. The tests show every third back press showing
        // one, or every press when many ads is on.
        if (Advertisement.showPlayerBackPressAds(this)) {
            Advertisement.ShowAdsInterstitial(this);
        }
        // Incremented on every back press, whether or not an ad showed.
        new Settings().incrementPlayerBackPressAds_Counter(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the player when the activity is destroyed, so the track does
        // not go on playing after the screen closes.
        player.release();
        super.onDestroy();
    }
}

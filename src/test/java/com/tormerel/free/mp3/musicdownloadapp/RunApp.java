/*
 * Runs the app's opening path as a test and prints what appears rather than asserting on it. It
 * waits for SplashActivity's continue button to show and taps it. It then builds GenresActivity
 * from the intent the splash started and prints the screen title and each genre row's title.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, run in Robolectric with the remote-hosts stand-in: `mvn test -Dtest=RunApp`.
 * Launches SplashActivity as the launcher would, taps Continue once it shows and prints the
 * screen that opens.
 */
public class RunApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The button becomes visible only after an online start; offline it stays invisible and
        // this await times out.
        await(() -> splash.BtnContinue.isShown());
        splash.BtnContinue.performClick();

        // Robolectric does not launch a started activity on its own, so the screen is built from
        // the recorded intent.
        Activity screen = Robolectric.buildActivity(GenresActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        ListView genres = screen.findViewById(R.id.listview);
        for (int i = 0; i < genres.getAdapter().getCount(); i++) {
            System.out.println("  " + ((ResultListviewAdapter) genres.getAdapter()).getTitle(i));
        }
    }
}

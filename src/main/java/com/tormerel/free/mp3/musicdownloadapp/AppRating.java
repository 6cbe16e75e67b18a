/*
 * Asks the user to rate the app on every second call of RateMe, using two default
 * SharedPreferences keys: a call counter and a rated flag. RateMe shows a dialog when the counter
 * is even and the flag is unset, then stores the counter plus one. The rate button opens the store
 * page and calls done. done sets the flag, which stops all later prompts. GenresActivity also
 * calls done directly after sending the user to the store.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

public class AppRating {
    private static final String TEXT_LATER = "Later";
    private static final String DESCRIPTION = "Love this app? How about giving it 5 Stars? Thanks for your support!";
    private static final String RATE_NOW = "Rate now";

    private static final String TITLE = "Rate this app";

    private static final String COUNTER = "counter";
    private static final String RATED = "rated_already";

    public static void RateMe(final Context context) {
        // Any exception is swallowed by the empty catch; if it happens before the editor step, the
        // counter is not advanced.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The counter defaults to 1, so the first call stores 2 without a prompt. The second
            // call sees 2 and prompts, then prompts follow at 4, 6 and so on.
            int counter = preferences.getInt(COUNTER, 1);
            int rated = preferences.getInt(RATED, 0);
            // rated becomes 1 only through done; until then it keeps its default of 0.
            if (counter != 0 && counter % 2 == 0 && (rated != 1)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAlertDialogStyle));
                dialog.setTitle(TITLE);
                dialog.setMessage(DESCRIPTION);
                dialog.setPositiveButton(RATE_NOW,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The market: URI targets the store app. If no activity
                                    // handles it, ActivityNotFoundException switches to the web
                                    // page URL for the same package id.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getString(R.string.package_id))));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getString(R.string.package_id))));
                                }
                                done(context);
                            }
                        });

                // Later only dismisses the dialog; rated stays 0, so the prompt returns at the
                // next even count.
                dialog.setNegativeButton(TEXT_LATER,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
//                                the user don't want to review
                            }
                        });
                // The dialog can't be cancelled by back or outside taps, so one of the two buttons
                // must be chosen.
                dialog.setCancelable(false);
                dialog.show();
            }
            // Runs whether or not the dialog was shown; commit writes synchronously before RateMe
            // returns.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(COUNTER, ++counter);
            editor.commit();
        } catch (Exception ex) {

        }

    }

    public static void done(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RATED, 1);
        editor.commit();
    }

}

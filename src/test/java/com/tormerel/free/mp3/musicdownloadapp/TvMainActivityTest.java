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
    private final String store = "market://details?id=" + context.getPackageName();

    private static TvMainActivity open() {
        TvMainActivity activity = Robolectric.setupActivity(TvMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The support library's AlertDialog that is showing now, or null. */
    private static android.support.v7.app.AlertDialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (android.support.v7.app.AlertDialog) dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTenGenresAndOpensTheTappedOne() {
        tapGenre(open(), 9, "International", "https://freemusicarchive.org/genre/International/");
    }
}

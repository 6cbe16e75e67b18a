/*
 * Checks rules held in Settings, Advertisement and the row adapter directly rather than through
 * screen flows. An activity is built only because the adapter needs one to inflate rows. Each test
 * relies on the preferences starting empty.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class RulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Settings settings = new Settings();

    @Test
    public void manyAdsShowsAnAdAtEveryCount() {
        // With default settings and both counters at 0, neither ad rule fires.
        assertFalse(Advertisement.showSearchAds(context));
        assertFalse(Advertisement.showPlayerBackPressAds(context));
        settings.setHasManyAds(context, true);
        // With many ads on, both rules fire at counts 0, 1 and 2 alike, instead of only on every
        // third.
        for (int count = 1; count <= 3; count++) {
            assertTrue(Advertisement.showSearchAds(context));
            assertTrue(Advertisement.showPlayerBackPressAds(context));
            settings.incrementSearchAds_Counter(context);
            settings.incrementPlayerBackPressAds_Counter(context);
        }
    }

    @Test
    public void theCloudStaysEnabledOnceEnabledUnlessForceDisabled() {
        // Once enabled, the cloud stays enabled even when a later call sets it false.
        settings.setisCloudEnabled(context, true);
        settings.setisCloudEnabled(context, false);
        assertTrue(settings.getIsCloudEnabled(context));

        // Force disable overrides the stored enable, and enabling again after it turns the cloud
        // back on.
        settings.setForceDisable(context, true);
        assertFalse(settings.getIsCloudEnabled(context));
        settings.setisCloudEnabled(context, true);
        assertTrue(settings.getIsCloudEnabled(context));
    }

    @Test
    public void aRowShowsItsTitleAndTheDefaultArtWhenItsImageFails() throws Exception {
        GenresActivity activity = Robolectric.setupActivity(GenresActivity.class);
        ArrayList<ResultDataItem> items = new ArrayList<ResultDataItem>();
        // This image URL is expected to fail to load, so the row must fall back to
        // default_album_art.
        items.add(new ResultDataItem("Lost", "http://media.example/missing-image", "http://media.example/tracks/1.mp3"));
        items.add(new ResultDataItem("Found", "http://media.example/art/101.jpg", "http://media.example/tracks/101.mp3"));
        ResultListviewAdapter adapter = new ResultListviewAdapter(activity, items);
        ListView parent = activity.findViewById(R.id.listview);

        View lost = adapter.getView(0, null, parent);
        View found = adapter.getView(1, null, parent);

        assertEquals("Lost", ((TextView) lost.findViewById(R.id.textTitle)).getText().toString());
        ImageView lostImage = lost.findViewById(R.id.imageView);
        ImageView foundImage = found.findViewById(R.id.imageView);
        // Glide loads in the background and delivers on the main looper, so await idles until both
        // images are set.
        await(() -> lostImage.getDrawable() != null && foundImage.getDrawable() != null);
        // getCreatedFromResId tells the fallback drawable apart from one decoded from downloaded
        // art.
        assertEquals(R.drawable.default_album_art, shadowOf(lostImage.getDrawable()).getCreatedFromResId());
        assertNotEquals(R.drawable.default_album_art, shadowOf(foundImage.getDrawable()).getCreatedFromResId());
    }
}

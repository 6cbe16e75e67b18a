package com.tormerel.free.mp3.musicdownloadapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Settings settings = new Settings();

    @Test
    public void manyAdsShowsAnAdAtEveryCount() {
        assertFalse(Advertisement.showSearchAds(context));
        assertFalse(Advertisement.showPlayerBackPressAds(context));
        settings.setHasManyAds(context, true);
        for (int count = 1; count <= 3; count++) {
            assertTrue(Advertisement.showSearchAds(context));
            assertTrue(Advertisement.showPlayerBackPressAds(context));
            settings.incrementSearchAds_Counter(context);
            settings.incrementPlayerBackPressAds_Counter(context);
        }
    }

    @Test
    public void theCloudStaysEnabledOnceEnabledUnlessForceDisabled() {
        settings.setisCloudEnabled(context, true);
        settings.setisCloudEnabled(context, false);
        assertTrue(settings.getIsCloudEnabled(context));

        settings.setForceDisable(context, true);
        assertFalse(settings.getIsCloudEnabled(context));
        settings.setisCloudEnabled(context, true);
        assertTrue(settings.getIsCloudEnabled(context));
    }
}

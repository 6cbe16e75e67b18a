// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        // Only logs; the real call starts the SDK.
        Log.i("MobileAds", "initialize " + appId);
    }
}

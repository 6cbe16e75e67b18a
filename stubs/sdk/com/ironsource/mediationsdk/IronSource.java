// Stand-in for the IronSource mediation SDK (not served here): only the members the app calls; no ad ever loads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void init(Activity activity, String appKey) {
        Log.i("IronSource", "init " + appKey);
    }

    public static void loadInterstitial() {
        Log.i("IronSource", "loadInterstitial");
    }

    /**
     * Only logs; the real call shows a loaded interstitial.
     */
    public static void showInterstitial(String placement) {
        Log.i("IronSource", "showInterstitial " + placement);
    }
}

// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.i("InterstitialAd", "setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd");
    }

    public void setAdListener(AdListener listener) {
        Log.i("InterstitialAd", "setAdListener");
    }

    /**
     * Always false in this stub, while the real SDK returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "show");
    }
}

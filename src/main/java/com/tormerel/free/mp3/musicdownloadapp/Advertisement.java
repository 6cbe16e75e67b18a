/*
 * Decides when to show interstitial ads, and loads and shows them. All state lives in static
 * fields shared across the app. The two show* predicates read a counter and a many-ads flag from
 * Settings. They return true on every third count, or on every call when the flag is set.
 * LoadInterstitial must run before ShowAdsInterstitial because it creates mInterstitialAd. Showing
 * falls back to IronSource when the Google ad isn't loaded, then starts a fresh load.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

public class Advertisement {

    /**
     * Assigned only in LoadInterstitial and replaced on each call, so it stays null until the
     * first load.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Divisor shared by both predicates: with 3, counts 3, 6 and 9 give true, while 4 and 5 give
     * false.
     */
    public  static int Counter = 3;

    public static Boolean showSearchAds(Context ctx){
        Boolean showAds = false;
        int   searchAdsCounter = new Settings().getSearchAds_Counter(ctx);

        Boolean hasManyAds = new Settings().getHasManyAds(ctx);
        if (!hasManyAds) {
            // A count of 0 is excluded explicitly because 0 % Counter is also 0, so a zero count
            // never shows an ad.
            if (searchAdsCounter%Counter==0 && searchAdsCounter!=0) {
                showAds = true;
            } else {
                showAds = false;
            }
        } else {
            showAds = true;
        }
        return showAds;
    }




   public static Boolean showPlayerBackPressAds(Context ctx){
       Boolean showAds = false;
       int   backPressAdsCounter = new Settings().getPlayerBackPressAds_Counter(ctx);

       Boolean hasManyAds = new Settings().getHasManyAds(ctx);
       if (!hasManyAds) {
           if (backPressAdsCounter%Counter==0 && backPressAdsCounter!=0) {
               showAds = true;
           } else {
               showAds = false;
           }
       } else {
           showAds = true;
       }
       return showAds;
   }

    public static void LoadInterstitial(Activity avt) {
        mInterstitialAd = new InterstitialAd(avt);
        mInterstitialAd.setAdUnitId(avt.getString(R.string.interstitialid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                Log.i("ADMOB", "On Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("ADMOB","Failed to Load "+Integer.toString(errorCode));

            }

            @Override
            public void onAdOpened() {
                Log.i("ADMOB","Ad Opened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("ADMOB","onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("ADMOB","Ad Closed");
            }
        });
        // Also preloads IronSource so the fallback branch in ShowAdsInterstitial can have an ad
        // ready.
        IronSource.loadInterstitial();
    }

    public static void ShowAdsInterstitial(Activity actv){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            IronSource.showInterstitial("DefaultInterstitial");
        }
        // Reloads after every show attempt, so a new ad object replaces the one just used.
        LoadInterstitial(actv);
    }
}

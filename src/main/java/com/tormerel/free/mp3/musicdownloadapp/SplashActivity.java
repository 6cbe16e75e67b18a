/*
 * Shows the splash screen, starts the ad SDKs, checks for a network connection and, when one
 * exists, downloads a plain-text settings file on a background thread and saves its values through
 * Settings. When the download task ends, whether it succeeded or not, the Continue button appears
 * one second later and leads to GenresActivity. Without a connection, a toast is shown and the
 * activity closes itself after five seconds; the settings task never runs then. The parse writes
 * settings in a fixed order, so a malformed file can leave some values updated and others at their
 * earlier stored values.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity {
    /**
     * Only LoadSettings.onPostExecute makes this button visible, so on the offline path the user
     * never gets it.
     */
    Button BtnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // This runs before BtnContinue is assigned further down. That is fine because AsyncTask
        // delivers onPostExecute on the main thread, and the main thread cannot run it until
        // onCreate has returned.
        checkConnection();
        MobileAds.initialize(this, getString(R.string.admob_appid));
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        Advertisement.LoadInterstitial(this);
        BtnContinue = (Button) findViewById(R.id.buttonContinue);
        BtnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish() takes the splash off the back stack, so Back from GenresActivity does not
                // return here.
                startActivity(new Intent(SplashActivity.this, GenresActivity.class));
                finish();
            }
        });
    }

    //Check for internet connection
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. isConnectedOrConnecting is also
        // true while a link is still being set up, so a true result does not promise that the
        // download will succeed.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    //If internet is on, okhttp will load the remote settings
    public class LoadSettings extends AsyncTask<Void, Void, Void> {

        /**
         * Settings file format: each value sits between "key:" and the next "end", e.g. "manyads:
         * true end" gives "true". Every key read outside the promotion block must be present. A
         * missing key or "end" makes indexOf return -1 and substring throw: the rest of the file
         * is skipped, and the values stored before it stay.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // This stays null if the request throws or times out. The parse block is then skipped
            // and nothing is stored, but onPostExecute still runs and shows the button.
            String json_data = null;
            try {
                OkHttpClient client = new OkHttpClient();
                // Connect and read each wait up to 120 s, so on a stalled network the button can
                // take minutes to appear.
                client.setConnectTimeout(120, TimeUnit.SECONDS);
                client.setReadTimeout(120, TimeUnit.SECONDS);
                Request request = new Request.Builder()
                        .url("https://www.musicfeed.example/app/settings.txt").build();
                com.squareup.okhttp.Response response = client.newCall(request)
                        .execute();
                json_data = response.body().string();
            }catch (Throwable t) {

            }

           if (json_data != null) {
             try {
               // Each key is found at its first occurrence anywhere in the text, and its value
               // ends at the first "end" after it. A value that contains those letters is
               // therefore cut short: "promotion_title: Weekend deals end" stores "Week".
               String cloudId_rawdata = json_data.substring(json_data.indexOf("cloudid:"));
               cloudId_rawdata = cloudId_rawdata.substring(0, cloudId_rawdata.indexOf("end"));
               cloudId_rawdata = cloudId_rawdata.replace("cloudid:", "").trim();
               // Example: "cloudid: a1, b2 end" splits into ["a1", " b2"]. The random index picks
               // one entry on each launch, and it is trimmed when stored below, so either "a1" or
               // "b2" is saved.
               String[] cloudId = cloudId_rawdata.split(",");
               int index = new Random().nextInt(cloudId.length);

               String isCloudOnly_rawdata = json_data.substring(json_data.indexOf("cloudonly:"));
               isCloudOnly_rawdata = isCloudOnly_rawdata.substring(0, isCloudOnly_rawdata.indexOf("end"));
               // parseBoolean returns true only for "true" in any letter case; any other text,
               // including a misspelling, becomes false.
               Boolean isCloudOnly = Boolean.parseBoolean(isCloudOnly_rawdata.replace("cloudonly:", "").trim());

               String rateOnSearch_rawdata = json_data.substring(json_data.indexOf("rate_on_search:"));
               rateOnSearch_rawdata = rateOnSearch_rawdata.substring(0, rateOnSearch_rawdata.indexOf("end"));
               Boolean rateOnSearch = Boolean.parseBoolean(rateOnSearch_rawdata.replace("rate_on_search:", "").trim());

               String rateOnDownload_rawdata = json_data.substring(json_data.indexOf("rate_on_download:"));
               rateOnDownload_rawdata = rateOnDownload_rawdata.substring(0, rateOnDownload_rawdata.indexOf("end"));
               Boolean rateOnDownload = Boolean.parseBoolean(rateOnDownload_rawdata.replace("rate_on_download:", "").trim());

               String showRateDialog_rawdata = json_data.substring(json_data.indexOf("regular_rate:"));
               showRateDialog_rawdata = showRateDialog_rawdata.substring(0, showRateDialog_rawdata.indexOf("end"));
               Boolean showRateDialog = Boolean.parseBoolean(showRateDialog_rawdata.replace("regular_rate:", "").trim());


               String forceDisableCloud_rawdata = json_data.substring(json_data.indexOf("fordisablecloud:"));
               forceDisableCloud_rawdata = forceDisableCloud_rawdata.substring(0, forceDisableCloud_rawdata.indexOf("end"));
               Boolean forceDisableCloud = Boolean.parseBoolean(forceDisableCloud_rawdata.replace("fordisablecloud:", "").trim());
               // The force-disable flag is saved right away, before the later keys are read, so it
               // survives a parse failure further on.
               new Settings().setForceDisable(getApplicationContext(), forceDisableCloud);


               String isCloudEnabled_rawdata = json_data.substring(json_data.indexOf("enablecloud:"));
               isCloudEnabled_rawdata = isCloudEnabled_rawdata.substring(0, isCloudEnabled_rawdata.indexOf("end"));
               Boolean isCloudEnabled = Boolean.parseBoolean(isCloudEnabled_rawdata.replace("enablecloud:", "").trim());

               String hasPromotion_rawdata = json_data.substring(json_data.indexOf("haspromotion:"));
               hasPromotion_rawdata = hasPromotion_rawdata.substring(0, hasPromotion_rawdata.indexOf("end"));
               Boolean hasPromotion = Boolean.parseBoolean(hasPromotion_rawdata.replace("haspromotion:", "").trim());
               new Settings().setHasPromotion(getApplicationContext(), hasPromotion);

               // The five promotion keys are required only when haspromotion is true. When it is
               // false, any promo text stored on an earlier launch is left untouched.
               if (hasPromotion){
                   String promo_url_rawdata = json_data.substring(json_data.indexOf("promotion_url:"));
                   promo_url_rawdata = promo_url_rawdata.substring(0, promo_url_rawdata.indexOf("end"));
                   promo_url_rawdata = promo_url_rawdata.replace("promotion_url:", "").trim();
                   new Settings().setPromoURL(getApplicationContext(), promo_url_rawdata);
                   String promo_title_rawdata = json_data.substring(json_data.indexOf("promotion_title:"));
                   promo_title_rawdata = promo_title_rawdata.substring(0, promo_title_rawdata.indexOf("end"));
                   promo_title_rawdata = promo_title_rawdata.replace("promotion_title:", "").trim();
                   new Settings().setPromoTitle(getApplicationContext(), promo_title_rawdata);
                   String promo_message_rawdata = json_data.substring(json_data.indexOf("promotion_message:"));
                   promo_message_rawdata = promo_message_rawdata.substring(0, promo_message_rawdata.indexOf("end"));
                   promo_message_rawdata = promo_message_rawdata.replace("promotion_message:", "").trim();
                   new Settings().setPromoMessage(getApplicationContext(), promo_message_rawdata);
                   String promo_yes_rawdata = json_data.substring(json_data.indexOf("promotion_yes:"));
                   promo_yes_rawdata = promo_yes_rawdata.substring(0, promo_yes_rawdata.indexOf("end"));
                   promo_yes_rawdata = promo_yes_rawdata.replace("promotion_yes:", "").trim();
                   new Settings().setPromoYes(getApplicationContext(), promo_yes_rawdata);
                   String promo_no_rawdata = json_data.substring(json_data.indexOf("promotion_no:"));
                   promo_no_rawdata = promo_no_rawdata.substring(0, promo_no_rawdata.indexOf("end"));
                   promo_no_rawdata = promo_no_rawdata.replace("promotion_no:", "").trim();
                   new Settings().setPromoNo(getApplicationContext(), promo_no_rawdata);
               }

               String hasMoreAds_rawdata = json_data.substring(json_data.indexOf("manyads:"));
               hasMoreAds_rawdata = hasMoreAds_rawdata.substring(0, hasMoreAds_rawdata.indexOf("end"));
               Boolean hasMoreAds = Boolean.parseBoolean(hasMoreAds_rawdata.replace("manyads:", "").trim());
               new Settings().setHasManyAds(getApplicationContext(), hasMoreAds);


               // These six values are written only after every key above, manyads included, has
               // parsed. A failure anywhere earlier leaves all six at their previously stored
               // values.
               new Settings().setCloudId(getApplicationContext(), cloudId[index].replace(",", "").trim());
               new Settings().setIsCloudOnly(getApplicationContext(), isCloudOnly);
               new Settings().setisCloudEnabled(getApplicationContext(), isCloudEnabled);
               new Settings().setRateOnDownload(getApplicationContext(), rateOnDownload);
               new Settings().setRateOnSearch(getApplicationContext(), rateOnSearch);
               new Settings().setIsShowRateDialog(getApplicationContext(), showRateDialog);
             } catch (Exception ex) {

             }
           }
            return null;
        }



        @Override
        protected void onPostExecute(Void v) {
            // The Handler is created in onPostExecute on the main thread, so the Runnable touches
            // the view on that thread, one second after the task finishes.
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    BtnContinue.setVisibility(View.VISIBLE);
                }
            }, 1000);
            super.onPostExecute(v);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }

    public void checkConnection(){
        if (isOnline()){
            new LoadSettings().execute();
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    "You are not connected to Internet" + "\n" +
                            "App will Close." + "\n" +
                            "Please Restart", Toast.LENGTH_LONG
            ).show();
            // On the offline path nothing else is started; the activity closes itself 5000 ms
            // after the toast is shown.
            new Handler().postDelayed(new Runnable(){
                public void run(){
                    finish();
                }
            }, 5000);
        }
    }

}

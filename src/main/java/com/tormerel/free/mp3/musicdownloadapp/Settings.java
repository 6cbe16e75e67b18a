/*
 * Reads and writes the app's switches, promotion texts and counters in the default shared
 * preferences, mostly as getter and setter pairs under fmd_ keys. Every setter commits
 * synchronously. Cloud availability combines three flags: getIsCloudEnabled returns true once the
 * already-enabled flag is set unless force-disable is on, and otherwise falls back to the plain
 * enabled flag. setisCloudEnabled sets already-enabled whenever it stores true while force-disable
 * is off. An instance keeps no state between calls, so callers create a new Settings for each read
 * or write.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {


    /**
     * Each getter overwrites this with the default preferences before reading; setters use a local
     * instance instead, so it carries nothing from one call to the next.
     */
    SharedPreferences preference;

    String cloudidPref ="fmd_cloudid";
    String isCloudEnabledpref="fmd_cloudenabled";
    String isCloudOnlypref="fmd_cloudonly";
    String isRateOnDownloadPref ="fmd_download_rate";
    String isRateOnSearchPref ="fmd_search_rate";
    /**
     * Returned by getCloudID when no id is stored.
     */
    String cloudDefault="";
    String hasPromotion="fmd_hasPromotion";
    String promoMessage="fmd_promoMessage";
    String promoURL="fmd_promoURL";
    String promoYes="fmd_promoYes";
    String promoNo="fmd_promoNo";
    String promoTitle="fmd_promoTitle";
    String manyAds="fmd_manyAds";
    /**
     * Empty string when nothing is stored; Promotions parses whatever this returns into its view
     * intent.
     */
    public String getPromoURL(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoURL, "");
    }
    public void setPromoURL(Context context,String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoURL, value);
        editor.commit();
    }

    public String getPromoTitle(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoTitle, "");
    }
    public void setPromoTitle(Context context,String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoTitle, value);
        editor.commit();
    }


    public String getPromoMessage(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoMessage, "");
    }
    public void setPromoMessage(Context context,String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoMessage, value);
        editor.commit();
    }

    public String getPromoYes(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        // The Yes and No labels apply until a label is stored, while the other promotion texts
        // default to empty.
        return preference.getString(promoYes, "Yes");
    }
    public void setPromoYes(Context context,String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoYes, value);
        editor.commit();
    }



    public String getPromoNo(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoNo, "No");
    }
    public void setPromoNo(Context context,String value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoNo, value);
        editor.commit();
    }

    public Boolean getHasPromotion(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        // False until setHasPromotion stores true.
        return preference.getBoolean(hasPromotion, false);
    }
    public void setHasPromotion(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(hasPromotion, value);
        editor.commit();
    }


    public Boolean getHasManyAds(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        // False until setHasManyAds stores true.
        return preference.getBoolean(manyAds, false);
    }


    public void setHasManyAds(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(manyAds, value);
        editor.commit();
    }


    public String getCloudID(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(cloudidPref, cloudDefault);
    }

    public Boolean getIsCloudEnabled(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);
        
        // Example: with already-enabled true and force-disable false this returns true even if the
        // plain flag was later stored false; with force-disable true, the stored plain flag
        // decides.
        if(getisCloudAlreadyEnabled(context) && !getForceDisable(context))
        {
           return true;
        }else {
            return preference.getBoolean(isCloudEnabledpref,false);
        }


    }

    public Boolean getisCloudOnly(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false, so SearchResultActivity includes the music site in searches unless
        // this is set.
        return preference.getBoolean(isCloudOnlypref,false);
    }

    public Boolean getRateOnDownload(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        return preference.getBoolean(isRateOnDownloadPref,false);
    }

    public void setRateOnDownload(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(isRateOnDownloadPref, value);
        editor.commit();
    }

    public Boolean getRateOnSearch(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to off; SearchResultActivity prompts for a rating before a search only when
        // this is true.
        return preference.getBoolean(isRateOnSearchPref,false);
    }

    public void setRateOnSearch(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(isRateOnSearchPref, value);
        editor.commit();
    }



    public void setIsCloudOnly(Context context,Boolean value){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(isCloudOnlypref, value);
        editor.commit();

    }

    public void setCloudId(Context context,String id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(cloudidPref, id);
        editor.commit();

    }

    /**
     * Also written by setisCloudEnabled; once true, it makes getIsCloudEnabled ignore the plain
     * enabled flag while force-disable is off.
     */
    public void setisCloudAlreadyEnabled(Context context,Boolean value ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // The key is a local literal repeated in getisCloudAlreadyEnabled; changing one without
        // the other would split the flag into two keys.
        String cloudAlreadyEnabled ="fmd_alreadyenabled";
        editor.putBoolean(cloudAlreadyEnabled, value);
        editor.commit();

    }

    public Boolean getisCloudAlreadyEnabled(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String cloudAlreadyEnabled ="fmd_alreadyenabled";

        return preference.getBoolean(cloudAlreadyEnabled,false);


    }



    public void setForceDisable(Context context,Boolean value ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // Same literal as in getForceDisable; the two must stay identical.
        String forceDisable="fmd_ForceDisable";
        editor.putBoolean(forceDisable, value);
        editor.commit();

    }

    /**
     * Force-disable acts only inside the cloud logic: it blocks the already-enabled shortcut in
     * getIsCloudEnabled and stops setisCloudEnabled from setting that flag.
     */
    public Boolean getForceDisable(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String forceDisable="fmd_ForceDisable";

        return preference.getBoolean(forceDisable,false);


    }


    public void setIsShowRateDialog(Context context,Boolean value ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // Same literal as in getIsShowRateDialog; the two must stay identical.
        String showRateDialog="fmd_rate_dialog";
        editor.putBoolean(showRateDialog, value);
        editor.commit();

    }

    /**
     * False until setIsShowRateDialog stores true.
     */
    public Boolean getIsShowRateDialog(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String showRateDialog="fmd_rate_dialog";

        return preference.getBoolean(showRateDialog,false);


    }



    public void setisCloudEnabled(Context context,Boolean value ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(isCloudEnabledpref, value);
        editor.commit();

        // Only a true value with force-disable off sets the flag; storing false never clears it,
        // so getIsCloudEnabled keeps returning true until force-disable is set.
        if(value && !getForceDisable(context)) {
            setisCloudAlreadyEnabled(context, true);
        }

    }


    // Search ads count
    public void incrementSearchAds_Counter(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // The getter's default of 1 is used when the key is absent, so the first increment stores
        // 2 and later ones count up from there.
        int value = getSearchAds_Counter(context);

        value++;
        editor.putInt("SEARCHADSCOUNTER", value);
        editor.commit();

    }
    public int getSearchAds_Counter(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);


        // An absent key reads as 1, not 0.
        return preference.getInt("SEARCHADSCOUNTER",1);

    }

    // Add back press count
    public void incrementPlayerBackPressAds_Counter(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Same scheme as the search counter: no stored value reads as 1, and the first increment
        // writes 2.
        int value=   getPlayerBackPressAds_Counter(context);

        value++;
        editor.putInt("PLAYERBACKPRESSCOUNTERADS", value);
        editor.commit();

    }
    public int getPlayerBackPressAds_Counter(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);


        return preference.getInt("PLAYERBACKPRESSCOUNTERADS",1);

    }




}

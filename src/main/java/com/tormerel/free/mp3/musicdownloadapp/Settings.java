package com.tormerel.free.mp3.musicdownloadapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrapper over the default SharedPreferences. Each getter reads one key with a fixed default,
 * and each setter writes one key and commits synchronously. The only state held is the last
 * preferences object fetched, so callers create a new Settings for each call.
 */
public class Settings {


    SharedPreferences preference;

    /**
     * Names of the stored keys. Renaming one drops the value already saved under it on existing
     * installs. getCloudID returns cloudDefault when no id has been stored.
     */
    String cloudidPref ="fmd_cloudid";
    String isCloudEnabledpref="fmd_cloudenabled";
    String isCloudOnlypref="fmd_cloudonly";
    String isRateOnDownloadS ="fmd_download_rate";
    String isRateOnSearchS ="fmd_search_rate";
    String cloudDefault="";
    String hasPromotion="fmd_hasPromotion";
    String promoMessage="fmd_promoMessage";
    String promoURL="fmd_promoURL";
    String promoYes="fmd_promoYes";
    String promoNo="fmd_promoNo";
    String promoTitle="fmd_promoTitle";
    String manyAds="fmd_manyAds";
    public String getPromoURL(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        // An unset URL comes back as an empty string, and Promotions passes it to Uri.parse as it
        // is.
        return preference.getString(promoURL, "");
    }
    public void setPromoURL(Context context,String promoURL1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoURL, promoURL1);
        editor.commit();
    }

    public String getPromoTitle(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoTitle, "");
    }
    public void setPromoTitle(Context context,String promoURL1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoTitle, promoURL1);
        editor.commit();
    }


    public String getPromoMessage(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoMessage, "");
    }
    public void setPromoMessage(Context context,String promoURL1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoMessage, promoURL1);
        editor.commit();
    }

    public String getPromoYes(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoYes, "Yes");
    }
    public void setPromoYes(Context context,String promoURL1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoYes, promoURL1);
        editor.commit();
    }



    public String getPromoNo(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoNo, "No");
    }
    public void setPromoNo(Context context,String promoURL1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(promoNo, promoURL1);
        editor.commit();
    }

    public Boolean getHasPromotion(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        // This is false until setHasPromotion stores a value.
        return preference.getBoolean(hasPromotion, false);
    }
    public void setHasPromotion(Context context,Boolean hasPromotion1){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(hasPromotion, hasPromotion1);
        editor.commit();
    }


    public Boolean getHasManyAds(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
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

        String idPref = cloudidPref;
        String default1=cloudDefault;
        return preference.getString(idPref, default1);
    }

    /**
     * Cloud counts as enabled once it has ever been enabled, unless force-disable is set;
     * otherwise the stored flag decides. Example: already-enabled true and force-disable false
     * gives true even when fmd_cloudenabled is false. Force-disable true returns fmd_cloudenabled
     * as stored.
     */
    public Boolean getIsCloudEnabled(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        String idPref = isCloudEnabledpref;
        Boolean default1= false;
        
        if(getisCloudAlreadyEnabled(context) && !getForceDisable(context))
        {
           return true;
        }else {
            return preference.getBoolean(idPref,default1);
        }


    }

    /**
     * Read as stored, with no sticky flag or force-disable check, unlike getIsCloudEnabled.
     */
    public Boolean getisCloudOnly(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        String idPref = isCloudOnlypref;
        Boolean default1= false;

        return preference.getBoolean(idPref,default1);
    }

    public Boolean getRateOnDownload(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        String idPref = isRateOnDownloadS;
        Boolean default1= false;

        return preference.getBoolean(idPref,default1);
    }

    public void setRateOnDownload(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String idPref = isRateOnDownloadS;

        editor.putBoolean(idPref, value);
        editor.commit();
    }

    public Boolean getRateOnSearch(Context context){

        preference =PreferenceManager.getDefaultSharedPreferences(context);

        String idPref = isRateOnSearchS;
        Boolean default1= false;

        return preference.getBoolean(idPref,default1);
    }

    public void setRateOnSearch(Context context,Boolean value){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String idPref = isRateOnSearchS;

        editor.putBoolean(idPref, value);
        editor.commit();
    }



    public void setIsCloudOnly(Context context,Boolean value){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String idPref = isCloudOnlypref;

        editor.putBoolean(idPref, value);
        editor.commit();

    }

    public void setCloudId(Context context,String id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String idPref = cloudidPref;

        editor.putString(idPref, id);
        editor.commit();

    }

    /**
     * The key "fmd_alreadyenabled" is written inline here and in getisCloudAlreadyEnabled, so both
     * places must change together.
     */
    public void setisCloudAlreadyEnabled(Context context,Boolean id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String cloudAlreadyEnabled ="fmd_alreadyenabled";
        editor.putBoolean(cloudAlreadyEnabled, id);
        editor.commit();

    }

    public Boolean getisCloudAlreadyEnabled(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String cloudAlreadyEnabled ="fmd_alreadyenabled";
        Boolean default1=false;

        return preference.getBoolean(cloudAlreadyEnabled,default1);


    }



    /**
     * The key "fmd_ForceDisable" is repeated inline in getForceDisable. Force-disable only blocks
     * the sticky already-enabled flag from taking effect; it does not clear it.
     */
    public void setForceDisable(Context context,Boolean id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String forceDisable="fmd_ForceDisable";
        editor.putBoolean(forceDisable, id);
        editor.commit();

    }

    public Boolean getForceDisable(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String forceDisable="fmd_ForceDisable";
        Boolean default1=false;

        return preference.getBoolean(forceDisable,default1);


    }


    /**
     * The key "fmd_rate_dialog" is repeated inline in getIsShowRateDialog.
     */
    public void setIsShowRateDialog(Context context,Boolean id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String ShowRateDialog="fmd_rate_dialog";
        editor.putBoolean(ShowRateDialog, id);
        editor.commit();

    }

    public Boolean getIsShowRateDialog(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);
        String ShowRateDialog="fmd_rate_dialog";
        Boolean default1=false;

        return preference.getBoolean(ShowRateDialog,default1);


    }



    /**
     * Enabling while force-disable is off also sets the sticky already-enabled flag, which only
     * setisCloudAlreadyEnabled can clear. Disabling afterwards stores false, but getIsCloudEnabled
     * still returns true while that flag is set and force-disable is off.
     */
    public void setisCloudEnabled(Context context,Boolean id ){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        String idPref = isCloudEnabledpref;

        editor.putBoolean(idPref, id);
        editor.commit();

        if(id && !getForceDisable(context)) {
            setisCloudAlreadyEnabled(context, true);
        }

    }


    // Search ads count
    public void incrementSearchAds_Counter(Context context){

        // The new value is the current count plus one. An unset counter reads as 1, so the first
        // increment stores 2.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        int value = getSearchAds_Counter(context);

        value++;
        editor.putInt("SEARCHADSCOUNTER", value);
        editor.commit();

    }
    public int getSearchAds_Counter(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);


        // The default is 1, not 0, and callers that compare against this count see 1 before any
        // search is counted.
        return preference.getInt("SEARCHADSCOUNTER",1);

    }

    // Add back press count
    public void incrementPlayerBackPressAds_Counter(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // Same scheme as the search counter under its own key: unset reads as 1, and the first
        // increment stores 2.
        int value=   getPlayerBackPressAds_Counter(context);

        value++;
        editor.putInt("PLAYERBACKPRESSCOUNTERADS", value);
        editor.commit();

    }
    public int getPlayerBackPressAds_Counter(Context context){
        preference =PreferenceManager.getDefaultSharedPreferences(context);


        // The default is 1, as for the search counter.
        return preference.getInt("PLAYERBACKPRESSCOUNTERADS",1);

    }




}

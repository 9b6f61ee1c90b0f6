/*
 * Persists the app's session state in one private SharedPreferences file: referral codes,
 * first-launch and login flags, the user's profile and wallet balance, plan state, a notification
 * count and update availability. Every setter writes through one editor made in the constructor,
 * then either commits synchronously or applies in the background. Getters read straight from the
 * preferences and fall back to a default. logoutUser wipes every key at once, so flags and
 * referral codes reset too.
 */
package com.brisalor.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager
{
    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Shared pref file name
    private static final String PREF_NAME = "IzstylePref";

    // shared pref variable names
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * These names are the on-disk keys; renaming one orphans any value already saved under the old
     * name.
     */
    private static final String KEY_REFERRAL = "referral_code";
    private static final String KEY_REFERRAL_BY = "referral_by_code";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_SUBSCRIBED = "IsPlanSubscribed";
    public static final String KEY_USER_ID = "user_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_DOB = "emp_birthday";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_STATE = "state";
    public static final String KEY_CITY = "city";
    public static final String WALLET_BAL = "wallet_balance";
    public static final String REFERRAL_AMOUNT = "referral_amount";
    private static final String REFERRAL_POINT = "referral_point";
    private static final String NOTIFICATION_COUNT = "notification_count";
    public static final String PLAN_NAME = "plan_name";
    public static final String PLAN_ID = "plan_id";
    public static final String PLAN_DAYS = "plan_days";
    public static final String PLAN_PRICE = "plan_price";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String UPDATE_APP = "update_app_key" ;
    public static final String APP_VERSION = "app_version_code";

    // Constructor
    public SessionManager(Context context)
    {
        // MODE_PRIVATE limits the file to this app. The single editor taken here is reused by
        // every setter, and its changes stay pending until that setter's commit or apply.
        pref = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor = pref.edit();

    }

    public void setReferralBy(String referralBy)
    {

        editor.putString(KEY_REFERRAL_BY, referralBy);
        // commit writes to disk on the calling thread before returning, unlike the apply used by
        // most other setters.
        editor.commit();
    }

    public String getReferralBy()
    {
        // Returns an empty string, not null, when no referrer has been stored.
        return pref.getString(KEY_REFERRAL_BY, "");
    }

    public void setReferral(String referral)
    {

        editor.putString(KEY_REFERRAL, referral);
        editor.commit();
    }

    public String getReferral()
    {
        return pref.getString(KEY_REFERRAL, "");
    }


    public void setFirstTimeLaunch(boolean isFirstTime){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,isFirstTime);
        // apply updates memory at once and writes to disk in the background, so a crash right
        // after may lose the change.
        editor.apply();
    }

    public boolean isFirstTimeLaunch(){
        // Defaults to true when the flag was never stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true);
    }

    public void setLoggedIn(boolean value) {
        editor.putBoolean(IS_LOGIN, value);
        editor.apply();
    }

    public boolean isLoggedIn() {
       return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        // Removes every key in the file, including the first-launch flag and both referral codes,
        // so isFirstTimeLaunch reads true again afterwards.
        editor.clear();
        editor.commit();
    }

    /**
     * Stores the profile fields and wallet balance in one batch but leaves the login flag alone;
     * setLoggedIn must be called as well for isLoggedIn to report true.
     */
    public void setLoginSession(String user_id,String first_name,String last_name,String mobile, String walletBal){
        editor.putString(KEY_USER_ID,user_id);
        editor.putString(FIRST_NAME,first_name);
        editor.putString(LAST_NAME,last_name);
        editor.putString(KEY_MOBILE,mobile);
        editor.putString(WALLET_BAL,walletBal);
        editor.apply();
    }

    /**
     * Builds a fresh map keyed by the public key constants. Missing entries come back as empty
     * strings, except wallet balance and referral amount, which default to "0". No method in this
     * class writes the birthday, address, state or city keys, so through this class they stay
     * empty.
     */
    public HashMap<String,String> getLoginSession() {
        HashMap<String,String> user = new HashMap<>();
        user.put(KEY_USER_ID,pref.getString(KEY_USER_ID,""));
        user.put(FIRST_NAME,pref.getString(FIRST_NAME,""));
        user.put(LAST_NAME,pref.getString(LAST_NAME,""));
        user.put(KEY_DOB,pref.getString(KEY_DOB,""));
        user.put(KEY_MOBILE,pref.getString(KEY_MOBILE,""));
        user.put(WALLET_BAL,pref.getString(WALLET_BAL,"0"));
        user.put(REFERRAL_AMOUNT,pref.getString(REFERRAL_AMOUNT,"0"));
        user.put(KEY_ADDRESS,pref.getString(KEY_ADDRESS,""));
        user.put(KEY_STATE,pref.getString(KEY_STATE,""));
        user.put(KEY_CITY,pref.getString(KEY_CITY,""));

        return user;


    }

    public void setPlanSubscribed(boolean value) {
        editor.putBoolean(IS_SUBSCRIBED, value);
        editor.apply();
    }

    public boolean isPlanSubscribed() {
        return pref.getBoolean(IS_SUBSCRIBED, false);
    }


    /**
     * The count is stored as an int; reading it with another typed getter, or writing another type
     * under this key, makes the getter throw ClassCastException.
     */
    public int getNotificationCount(){
        return pref.getInt(NOTIFICATION_COUNT,0);
    }

    public void setNotificationCount(int count){
       editor.putInt(NOTIFICATION_COUNT,count);
       editor.apply();
    }

    public void setReferralAmount(String referralAmount) {
        editor.putString(REFERRAL_AMOUNT, referralAmount);
        editor.apply();
    }

    /**
     * Plan values are committed synchronously as strings. This class has no getters for them, so
     * readers must use the public key constants.
     */
    public void setPlanDetails(String planId,String planName,String planDays,String planPrice, String expiry){
        editor.putString(PLAN_ID,planId);
        editor.putString(PLAN_NAME,planName);
        editor.putString(PLAN_DAYS,planDays);
        editor.putString(PLAN_PRICE,planPrice);
        editor.putString(EXPIRY_DATE,expiry);
        editor.commit();
    }


    /**
     * The flag and version code go into the same apply, so both are saved together.
     */
    public void setUpdateAvailable(boolean isAvailable, int versionCode) {
        editor.putBoolean(UPDATE_APP, isAvailable);
        editor.putInt(APP_VERSION, versionCode);
        editor.apply();
    }

    public boolean isUpdateAvailable() {
        return pref.getBoolean(UPDATE_APP, false);
    }

    public int getAppVersion() {
        // Returns 0 when no version code has been stored.
        return pref.getInt(APP_VERSION, 0);
    }


}

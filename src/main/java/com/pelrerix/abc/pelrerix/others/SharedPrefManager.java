/*
 * Keeps the app's login session, push device token and a stored IMEI in Android SharedPreferences,
 * using two private preference files. A single instance made by getInstance stores the context in
 * a static field that every method reads, so the static getUser and getImei still need getInstance
 * to have run first. userLogin writes each User field under its own key, and getUser rebuilds a
 * User from those keys. isLoggedIn tests only the username key, and logout wipes the main file and
 * opens LoginActivity.
 */
package com.pelrerix.abc.pelrerix.others;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelrerix.abc.pelrerix.LoginActivity;

public class SharedPrefManager {
    /**
     * The main file holds both the device token and the user fields, so logout's clear removes the
     * token too.
     */
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    /**
     * The IMEI is kept in its own file so that logout does not touch it; only clearmei empties it.
     */
    private static final String SHARED_PREF_IMEI = "FCMSharedPrefimei";
    private static final String TAG_TOKEN = "tagtoken";

    private static final String KEY_Sessionid = "keysession";
    private static final String KEY_UID = "keyuid";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_UMAIL = "keyusermail";
    private static final String KEY_UPHONE = "keyuserphone";
    private static final String KEY_UWALLET = "keyuserwallet";
    private static final String KEY_UIMAGE = "keyuserimage";
    private static final String KEY_UPASS = "keyuserpass";
    private static final String KEY_URoleid = "keyuserroleid";
    private static final String KEY_IMEII = "keyimeii";

    private static SharedPrefManager mInstance;
    /**
     * Static so the static getters can reach it; it holds whichever context reached getInstance
     * first.
     */
    private static Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; once the instance
     * exists, a later call's context is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    //this method will save the device token to shared preferences
    public boolean saveDeviceToken(String token) {
        // apply writes in the background, so the method returns true without waiting for or
        // checking the disk write.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    //this method will fetch the device token from shared preferences
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }

    //this method will store the user data in shared preferences

    public void userLogin(User user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A getter that returns null stores null here, which the editor treats as removing the
        // key, so getUser later reads null for that field.
        editor.putString( KEY_Sessionid, user.getSessionid());
        editor.putString( KEY_UID, user.getUserid());
        editor.putString( KEY_USERNAME, user.getUname());
        editor.putString( KEY_UMAIL, user.getUmail());
        editor.putString( KEY_UPHONE, user.getUmobile());
        editor.putString( KEY_UWALLET, user.getUwallet());
        editor.putString( KEY_UIMAGE, user.getUimage());
        editor.putString( KEY_UPASS, user.getUpass());
        editor.putString( KEY_URoleid, user.getRoleid());
        editor.apply();
    }

    //this method will give the logged in user


    public static User getUser() {
        // Each missing key comes back as null, so with nothing saved this returns a User whose
        // fields are all null rather than returning null.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new User(
                sharedPreferences.getString(KEY_Sessionid, null),
                sharedPreferences.getString(KEY_UID, null),
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(KEY_UMAIL, null),
                sharedPreferences.getString(KEY_UPHONE, null),
                sharedPreferences.getString(KEY_UWALLET, null),
                sharedPreferences.getString(KEY_UIMAGE, null),
                sharedPreferences.getString(KEY_UPASS, null),
                sharedPreferences.getString(KEY_URoleid, null)
        );
    }
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // A login counts only when the username key is present; other keys, such as the session
        // id, are not checked.
        return sharedPreferences.getString(KEY_USERNAME, null) != null;
    }
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        // apply updates the in-memory preferences at once, so the login screen opens with the
        // session already reading as empty even before the disk write ends.
        mCtx.startActivity(new Intent(mCtx, LoginActivity.class));

    }

    /**
     * Overwrites any earlier IMEI, since the IMEI file uses a single key.
     */
    public void putimei(String imei){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_IMEI, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString( KEY_IMEII, imei);
        editor.apply();
    }
    public static String getImei(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_IMEI, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_IMEII, null);
    }

    public void clearmei() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_IMEI, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}

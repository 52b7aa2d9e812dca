/*
 * Keeps the device token and the logged-in sender's profile as strings in one private
 * SharedPreferences file, reached through a single shared instance. getInstance stores the context
 * in a static field, and every other method reads that field, the static getUser included. So
 * getInstance must run once before any of them, or they fail on a null context. userLogin writes
 * seven profile strings, getUser rebuilds a Muser from them and isLoggedIn tests one of them. Both
 * logout methods clear the whole file, token included.
 */
package com.pelrerix.abc.pelrerix.moneytransfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelrerix.abc.pelrerix.moneytransfer.models.Muser;

public class SharedPrefManagermtransfer {

    //the constants

    private static final String SHARED_PREF_NAME = "FCMSharedPrefmtransfer";
    private static final String TAG_TOKEN = "tagtoken";
    private static final String SHARED_PREF_IMEI = "FCMSharedPrefimei";

    private static final String KEY_IMEII = "keyimeii";

    private static final String KEY_additionalLimitAvailable = "keyadditionalLimitAvailable";
    private static final String KEY_availableLimit = "keyavailableLimit";
    private static final String KEY_senderCity = "keysenderCity";
    private static final String KEY_senderMobileNumber = "keysenderMobileNumber";
    private static final String KEY_senderName = "keysenderName";
    private static final String KEY_totalLimit = "keytotalLimit";
    private static final String KEY_usedLimit = "keyusedLimit";

    /**
     * Set only by the constructor, so the context given to the first getInstance call is the one
     * every later call keeps using.
     */
    private static Context mCtx;
    private static SharedPrefManagermtransfer mInstance;

    private SharedPrefManagermtransfer(Context context) {
        mCtx = context;
    }


    /**
     * Synchronized so two threads calling first at once cannot build two instances; once the
     * instance exists the context argument is ignored.
     */
    public static synchronized SharedPrefManagermtransfer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManagermtransfer(context);
        }
        return mInstance;
    }


    //this method will save the device token to shared preferences
    public boolean saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        // apply changes the in-memory values at once and writes to disk later, so getDeviceToken
        // sees the new token immediately; the true result does not report whether the disk write
        // succeeded.
        editor.apply();
        return true;
    }

    //this method will fetch the device token from shared preferences
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Null when no token has been saved or after either logout has cleared the file.
        return sharedPreferences.getString(TAG_TOKEN, null);
    }


    //this method will store the user data in shared preferences
    public void userLogin(Muser user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each profile field goes under its own key in the same file as the token; a null value
        // passed to putString removes that key instead of storing it.
        editor.putString(KEY_additionalLimitAvailable, user.getadditionalLimitAvailable());
        editor.putString(KEY_availableLimit, user.getavailableLimit());
        editor.putString(KEY_senderCity, user.getsenderCity());
        editor.putString(KEY_senderMobileNumber, user.getsenderMobileNumber());
        editor.putString(KEY_senderName, user.getsenderName());
        editor.putString(KEY_totalLimit, user.gettotalLimit());
        editor.putString(KEY_usedLimit, user.getusedLimit());

        editor.apply();
    }


    //this method will give the stored user data
    public static Muser getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Arguments follow the key order used in userLogin; any key never written, or since
        // cleared, comes back as null.
        return new Muser(

                sharedPreferences.getString(KEY_additionalLimitAvailable, null),
                sharedPreferences.getString(KEY_availableLimit, null),
                sharedPreferences.getString(KEY_senderCity, null),
                sharedPreferences.getString(KEY_senderMobileNumber, null),
                sharedPreferences.getString(KEY_senderName, null),
                sharedPreferences.getString(KEY_totalLimit, null),
                sharedPreferences.getString(KEY_usedLimit, null)



        );
    }


    //this method will checker whether user is already logged in or not
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Only the sender name decides login state, so a profile saved with a null name counts as
        // logged out even when the other fields are set.
        if (sharedPreferences.getString(KEY_senderName, null) != null){
            return true;
        }
        else{
            return false;
        }

    }

    //this method will logout the user
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in the file, so the device token is lost along with the profile.
        editor.clear();
        editor.apply();
        mCtx.startActivity(new Intent(mCtx, MloginActivity.class));
    }

    //this method will logout the user
    public void logout2() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // Same clearing as logout, but opens no screen afterwards.
        editor.apply();

    }
}

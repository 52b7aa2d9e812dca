/*
 * Checks the mobile and password fields, posts them with the device id to the login service on a
 * background task, and reads the JSON reply on the main thread. On status "1" it builds a User
 * from the first element of "data", saves that user and the device id through SharedPrefManager,
 * and opens Main2Activity. Any other status shows the server's message. A reply that fails to
 * parse shows a connection error. The saved user's password and session id are what later screens
 * send.
 */
package com.pelrerix.abc.pelrerix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with mobile and password. Saves the user and the device id that every later request
 * sends, then opens Main2Activity. A user already logged in goes straight on.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Both fields stay unset when onCreate leaves early for a user who is already logged in.
     */
    EditText txt_mobile, txt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // finish() keeps the login screen off the back stack, and the return skips the field
        // lookups that the closed screen no longer needs.
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, Main2Activity.class));
            return;
        }

        txt_mobile = (EditText) findViewById(R.id.txt_mobile);
        txt_password = (EditText) findViewById(R.id.txt_password);
    }

    public void txt_register_click(View vv) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void btn_login_click(View vv) {
        final String mobile = txt_mobile.getText().toString().trim();
        final String password = txt_password.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty, and the
        // mobile check runs before the password check.
        if (mobile.equals("")) {
            txt_mobile.setError("Enter Mobile Number.");
            txt_mobile.requestFocus();
            return;
        }
        if (password.equals("")) {
            txt_password.setError("Enter Password.");
            txt_password.requestFocus();
            return;
        }
        // Read on the main thread before the task starts and captured as final, so doInBackground
        // and onPostExecute both use the same value.
        final String imei = deviceid();

        class UserLogin extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Looked up in the activity's layout each time a login starts.
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("login", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only the exact trimmed string "1" counts as success, so a status such as
                    // "01" goes to the message branch.
                    if (obj.get("RESPONSESTATUS").toString().trim().equals("1")) {
                        // The "data" value is read as text and parsed again as an array, and only
                        // its first element is used.
                        JSONArray arr = new JSONArray(obj.get("data").toString());
                        JSONObject obdata = arr.getJSONObject(0);
                        // The stored password is the trimmed text typed here, not a value from the
                        // reply.
                        User user = new User(obdata.getString("SessionID"), obdata.getString("UserID"),
                                obdata.getString("UName"), obdata.getString("UMail"), obdata.getString("UMobile"),
                                obdata.getString("PrepaidWallet"), obdata.getString("UserImage"), password,
                                obdata.getString("Role"));
                        // The user and the device id are saved together; later requests build
                        // their _UserId from this device id.
                        SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
                        SharedPrefManager.getInstance(getApplicationContext()).putimei(imei);
                        finish();
                        startActivity(new Intent(getApplicationContext(), Main2Activity.class));
                    } else {
                        Toast.makeText(getApplicationContext(), obj.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Any JSONException lands here, including a missing "data", "message" or user
                    // key in a reply that was itself valid JSON.
                    Toast.makeText(getApplicationContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                // At login _UserId carries only Urls.useridvalue joined to the device id; the user
                // id and session id are added by requests made after login.
                params.put("_UserId", Urls.useridvalue + imei);
                params.put("UserName", mobile);
                params.put("UPassword", password);
                params.put("_DeviceId", imei);
                return requestHandler.sendPostRequest(Urls.Login_URL, params);
            }
        }

        UserLogin ul = new UserLogin();
        ul.execute();
    }

    // The IMEI where the phone still gives it (READ_PHONE_STATE, before Android 10), else the
    // device's Android id.
    private String deviceid() {
        String imei = null;
        try {
            // getDeviceId throws SecurityException without the phone-state permission; the
            // exception is logged and the Android id is used instead.
            imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Log.e("deviceid", "" + e);
        }
        if (imei == null) {
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}

/*
 * Shows the logged-in money-transfer sender's details and the wallet balance, and opens the
 * send-money, report and add-beneficiary screens. onCreate fills the text views from the Muser
 * returned by SharedPrefManagermtransfer.getUser(), then starts balanceload(). That request's
 * background task posts the agent credentials taken from SharedPrefManager, and its UI-thread
 * callback writes the parsed balance into txt_balancemain. onRestart repeats the balance request,
 * so coming back from a pushed screen refreshes the figure. Logout finishes the activity and then
 * calls the sender store's logout.
 */
package com.pelrerix.abc.pelrerix.moneytransfer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Muser;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdetailActivity extends AppCompatActivity {
    TextView txt_name, txt_mail, txt_mobile,txt_Additionallimit,txt_usedlimit,txt_Totallimit,txt_Availablelimit,txt_balancemain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdetail);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_mail = (TextView) findViewById(R.id.txt_mail);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_Additionallimit = (TextView) findViewById(R.id.txt_Additionallimit);
        txt_usedlimit = (TextView) findViewById(R.id.txt_usedlimit);
        txt_Totallimit = (TextView) findViewById(R.id.txt_Totallimit);
        txt_Availablelimit = (TextView) findViewById(R.id.txt_Availablelimit);

        Muser uu = SharedPrefManagermtransfer.getUser();

        txt_name.setText(uu.getsenderName());
        txt_mobile.setText(uu.getsenderMobileNumber());
        // The limit flag is shown upper-cased, e.g. a stored "yes" displays as "YES".
        txt_Additionallimit.setText(uu.getadditionalLimitAvailable().toUpperCase());
        // Each amount gets a space and then the R.string.Rs text appended after the number.
        txt_usedlimit.setText(uu.getusedLimit() + " " +getResources().getString(R.string.Rs));
        txt_Totallimit.setText(uu.gettotalLimit() + " " +getResources().getString(R.string.Rs));
        txt_Availablelimit.setText(uu.getavailableLimit() + " " +getResources().getString(R.string.Rs));


        // Bound before balanceload() starts, because GetBalance.onPostExecute writes into this
        // view.
        txt_balancemain = (TextView) findViewById(R.id.txt_balancemain);
        balanceload();

    }

    /**
     * Public with a single View argument, the signature Android needs for a layout onClick
     * handler; the three navigation methods below have the same shape.
     */
    public void btn_logout_click(View vv) {


        Toast.makeText(getApplicationContext(), "User Logout Successfully!", Toast.LENGTH_LONG).show();
        finish();
        SharedPrefManagermtransfer.getInstance(this).logout();
    }

    public void lnt_sendmoney_click(View vv) {
        Intent ii = new Intent(MdetailActivity.this, MsendmoneyActivity.class);
        startActivity(ii);
    }
    public void lnt_dmrreport_click(View vv) {
        Intent ii = new Intent(MdetailActivity.this, DmrReportActivity.class);
        startActivity(ii);
    }
    public void lnt_addbenificiary_click(View vv) {
        Intent ii = new Intent(MdetailActivity.this, AddbenificiaryActivity.class);
        startActivity(ii);
    }



    /**
     * Runs the request in a local AsyncTask: doInBackground does the blocking POST off the UI
     * thread, and onPostExecute parses the reply back on it.
     */
    private void balanceload() {
        class GetBalance extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("msggg", s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // Only status "1" (after trimming) counts as success; anything else shows the
                    // server's "message" field instead.
                    if (resstatus.trim().equals("1")) {


                        String userdata = obj.get("data").toString();
                        // "data" is re-parsed from its string form as a JSON array, and the first
                        // element's dmrwalletbalance is taken. For example, data
                        // [{"dmrwalletbalance":"250.00"}] yields "250.00". An empty array or a
                        // missing key throws JSONException and ends in the toast below.
                        String ss = ((JSONObject) new JSONArray(userdata).get(0)).getString("dmrwalletbalance");

                        Log.e("balanceload", ss);
                        String ss_rs=getApplicationContext().getResources().getString(R.string.Rs);
                        txt_balancemain.setText("DMR Balance : "+ss_rs+ss);


                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("msgg", Urls.useridvalue + SharedPrefManager.getImei());

                HashMap<String, String> params = new HashMap<>();
                // The user id value joins Urls.useridvalue and the device IMEI, then the user id
                // and the session id, each of these two preceded by a non-breaking space (U+00A0).
                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" +   uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://moneyhub.example/Webservices/SecureService.asmx/GetUserBalance", params);
            }
        }

        GetBalance ul = new GetBalance();
        ul.execute();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the balance whenever the activity returns to the foreground from a stopped
        // state.
        balanceload();
    }
}

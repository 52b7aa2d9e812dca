/*
 * Lets an agent log in an existing money-transfer sender by mobile number, or register a new one
 * with an OTP step, and shows the wallet balance. Each server call is a local AsyncTask that posts
 * the agent credentials from SharedPrefManager plus form values, then handles the JSON reply in
 * onPostExecute on the UI thread. A successful login stores a Muser through
 * SharedPrefManagermtransfer and hands over to MdetailActivity. Registration runs CreateSender and
 * then an OTP dialog; its verify and resend calls share the registration data kept in
 * additionalRegData2.
 */
package com.pelrerix.abc.pelrerix.moneytransfer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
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

public class MloginActivity extends AppCompatActivity {

    /**
     * The two panels swapped by the radio handlers; each handler makes one visible and hides the
     * other.
     */
    RelativeLayout lnt_register, lnt_login;
    EditText txt_number,txt_numberregister,txt_pincodereg,txt_namereg;
    Button btn_login,btn_register;
    TextView txt_balancemain;

    /**
     * Reassigned from a freshly inflated dialog each time confirmOtp runs, so they always point at
     * the latest OTP dialog.
     */
    private EditText editTextConfirmOtp;
    private Button buttonConfirm,buttonresend;
    private RequestQueue requestQueue;
    /**
     * Holds registration data from the last successful CreateSender or resend reply; verifyotp
     * sends it as AdditionalRegData. Being static, it outlives this activity instance, and a
     * failed resend leaves it unchanged.
     */
    public static String  additionalRegData2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlogin);

        lnt_register = (RelativeLayout) findViewById(R.id.lnt_register);
        lnt_login = (RelativeLayout) findViewById(R.id.lnt_login);
        txt_number = (EditText) findViewById(R.id.txt_number);
        txt_numberregister = (EditText) findViewById(R.id.txt_numberregister);
        txt_pincodereg = (EditText) findViewById(R.id.txt_pincodereg);
        txt_namereg = (EditText) findViewById(R.id.txt_namereg);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);

        txt_balancemain=(TextView)findViewById(R.id.txt_balancemain);
        // The balance request starts before the logged-in check below, so it is sent even when
        // this screen forwards straight to the detail screen.
        balanceload();



        // A stored sender skips this screen. finish() only marks the activity to close, so
        // startActivity after it still opens MdetailActivity, and the return skips wiring the
        // watchers.
        if (SharedPrefManagermtransfer.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, MdetailActivity.class));
            return;
        }


        txt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The login button is enabled only at ten or more characters: a 9-digit entry
                // leaves it grey and disabled, and typing the tenth digit enables it. The watcher
                // runs only on edits, so the button's starting state comes from the layout.
                if(s.length() >9)
                {

                    btn_login.setEnabled(true);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.shape_button));
                }
                else
                {
                    btn_login.setEnabled(false);
                    btn_login.setBackground(getResources().getDrawable(R.drawable.shape_buttongray));

                }

            }

            public void afterTextChanged(Editable s) {
            }
        });


        txt_numberregister.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same ten-character rule for the register button; when clearregtext() empties
                // this field, the watcher fires and disables the button again.
                if(s.length() >9)
                {

                    btn_register.setEnabled(true);
                    btn_register.setBackground(getResources().getDrawable(R.drawable.shape_button));
                }
                else
                {
                    btn_register.setEnabled(false);
                    btn_register.setBackground(getResources().getDrawable(R.drawable.shape_buttongray));

                }

            }

            public void afterTextChanged(Editable s) {
            }
        });


    }



    /**
     * Layout onClick handler that shows the login panel and hides the registration panel.
     */
    public void radio_loginclick(View vv) {

     lnt_login.setVisibility(View.VISIBLE);
     lnt_register.setVisibility(View.GONE);

    }


    public void radio_registerclick(View vv) {

        lnt_login.setVisibility(View.GONE);
        lnt_register.setVisibility(View.VISIBLE);

    }

    public void btn_login_click(View vv) {
        mtransferlogin();
    }

    /**
     * The number is read and trimmed on the UI thread before the task starts, then captured as a
     * final local so doInBackground can use it.
     */
    private void mtransferlogin() {
        final String sendernumber =txt_number.getText().toString().trim();


        class SenderLogin extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Uses the login panel's progressBar; the registration, resend and verify tasks
                // use progressBar2 instead.
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);

                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    Log.e("logins",s);
                    JSONObject objuser = new JSONObject(s);

                    // The nested "dmtServiceResponse" value is turned back into text and parsed
                    // again, which works whether the server sends it as an object or as a JSON
                    // string.
                    String objuser2=objuser.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(objuser2);
                    String  responseCode=jsonobj.getString("responseCode");
                    // Read before the success test, so a reply without responseReason throws
                    // JSONException and reaches the catch even when responseCode is "000".
                    String responseReason=jsonobj.getString("responseReason");


                    // Only the trimmed code "000" counts as success; any other code shows
                    // responseReason as a toast.
                    if (responseCode.trim().equals("000")) {

                        String additionalLimitAvailable=jsonobj.getString("additionalLimitAvailable");
                        String availableLimit=jsonobj.getString("availableLimit");
                        // These two values are not kept, but getString throws when a key is
                        // missing, so a success reply lacking mobileVerified or respDesc ends in
                        // the parse-error toast.
                        jsonobj.getString("mobileVerified");
                        jsonobj.getString("respDesc");
                        String senderCity=jsonobj.getString("senderCity");
                        String senderMobileNumber=jsonobj.getString("senderMobileNumber");
                        String senderName=jsonobj.getString("senderName");
                        String totalLimit=jsonobj.getString("totalLimit");
                        String usedLimit=jsonobj.getString("usedLimit");


                        // The constructor is positional: the order additionalLimitAvailable,
                        // availableLimit, senderCity, senderMobileNumber, senderName, totalLimit,
                        // usedLimit must match Muser's parameters.
                        Muser user = new Muser( additionalLimitAvailable,  availableLimit,  senderCity,  senderMobileNumber,  senderName,  totalLimit,  usedLimit);

                        //storing the user in shared preferences
                        SharedPrefManagermtransfer.getInstance(getApplicationContext()).userLogin(user);


                        //starting the detail activity
                        finish();
                        startActivity(new Intent(getApplicationContext(), MdetailActivity.class));




                    }
                    else {
                        Toast.makeText(getApplicationContext(), responseReason, Toast.LENGTH_LONG).show();


                    }



                }catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                // Same composite user id as the balance call (useridvalue and IMEI, then user id
                // and session id after non-breaking spaces), but the keys here have no leading
                // underscore.
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" +   uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", sendernumber);
                return requestHandler.sendPostRequest("https://moneyhub.example/Webservices/SecureService.asmx/SenderLogin", params);
            }
        }

        SenderLogin ul = new SenderLogin();
        ul.execute();
    }


    /**
     * Checks the name, then the pincode, then the mobile number. The first one that is empty after
     * trimming gets an error and stops the click, so whitespace-only input also counts as missing.
     */
    public void btn_registerclick(View vv) {
       if (txt_namereg.getText().toString().trim().equalsIgnoreCase("")) {
            txt_namereg.setError("Enter Name.");
            txt_namereg.setFocusable(true);
            return;
        }
        if (txt_pincodereg.getText().toString().trim().equalsIgnoreCase("")) {
            txt_pincodereg.setError("Enter Pincode.");
            txt_pincodereg.setFocusable(true);
            return;
        }
        if (txt_numberregister.getText().toString().trim().equalsIgnoreCase("")) {
            txt_numberregister.setError("Enter Mobile No");
            txt_numberregister.setFocusable(true);
            return;
        }
        else mtransferregister();


    }

    /**
     * All three form values are captured on the UI thread before the task starts, so later edits
     * do not change the request.
     */
    private void mtransferregister() {
        final String sendernumber =txt_numberregister.getText().toString().trim();
        final String sendernamereg =txt_namereg.getText().toString().trim();
        final String pinreg =txt_pincodereg.getText().toString().trim();


        class CreateSender extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar2);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    Log.e("logins",s);
                    JSONObject objuser = new JSONObject(s);

                    String objuser2=objuser.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(objuser2);
                    String  responseCode=jsonobj.getString("responseCode");


                    // The reply has the same nested dmtServiceResponse shape as the login reply,
                    // and again only "000" counts as success.
                    if (responseCode.trim().equals("000")) {

                        String respDesc=jsonobj.getString("respDesc");
                        String additionalRegData=jsonobj.getString("additionalRegData");
                        // Kept both in the static field, which verifyotp reads, and as the number
                        // field's tag.
                        additionalRegData2=additionalRegData;

                        txt_numberregister.setTag(additionalRegData);
                        Toast.makeText(getApplicationContext(), respDesc, Toast.LENGTH_LONG).show();
                      // The dialog opens only after the success toast; any exception while
                      // building it is swallowed, so the reply handling still finishes.
                      try {
                        confirmOtp();
                      }catch (Exception e){
                      }

                    }
                    else
                    {
                        String ressmsg=jsonobj.getString("responseReason");
                        // A failed creation clears the tag but leaves additionalRegData2 as it
                        // was.
                        txt_numberregister.setTag(null);
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }



                }catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" +   uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", sendernumber);
                params.put("SenderName", sendernamereg);
                // CreateSender sends the agent credentials plus the sender's mobile number, name
                // and pincode.
                params.put("SenderPin", pinreg);
                return requestHandler.sendPostRequest("https://moneyhub.example/Webservices/SecureService.asmx/CreateSender", params);
            }
        }

        CreateSender ul = new CreateSender();
        ul.execute();
    }

    /**
     * Builds and shows the OTP dialog from dialog_enterotp. Confirm sends the typed code through
     * verifyotp, and resend calls resendotp while the dialog stays open.
     */
    private void confirmOtp() throws JSONException {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View confirmDialog = inflater.inflate(R.layout.dialog_enterotp, null);

       buttonConfirm = (Button) confirmDialog.findViewById(R.id.buttonConfirm);
        buttonresend = (Button) confirmDialog.findViewById(R.id.buttonresend);
        editTextConfirmOtp = (EditText) confirmDialog.findViewById(R.id.editTextOtp) ;

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(confirmDialog);

        final AlertDialog alertDialog = alert.create();

        alertDialog.show();

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false for both indeterminate and cancelable means the user cannot
                // dismiss this progress dialog; verifyotp's onPostExecute closes it.
                final ProgressDialog loading = ProgressDialog.show(MloginActivity.this, "Authenticating", "Please wait while we check the entered code", false, false);

                String otp  = editTextConfirmOtp.getText().toString().trim();

                // Both dialogs are closed when the reply arrives; a wrong code keeps the code dialog
                // open for another try.
                verifyotp(otp, loading, alertDialog);
            }
        });


        buttonresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resendotp();
            }
        });
    }

    /**
     * Asks the server for a new OTP for the number currently in the register field, read at call
     * time.
     */
    private void resendotp() {
        final String sendernumber =txt_numberregister.getText().toString().trim();

        class ResendOtp extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar2);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {

                    JSONObject objuser = new JSONObject(s);

                    String objuser2=objuser.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(objuser2);
                    String  responseCode=jsonobj.getString("responseCode");


                    if (responseCode.trim().equals("000")) {

                        String respDesc=jsonobj.getString("respDesc");
                        String additionalRegData=jsonobj.getString("additionalRegData");
                        // A successful resend replaces the stored registration data, so the next
                        // verify sends the newest value.
                        additionalRegData2=additionalRegData;
                        txt_numberregister.setTag(additionalRegData);
                        Toast.makeText(getApplicationContext(), respDesc, Toast.LENGTH_LONG).show();


                    }
                    else
                    {
                        String ressmsg=jsonobj.getString("responseReason");
                        txt_numberregister.setTag(null);
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }



                }catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" +   uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", sendernumber);
                return requestHandler.sendPostRequest("https://moneyhub.example/Webservices/SecureService.asmx/CreateSenderOTPResend", params);
            }
        }

        ResendOtp ul = new ResendOtp();
        ul.execute();

    }


    /**
     * Empties the registration form; the watcher on txt_numberregister then disables the register
     * button.
     */
    public  void clearregtext(){

        txt_numberregister.setText("");
        txt_namereg.setText("");
        txt_pincodereg.setText("");

    }

    /**
     * otp is effectively final, so the local task class can read it; the mobile number comes from
     * the register field at call time.
     */
    private void verifyotp(String otp, final ProgressDialog loading, final AlertDialog alertDialog) {
        final String sendernumber =txt_numberregister.getText().toString().trim();


        class VerifyOtp extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar2);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // The progress dialog is dismissed before parsing, so it closes even when the
                // reply is not valid JSON.
                loading.dismiss();
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {

                    JSONObject objuser = new JSONObject(s);

                    String objuser2=objuser.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(objuser2);
                    String  responseCode=jsonobj.getString("responseCode");


                    // On success the form is cleared and the code dialog closed; on failure the
                    // dialog stays up and the tag is cleared.
                    if (responseCode.trim().equals("000")) {

                        String respDesc=jsonobj.getString("respDesc");

                        Toast.makeText(getApplicationContext(), respDesc, Toast.LENGTH_LONG).show();
                        clearregtext();
                        alertDialog.dismiss();
                    }
                    else
                    {
                        String ressmsg=jsonobj.getString("responseReason");
                        txt_numberregister.setTag(null);
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }



                }catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" +   uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", sendernumber);
                params.put("OTP", otp);
                // Sends the registration data saved by the latest successful CreateSender or
                // resend reply.
                params.put("AdditionalRegData", additionalRegData2);
                return requestHandler.sendPostRequest("https://moneyhub.example/Webservices/SecureService.asmx/CreateSenderOTPVerify", params);
            }
        }

        VerifyOtp ul = new VerifyOtp();
        ul.execute();

    }


    /**
     * Same balance request and reply handling as in MdetailActivity. Status "1" shows the first
     * data element's dmrwalletbalance in txt_balancemain; any other status toasts the server
     * message.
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
                    if (resstatus.trim().equals("1")) {


                        String userdata = obj.get("data").toString();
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
        // Refreshes the balance each time the activity returns from a stopped state.
        balanceload();
    }
}

/*
 * Collects a 10-digit mobile number, an operator and an amount, confirms them in a dialog and
 * posts a prepaid or postpaid recharge request to a web service, then lowers the stored wallet
 * balance when the reply reports success. Typing a number starts a lookup on its first four
 * digits, which fills in the operator and the plan codes ireffop and ireffcircle held in static
 * fields. The contact picker, the operator bottom sheets and an offers list also write into the
 * form fields. Operator names are mapped to service ids through the local mydbrn database before a
 * request is built. The static prepost flag (1 prepaid, 2 postpaid) chooses the bottom sheet, the
 * lookup table and the endpoint, and every network call runs in an AsyncTask whose post-execute
 * step updates the views.
 */
package com.pelrerix.abc.pelrerix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.pelrerix.abc.pelrerix.models.Roffer;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;
import com.pelrerix.abc.pelrerix.others.mydbrn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both sheet callbacks: onComplete is the prepaid listener and onCompletepost the
 * postpaid one, and each writes the chosen name into the operator field.
 */
public class MobrechargeActivity extends AppCompatActivity implements BottomSheetFragment.OnCompleteListener,
        BottomSheetFragmentPost.OnCompleteListener {
    private static final String TAG = MobrechargeActivity.class.getSimpleName();
    private static final int REQUEST_CODE = 1;
    EditText txt_num, txt_operator, txt_amt, edttext;
    BottomSheetBehavior sheetBehavior;
    /**
     * Placeholder put into the operator field when switching between prepaid and postpaid;
     * btn_proceed_click compares against it, ignoring case, to detect that no operator was picked.
     */
    String optext = "Select Operator";
    /**
     * Both sheets are created once with the activity and reused, so showBottomSheetDialogFragment
     * checks isAdded before showing one again.
     */
    BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
    BottomSheetFragmentPost bottomSheetFragmentPost = new BottomSheetFragmentPost();
    /**
     * Static, so these values outlive a single activity instance: opnum is the four-digit prefix
     * GetNumlist sends, and ireffop and ireffcircle feed the plans link built in txt_plansclick.
     */
    static String opnum, ireffop = "", ireffcircle = "";
    mydbrn db;
    /**
     * 1 means prepaid and any other value postpaid; being static and not saved in the Bundle, it
     * keeps whatever the last radio tap set.
     */
    static int prepost = 1;
    /**
     * Filled by GetROffer and read by roffer_popup, whose item click indexes it by list position.
     */
    ArrayList<Roffer> roffers = new ArrayList<Roffer>();

    @BindView(R.id.btn_proceed)
    Button btn_proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobrecharge);
        db = new mydbrn(getApplicationContext());
        edttext = (EditText) findViewById(R.id.edt_text);
        // Binding must follow setContentView so the views exist; it also wires the @OnClick
        // handler on the operator field.
        ButterKnife.bind(this);
        // Reset because the static field may still hold a prefix from an earlier instance.
        opnum = "";
        txt_num = (EditText) findViewById(R.id.txt_num);
        txt_operator = (EditText) findViewById(R.id.txt_operator);
        txt_amt = (EditText) findViewById(R.id.txt_amt);
        txt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves four or more characters starts a new lookup, so typing
                // a ten-digit number one digit at a time fires seven requests (lengths 4 through
                // 10), and whichever reply finishes last sets the operator.
                if (s.length() >= 4) {
                    // look up the operator from the first four digits
                    opnum = s.toString().substring(0, 4);
                    GetNumlist gg = new GetNumlist();
                    gg.execute();
                } else {
                    // Clearing the prefix keeps a shorter, edited number from reusing an old one.
                    opnum = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is already attached, so restoring a number of four or more digits here also
        // triggers an operator lookup.
        if (savedInstanceState != null) {
            txt_operator.setText(savedInstanceState.getString("operator"));
            txt_num.setText(savedInstanceState.getString("number"));
            txt_amt.setText(savedInstanceState.getString("amount"));
        }
    }

    /**
     * Operator lists differ between the two modes, so switching resets the field to the
     * placeholder and the user must choose again.
     */
    public void radio_postpaid_click(View vv) {
        txt_operator.setText(optext);
        prepost = 2;
    }

    public void radio_prepaid_click(View vv) {
        txt_operator.setText(optext);
        prepost = 1;
    }

    /**
     * Showing a fragment that is already added throws IllegalStateException, so the isAdded checks
     * guard against repeated taps.
     */
    @OnClick(R.id.edt_operator)
    public void showBottomSheetDialogFragment() {
        if (prepost == 1) {
            if (!bottomSheetFragment.isAdded()) {
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        } else {
            if (!bottomSheetFragmentPost.isAdded()) {
                bottomSheetFragmentPost.show(getSupportFragmentManager(), bottomSheetFragmentPost.getTag());
            }
        }
    }

    @Override
    public void onComplete(String text) {
        txt_operator.setText(text);
        bottomSheetFragment.dismiss();
        // The trimmed name is mapped to the plans operator code; an unknown name yields "".
        ireffop = get_iroffop(text.trim());
    }

    @Override
    public void onCompletepost(String text) {
        txt_operator.setText(text);
        bottomSheetFragmentPost.dismiss();
    }

    public void imgcontactclick(View vv) {
        // Opens the phone-number picker; the chosen row comes back as a content URI in
        // onActivityResult under REQUEST_CODE.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick only logs and leaves the number field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    //the result code is fine, lets process it
                    Cursor cursor = null;
                    try {
                        Uri uri = data.getData();
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        // A null URI, an empty cursor or a missing column throws here and is
                        // caught below, leaving the field as it was; the finally block closes the
                        // cursor either way.
                        cursor.moveToFirst();
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNo = cursor.getString(phoneIndex);
                        // Strips plus signs, dashes and spaces, and treats a 12-digit result as a
                        // two-digit country prefix plus the number: "+44 12345-67890" becomes
                        // "441234567890" and then "1234567890".
                        phoneNo = phoneNo.replace("+", "");
                        phoneNo = phoneNo.replace("-", "");
                        phoneNo = phoneNo.replace(" ", "");
                        if (phoneNo.length() == 12) {
                            phoneNo = phoneNo.substring(2);
                        }
                        // Setting the text fires the watcher, so a picked contact also triggers
                        // the operator lookup.
                        txt_num.setText(phoneNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    public void btn_proceed_click(View vv) {
        // Only the placeholder is rejected here; an empty operator field falls through to
        // rechargefunc, which flags it.
        if (txt_operator.getText().toString().toLowerCase().equals(optext.toLowerCase())) {
            Toast.makeText(getApplicationContext(), "Select Operator!!!", Toast.LENGTH_LONG).show();
        } else {
            rechargefunc();
        }

    }

    /**
     * Validates operator, then a length of exactly 10 characters, then a non-empty amount,
     * stopping at the first failure with an error and focus on that field; only when all pass is
     * the confirmation dialog shown.
     */
    public void rechargefunc() {
        if (txt_operator.getText().toString().trim().equals("")) {
            txt_operator.setError("Please Select Operator.");
            txt_operator.requestFocus();
            return;
        } else if (txt_num.getText().length() > 10 || txt_num.getText().length() < 10) {
            txt_num.setError("Please Enter 10 digit mobile number.");
            txt_num.requestFocus();
            return;
        } else if (txt_amt.getText().toString().trim().equals("")) {
            txt_amt.setError("Please Enter Amount.");
            txt_amt.requestFocus();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_recharge);
        dialog.setTitle("Custom Dialog");
        TextView text = (TextView) dialog.findViewById(R.id.txt_number);
        text.setText("Recharge Number : " + txt_num.getText());
        TextView operator = (TextView) dialog.findViewById(R.id.txt_Operator);
        operator.setText("Operator : " + txt_operator.getText());
        TextView amtt = (TextView) dialog.findViewById(R.id.txt_amount);
        amtt.setText("Amount : " + getResources().getString(R.string.Rs) + txt_amt.getText());
        dialog.show();
        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, start the recharge and close the custom dialog
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prrposttext = "";
                // The text chosen here becomes RechargeType and also picks the endpoint in
                // doInBackground.
                if (prepost == 1) {
                    prrposttext = "Prepaid";
                } else {
                    prrposttext = "Postpaid";
                }
                // Field values are read when OK is tapped, so edits made while the dialog is open
                // are what gets sent.
                recharge(txt_num.getText().toString(), txt_operator.getText().toString(), txt_amt.getText().toString(), prepost, prrposttext);
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_company);
        // The operator image name is the lowercased, trimmed operator text plus ".png", e.g.
        // "Alpha Tel" loads "alpha tel.png".
        String imgg = txt_operator.getText().toString().trim().toLowerCase();
        Glide.with(this).load("https://www.payportal.example/Operatorimage/" + imgg + ".png").into(imageView);
        Button cancelbutton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void edt_operatorclick(View vv) {
        showBottomSheetDialogFragment();
    }

    /**
     * Prepaid looks up the uppercased name with showopid, postpaid the name as given with
     * showopidpostpaid; an empty result makes get(0) throw, and any exception returns "", which
     * recharge treats as no operator.
     */
    public String get_opid(String opname, int prepost) {
        Log.e("oppppgg", "||" + opname + "||");
        try {
            if (prepost == 1) {
                ArrayList<String> opid = db.showopid(opname.toUpperCase());
                return opid.get(0);
            } else {
                ArrayList<String> opid = db.showopidpostpaid(opname);
                return opid.get(0);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resolves the operator id first, repeats the operator and length checks, and stops with a
     * toast if the id is ""; the amount was checked in rechargefunc before the dialog.
     */
    private void recharge(final String num, final String operator, final String amount, int prepost, final String prepaidpostpaid) {
        String opid = get_opid(operator, prepost);
        if (txt_operator.getText().toString().trim().equals("")) {
            txt_operator.setError("Please Select Operator.");
            txt_operator.requestFocus();
            return;
        } else if (txt_num.getText().length() > 10 || txt_num.getText().length() < 10) {
            txt_num.setError("Please Enter 10 digit mobile number.");
            txt_num.requestFocus();
            return;
        } else if (opid.equals("")) {
            Toast.makeText(getApplicationContext(), "Select Operator!!!", Toast.LENGTH_LONG).show();
            return;
        }
        // Local task class capturing the final arguments and opid, so the request uses the values
        // resolved when recharge ran.
        class Recharge extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // The result panel is made visible for every reply, success or failure.
                LinearLayout lnt = (LinearLayout) findViewById(R.id.lnt_rechargemsg);
                TextView txt_rechargemsg = (TextView) findViewById(R.id.txt_rechargesg);
                ImageView imgg = (ImageView) findViewById(R.id.img_rechargeimg);
                lnt.setVisibility(View.VISIBLE);
                Log.e("recmsg", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // A RESPONSESTATUS of "1" means success; any other value shows the reply's
                    // "message" field with the cross image.
                    if (resstatus.trim().equals("1")) {
                        Toast.makeText(getApplicationContext(), "Successfull", Toast.LENGTH_LONG).show();
                        showSnack("Recharge Successfull!!!!");
                        txt_rechargemsg.setText("Recharge of " + amount + " is Successful on " + num);
                        Glide.with(getApplicationContext()).load(R.drawable.check).into(imgg);
                        // Clearing the number fires the watcher with length 0, which resets opnum.
                        txt_amt.setText("");
                        txt_num.setText("");
                        txt_operator.setText("");
                        User uu = SharedPrefManager.getUser();
                        // The new balance is computed locally: wallet "500.00" minus amount "149"
                        // gives 351.0, stored as the string "351.0" by float concatenation.
                        Float ff = Float.parseFloat(uu.getUwallet().trim());
                        ff = ff - Float.parseFloat(amount.trim());
                        Updateuser(uu.getSessionid(), uu.getUserid(), uu.getUname(), uu.getUmail(), uu.getUmobile(), ff + "", uu.getUimage(), uu.getUpass());
                    } else {
                        String ressmsg = obj.get("message").toString();
                        txt_rechargemsg.setText(ressmsg);
                        Glide.with(getApplicationContext()).load(R.drawable.cross).into(imgg);
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    txt_rechargemsg.setText(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("numopid", num + "   " + opid);
                Log.e("useriddddd", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                HashMap<String, String> params = new HashMap<>();
                // UserId joins Urls.useridvalue and the IMEI directly, then the user id and
                // session id, each after a no-break space.
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("RechargeMobile", num);
                params.put("RechargeAmount", amount);
                params.put("OperatorId", opid);
                params.put("RechargeType", prepaidpostpaid);
                params.put("DispalyValue1", "");
                params.put("DispalyValue2", "");
                params.put("DispalyValue3", "");
                params.put("DispalyValue4", "");
                //returing the response
                if (prepaidpostpaid.equalsIgnoreCase("prepaid")) {
                    return requestHandler.sendPostRequest("https://payportal.example/Webservices/SecureService.asmx/Recharge", params);
                } else {
                    return requestHandler.sendPostRequest("https://payportal.example/Webservices/SecureService.asmx/RechargeUtility", params);
                }
            }
        }
        Recharge ul = new Recharge();
        ul.execute();
    }

    /**
     * Rebuilds the stored user from the given values while keeping the stored role id, then saves
     * it through userLogin so later reads see the new wallet.
     */
    public void Updateuser(String sessionid, String userid, String uname, String umail, String umobile, String uwallet, String uimage, String upass) {
        User uu = SharedPrefManager.getUser();
        User user = new User(sessionid, userid, uname, umail, umobile, uwallet, uimage, upass, uu.getRoleid());
        SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
    }

    /**
     * Passes PlansActivity a plans URL whose query carries ireffop and ireffcircle, e.g. codes
     * "12" and "5" give "oid=12&cid=5"; before any lookup both are "" and the query becomes
     * "oid=&cid=".
     */
    public void txt_plansclick(View vv) {
        String urll = "http://planprovider.example/rechargeplan.aspx?oid=";
        Intent ii = new Intent(this, PlansActivity.class);
        String txt = "" + ireffop.trim() + "&cid=" + ireffcircle.trim();
        ii.putExtra("url", urll + txt);
        startActivity(ii);
    }

    //storing the Activity state in Bundle to be used later in another life of Activity
    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Saves the three field texts; onCreate and onRestoreInstanceState both read them back.
        super.onSaveInstanceState(state);
        state.putString("operator", txt_operator.getText().toString());
        state.putString("number", txt_num.getText().toString());
        state.putString("amount", txt_amt.getText().toString());
    }

    //getting the Saved Instance for the new Activity life that being restarted
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same values onCreate already did; setting the number again fires the
        // watcher and another lookup.
        txt_operator.setText(savedInstanceState.getString("operator"));
        txt_num.setText(savedInstanceState.getString("number"));
        txt_amt.setText(savedInstanceState.getString("amount"));
    }

    private void showSnack(String msg) {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.activity_mobrecharge), msg, 10000);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public void btn_rofferclick(View vv) {
        roffers();
    }

    /**
     * Same lookup pattern as get_opid: prepaid uses showiroffop on the uppercased name, postpaid
     * falls back to showopidpostpaid, and any failure or empty result returns "".
     */
    public String get_iroffop(String opname) {
        Log.e("oppppgg", "||" + opname + "||");
        try {
            if (prepost == 1) {
                ArrayList<String> iroffops = db.showiroffop(opname.toUpperCase());
                return iroffops.get(0);
            } else {
                ArrayList<String> iroffops = db.showopidpostpaid(opname);
                return iroffops.get(0);
            }
        } catch (Exception e) {
            return "";
        }
    }

    private void roffers() {
        class GetROffer extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;
            /**
             * These fields are set when the task object is built on the main thread, so number,
             * operator and its code are fixed at tap time and the database lookup runs there too.
             */
            final String number = txt_num.getText().toString().trim();
            final String operator = txt_operator.getText().toString().trim();
            final String irofop = get_iroffop(operator);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("msggg", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // "records" is read as text and reparsed as an array of objects with "rs" and
                    // "desc"; the list is cleared first, so a record missing a key stops parsing
                    // with a partial list and no popup.
                    String resstatus = obj.get("records").toString();
                    JSONArray arr = new JSONArray(resstatus);
                    roffers.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject rofferObject = (JSONObject) arr.get(i);
                        String rs = rofferObject.getString("rs");
                        String desc = rofferObject.getString("desc");
                        Roffer roffer = new Roffer();
                        roffer.setRs(rs);
                        roffer.setDesc(desc);
                        roffers.add(roffer);
                    }
                    // The popup opens only when at least one offer was parsed.
                    if (roffers.size() > 0) {
                        roffer_popup();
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
                // Unlike the recharge call, these parameter names carry a leading underscore.
                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                params.put("Mobile", number);
                params.put("Operator", irofop);
                //returing the response
                return requestHandler.sendPostRequest("https://payportal.example/Webservices/SecureService.asmx/getROffer", params);
            }
        }
        GetROffer ul = new GetROffer();
        ul.execute();
    }

    public void roffer_popup() {
        try {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < roffers.size(); i++) {
                Roffer bb = roffers.get(i);
                // Each row reads "RS", the amount, a blank line, then the description, e.g. rs
                // "199" with desc "Data pack" gives "RS199 \n\nData pack".
                names.add("RS" + bb.getRs() + " \n\n" + bb.getDesc());
            }
            final Dialog alertDialog = new Dialog(MobrechargeActivity.this);
            alertDialog.setContentView(R.layout.popup_listview_roffer);
            alertDialog.setCancelable(true);
            final ListView lv = (ListView) alertDialog.findViewById(R.id.List);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                    R.layout.smiple_list_view,
                    R.id.textView, names);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Rows were added in list order, so the clicked position maps straight to its
                    // offer, whose amount fills the amount field.
                    Roffer bb = roffers.get(position);
                    txt_amt.setText(bb.getRs());
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception ee) {
            Toast.makeText(getApplicationContext(), ee.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inner task started by the number watcher; on status "1" it walks NumberList, and each row
     * overwrites ireffop, ireffcircle and the operator text, so the last row wins.
     */
    class GetNumlist extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.v("responsenumbers", s);
            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();
                if (resstatus.trim().equals("1")) {
                    Log.e("opiiid", s);
                    String snumlist = obj.get("NumberList").toString();
                    JSONArray arrnumlist = new JSONArray(snumlist);
                    for (int i = 0; i < arrnumlist.length(); i++) {
                        JSONObject json_data = arrnumlist.getJSONObject(i);
                        // The discarded getString calls still throw JSONException when a row lacks
                        // "Id", "Number" or "Circle", ending the loop early with a toast.
                        json_data.getString("Id");
                        json_data.getString("Number");
                        String Operator = json_data.getString("Operator");
                        json_data.getString("Circle");
                        ireffop = json_data.getString("IReffOp");
                        ireffcircle = json_data.getString("CircleCode2");
                        txt_operator.setText(Operator);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> params = new HashMap<>();
            // Sends only the prefix and the joined useridvalue and IMEI, without user or session
            // id.
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei());
            // opnum is read when the background step runs, not when the task was created.
            params.put("_Number", opnum);
            Log.v("useridd", Urls.useridvalue + SharedPrefManager.getImei());
            Log.v("opnum", opnum);
            return requestHandler.sendPostRequest("https://payportal.example/Webservices/SecureService.asmx/getNumberListByNumber", params);
        }
    }
}

/*
 * Registers a money-transfer beneficiary. It fetches the bank list from a web service on creation,
 * lets the user pick a bank from a searchable popup, and posts the filled form as a new recipient.
 * Both network calls are local AsyncTasks: doInBackground sends a POST built from the stored login
 * user, and onPostExecute parses the JSON reply on the UI thread. Choosing a bank stores its code
 * as the tag of txt_bank, and the add step requires that tag.
 */
package com.pelrerix.abc.pelrerix.moneytransfer;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.moneytransfer.adapter.CustomAdapterMtrans;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Mtrans_bank;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Muser;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddbenificiaryActivity extends AppCompatActivity {
   EditText txt_name,txt_mobile,txt_bank,txt_acc_no,txt_ifsc;
    /**
     * Only ever appended to, by the bank-list reply, and read by both popups. A popup opened
     * before the reply arrives shows an empty or partial list.
     */
    ArrayList<Mtrans_bank> banklists = new ArrayList<Mtrans_bank>();
    Button btn_add;
    ListView lv;
    /**
     * Replaced by a new adapter over banklists each time bank_popup opens. The search box filters
     * through it.
     */
    CustomAdapterMtrans adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbenificiary);
        txt_name=(EditText)findViewById(R.id.txt_name);
        txt_mobile=(EditText)findViewById(R.id.txt_mobile);
        txt_bank=(EditText)findViewById(R.id.txt_bank);
        txt_ifsc=(EditText)findViewById(R.id.txt_ifsc);
        txt_acc_no=(EditText)findViewById(R.id.txt_acc_no);
        btn_add=(Button)findViewById(R.id.btn_add);
        txt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than nine characters enables the button, so 10 digits enable it and 9 leave
                // it gray and disabled. Only the length is checked, not the content.
                if (s.length() >9) {
                    btn_add.setEnabled(true);
                    btn_add.setBackground(getResources().getDrawable(R.drawable.shape_button));
                }else{
                    btn_add.setEnabled(false);
                    btn_add.setBackground(getResources().getDrawable(R.drawable.shape_buttongray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clicking the bank field opens the searchable popup, which is where the bank-code tag
        // gets set.
        txt_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bank_popup();
            }
        });
        load_bank_list();

    }
    /**
     * Fetches the bank list off the main thread. On a status of 1 it appends one Mtrans_bank per
     * returned entry to banklists; any other status shows the server's message as a toast.
     */
    private void load_bank_list() {


        class GetBankList extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msggg2", s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // Status is compared after trimming, so " 1 " also counts as success.
                    if(resstatus.trim().equals("1")) {

                        String userdata = obj.get("BankList").toString();

                        // BankList is turned back into text and reparsed as an array. Each element
                        // must have all eight keys below; a missing key makes getString throw, the
                        // catch shows the error, and banklists keeps only the entries added before
                        // it.
                        JSONArray arr = new JSONArray(userdata);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonobj = (JSONObject) arr.get(i);
                            String id = jsonobj.getString("id");
                            String accountVerificationAllowed = jsonobj.getString("accountVerificationAllowed");
                            String bankCode = jsonobj.getString("bankCode");
                            String bankName = jsonobj.getString("bankName");
                            String impsAllowed = jsonobj.getString("impsAllowed");
                            String neftAllowed = jsonobj.getString("neftAllowed");
                            String MEntionBy = jsonobj.getString("MEntionBy");
                            String MentionDate = jsonobj.getString("MentionDate");

                            Mtrans_bank bank = new Mtrans_bank(id, accountVerificationAllowed, bankCode, bankName, impsAllowed, neftAllowed, MEntionBy, MentionDate);
                            banklists.add(bank);

                        }


                    }else{
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), e1.getMessage(),Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                // Urls.useridvalue and the value of SharedPrefManager.getImei() run together, and
                // then a non-breaking space (U+00A0) precedes the user id and another precedes the
                // session id.
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/GetBanklistDMR", params);
            }
        }
       GetBankList ul = new GetBankList();
        ul.execute();
    }

   /**
    * Shows banks as plain text rows built as bankCode[bankName], so code X and name Y give X[Y].
    * Row i comes from banklists entry i, and this list has no filter, so a click maps straight
    * back to banklists by position.
    */
   public void bank_popup2(){
    try {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < banklists.size(); i++) {
            Mtrans_bank bb = banklists.get(i);
            names.add(bb.getbankCode() + "[" + bb.getbankName() + "]");
        }
        final Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.popup_listview);
        alertDialog.setCancelable(true);
        ListView lv = (ListView) alertDialog.findViewById(R.id.List);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),

                R.layout.smiple_list_view, R.id.textView, names);

        lv.setAdapter(adapter1);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemlayout, int position, long l) {
                Mtrans_bank bb = banklists.get(position);
                txt_bank.setText(bb.getbankName());
                // The tag holds the bank code that btn_add_benef_click sends, while the text shows
                // only the name.
                txt_bank.setTag(bb.getbankCode());
                alertDialog.dismiss();
            }


        });

        alertDialog.show();
    }catch (Exception ee){ Toast.makeText(getApplicationContext(),ee.getMessage(), Toast.LENGTH_LONG).show();}
    }
    /**
     * Shows banks through CustomAdapterMtrans with a search box. Picking a row writes the bank
     * name into txt_bank and its code into the tag, then closes the dialog. Any exception while
     * building the dialog is shown as a toast.
     */
    public void bank_popup(){
        try {



            final Dialog alertDialog = new Dialog(this);
            alertDialog.setContentView(R.layout.popup_listview);
            alertDialog.setCancelable(true);
           lv = (ListView) alertDialog.findViewById(R.id.List);
            adapter = new CustomAdapterMtrans(getApplicationContext(), banklists);

            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View itemlayout, int position, long l) {
                    // Takes the bank from the adapter view rather than from banklists, so the
                    // position is read against the rows the adapter currently shows, which the
                    // search box can filter.
                    Mtrans_bank bb = (Mtrans_bank) adapterView.getItemAtPosition(position);
                    txt_bank.setText(bb.getbankName());
                    txt_bank.setTag(bb.getbankCode());
                    alertDialog.dismiss();
                }


            });
            EditText txt_bankname_srch = (EditText) alertDialog.findViewById(R.id.txt_bankname_srch);
            txt_bankname_srch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke re-filters with the whole query in lowercase, and the
                    // adapter's filter does the matching.
                    adapter.getFilter().filter(s.toString().toLowerCase());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            alertDialog.show();
        } catch (Exception ee) {
            Toast.makeText(getApplicationContext(), ee.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Its public void (View) signature fits an XML onClick binding. It stops with an error on the
     * bank field until a bank is picked. The other fields are not checked, so empty ones are sent
     * as empty strings.
     */
    public void btn_add_benef_click(View vv){
        // The bank code is the tag that picking a bank from the popup sets.
        if (txt_bank.getTag() == null) {
            txt_bank.setError("Please Select Bank.");
            return;
        }
        // Argument order must match mtransferrecep_add_benef, where the IFSC comes before the
        // account number.
        mtransferrecep_add_benef(txt_name.getText().toString().trim(),txt_mobile.getText().toString().trim(),txt_bank.getTag().toString().trim(),txt_ifsc.getText().toString().trim(),txt_acc_no.getText().toString().trim());
    }
/**
 * Clearing the tag as well as the text means the next add needs a fresh bank pick.
 */
public  void clear_txt(){
    txt_name.setText("");
    txt_mobile.setText("");
    txt_bank.setText("");
    txt_bank.setTag(null);
    txt_ifsc.setText("");
    txt_acc_no.setText("");
}
    /**
     * Posts the new recipient and shows the progress bar while the request runs. A responseCode of
     * 000 clears the form, and either way the server's responseReason is shown as a toast.
     */
    private void mtransferrecep_add_benef(final String recep_name,final String ecep_mob,final String bank_code,final String issc_code,final String acc_no) {


        class AddRecipient extends AsyncTask<Void, Void, String> {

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
                Log.e("rrrrrrrrrrrrrrrrr", s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("dmtServiceResponse").toString();
                    // The reply nests a dmtServiceResponse object, which is read back as text and
                    // reparsed. responseCode and responseReason both come from it, and a missing
                    // one throws into the catch below.
                    JSONObject jsonobj = new JSONObject(resstatus);
                    String responseCode = jsonobj.getString("responseCode");

                    // Only the exact code 000, after trimming, counts as success, so 0 or 00 go to
                    // the failure branch.
                    if(responseCode.trim().equals("000")) {
                        clear_txt();

                        String responseReason = jsonobj.getString("responseReason");

                        Toast.makeText(getApplicationContext(), responseReason, Toast.LENGTH_LONG).show();
                    }else{
                        String errorInfo = jsonobj.getString("responseReason");
                        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), e1.getMessage(),Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                // The sender mobile comes from the separately stored money-transfer user, not from
                // the login user.
                Muser uu_muser=SharedPrefManagermtransfer.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", uu_muser.getsenderMobileNumber());
                params.put("RecepientName", recep_name);
                params.put("RecepientMobile", ecep_mob);
                params.put("BankCode", bank_code);
                params.put("BankAccountNo", acc_no);
                params.put("IFSC", issc_code);

                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/RegisterReceipient", params);

            }
        }


        AddRecipient ul = new AddRecipient();
        ul.execute();
    }
}

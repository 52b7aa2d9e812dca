/*
 * Shows the signed-in user's DMR transfer report in a list and also hosts a dialog-driven flow to
 * send money to a saved recipient and to delete a recipient. Each server call is a local AsyncTask
 * class: it builds form parameters from the stored user and session in doInBackground, posts them,
 * and parses the JSON reply in onPostExecute on the UI thread. The send flow chains three calls in
 * order: recipient details, then a popup for the amount, then the convenience fee lookup, then a
 * confirm popup, then the transfer. Deleting asks for a yes/no confirmation and reloads the report
 * when the server reports success. All tasks share the one progressBar view in the activity
 * layout.
 */
package com.pelrerix.abc.pelrerix.moneytransfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.moneytransfer.adapter.Dmrreportadapter;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Dmrtransac;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Muser;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DmrReportActivity extends AppCompatActivity {
    /**
     * Public flag; the NO button of the delete confirmation sets it to false.
     */
    public boolean ff_dialog=false;

    private RecyclerView recyclerView;
    /**
     * Rows for the report list; reportload refills it in place and notifies the adapter rather
     * than replacing the list object given to the adapter in onCreate.
     */
    private List<Dmrtransac> transacList;
    private Dmrreportadapter adapter;
    /**
     * Placeholder shimmer layout; its animation is started in onResume and stopped in onPause.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    private RecyclerView.LayoutManager layoutManager;
    EditText et_fromdate, et_todate;
    TextView txt_balancemain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmr_report);


        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The list must exist before the adapter is built, because the adapter is constructed with
        // it.
        transacList = new ArrayList<>();
        adapter = new Dmrreportadapter(this, transacList);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);

        setTitle("DMR Report");

        // The report is fetched once at creation; it is fetched again only after a successful
        // recipient delete.
        reportload();

    }
    /**
     * Starts a background post to getDMRTransferReport and, on a RESPONSESTATUS of "1", replaces
     * the rows of transacList with one Dmrtransac per array element; any other status shows the
     * server's "message" as a toast.
     */
    private void reportload() {
        class GetDmrReport extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Unlike the other tasks, this one only looks up the bar here and does not make it
                // visible, but onPostExecute still hides it.
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                progressBar.setVisibility(View.GONE);

                Log.e("msggg2",s);


                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    //if no error in response
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    // The status is read through toString and trimmed, so a numeric 1 or a string
                    // " 1 " both count as success.
                    if (resstatus.trim().equals("1")) {
                        // Clearing first keeps a reload, such as the one after a delete, from
                        // appending duplicate rows.
                        transacList.clear();
                        // The array is turned back into text and parsed again as a JSONArray; a
                        // missing key makes get throw JSONException, which lands in the catch
                        // below.
                        String userdata = obj.get("DMRTransferReport").toString();
                        JSONArray arr = new JSONArray(userdata);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonobj = (JSONObject) arr.get(i);

                            // getString throws JSONException when a key is absent, so every one of
                            // these keys must be present in each element or the whole parse stops
                            // at that element and the catch shows the error.
                            String Column1            = jsonobj.getString("Column1");
                            String Msg =   jsonobj.getString("Msg");
                            String id=jsonobj.getString("id");
                            String Transactionid=jsonobj.getString("Transactionid");
                            String RequestId=jsonobj.getString("RequestId");
                            String UserId=jsonobj.getString("UserId");
                            String SenderMobileNo=jsonobj.getString("SenderMobileNo");
                            String ServiceName=jsonobj.getString("ServiceName");
                            String Amount=jsonobj.getString("Amount");
                            String TransactionCharge=jsonobj.getString("TransactionCharge");
                            String Status=jsonobj.getString("Status");
                            String MentionBy=jsonobj.getString("MentionBy");
                            String MentionDate=jsonobj.getString("MentionDate");
                            String finalamount=jsonobj.getString("finalamount");

                            // Only the transaction id, final amount, status, date, amount and
                            // charge are kept; the first argument is always 0 and the other fields
                            // read above are not stored.
                            Dmrtransac transac = new Dmrtransac(0,Transactionid,finalamount,Status,MentionDate,Amount,TransactionCharge);
                            transacList.add(transac);
                        }
                        // Without this call the RecyclerView would keep showing the old rows even
                        // though the list has changed.
                        adapter.notifyDataSetChanged();

                    }
                    else {

                        // A failure reply must carry "message" at the top level, or the
                        // JSONException path shows instead.
                        String ressmsg =obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Any malformed or unexpected reply ends here with the parser's own message as
                    // a short toast.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                // The user key is the Urls.useridvalue prefix followed by the IMEI, the user id
                // and the session id, separated by non-breaking spaces (U+00A0). This call names
                // the key "_UserId" while the other calls use "UserId".
                params.put("_UserId", Urls.useridvalue +  SharedPrefManager.getImei()+ "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword",  uu.getUpass());
                params.put("FromDate",  "");
                params.put("ToDate",  "");

                //returing the response
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/getDMRTransferReport", params);
            }
        }

        GetDmrReport ul = new GetDmrReport();
        ul.execute();
    }

    /**
     * Entry point for sending to a recipient: only the id is used, to fetch that recipient's
     * details from the server, which then opens the amount popup.
     */
    public void show_send_pop(int id , String Name ,String bank ,String acnumber)
    {
        mtransferrecep_detail(id);
    }

    /**
     * Amount popup for one recipient: it shows name, bank, IFSC and account number, and on OK it
     * passes the validated amount and the chosen transfer type to the fee lookup.
     */
    public void sho_recep_popup(final int id ,String recipientName ,String BankName,  String bankifsc ,String acnumber)
    {
        final Dialog dialog = new Dialog(DmrReportActivity.this);
        dialog.setContentView(R.layout.custom_dialog_mtsendmoney);
        dialog.setTitle("Custom Dialog");

        final TextView txt_Operator,accno,name;
        final EditText amount;
        final TextView txt_ifsc;

        final RadioButton radioButton_neft,radioButton_imps;

        name=(TextView)dialog.findViewById(R.id.txt_number);
        name.setText("Name : "+recipientName);

        txt_Operator=(TextView)dialog.findViewById(R.id.txt_Operator);
        txt_Operator.setText("Bank Name : "+ BankName);

        txt_ifsc=(TextView)dialog.findViewById(R.id.txt_ifsc);
        txt_ifsc.setText("IFSC : "+bankifsc);

        accno=(TextView)dialog.findViewById(R.id.txt_acc_no);
        accno.setText("A/c No : "+acnumber);

        amount=(EditText)dialog.findViewById(R.id.txt_amount);

        // The first radio button stands for IMPS; the second is looked up but not read, since any
        // state other than IMPS checked is treated as NEFT below.
        radioButton_imps = (RadioButton) dialog.findViewById(R.id.radioButton);
        radioButton_neft= (RadioButton) dialog.findViewById(R.id.radioButton2);

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);


        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount must be whole rupees, at most 7 digits, so that it parses and fits an
                // int in paise; else the dialog stays open with the error.
                if (!amount.getText().toString().trim().matches("[0-9]{1,7}")) {
                    amount.setError("Please Enter Valid Amount.");
                    return;
                }
                // The popup closes before the fee request starts, so a failed lookup leaves only a
                // toast and the user must reopen the flow.
                dialog.dismiss();
                String ss;
                // If neither button is checked the type falls to NEFT.
                if(radioButton_imps.isChecked())
                {
                    ss="IMPS";
                }
                else
                {
                    ss="NEFT";
                }
                // The trimmed text is passed on, the same string the regex checked, so
                // Integer.parseInt later gets only one to seven digits.
                mtransferrecep_convfee(id,recipientName,BankName,bankifsc,acnumber,amount.getText().toString().trim(),ss);

            }
        });

        Button cancelbutton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Confirmation popup listing recipient, amount, fee and transfer type. conv_fee is the rupee
     * string built by the fee lookup, and OK starts the transfer with it.
     */
    public void sho_recep_popup_conf(final int id ,String recipientName ,String BankName,  String bankifsc ,String acnumber,final String amount,final String conv_fee,final String transac_type)
    {
        final Dialog dialog = new Dialog(DmrReportActivity.this);
        dialog.setContentView(R.layout.custom_dialog_mtsendmoney_conf);
        dialog.setTitle("Custom Dialog");

        final TextView txt_Operator, accno, name, amtt,txt_convfee,txt_transac_type;
        final TextView txt_ifsc;

        name = (TextView) dialog.findViewById(R.id.txt_number);
        name.setText("Name : " + recipientName);

        txt_Operator = (TextView) dialog.findViewById(R.id.txt_Operator);
        txt_Operator.setText("Bank Name : " + BankName);

        txt_ifsc = (TextView) dialog.findViewById(R.id.txt_ifsc);
        txt_ifsc.setText("IFSC : " + bankifsc);

        accno = (TextView) dialog.findViewById(R.id.txt_acc_no);
        accno.setText("A/c No : " + acnumber);

        amtt = (TextView) dialog.findViewById(R.id.txt_amount);
        amtt.setText("Amount : " + amount);

        txt_convfee = (TextView) dialog.findViewById(R.id.txt_convfee);
        txt_convfee.setText("Conv Fee : " + conv_fee);
        txt_transac_type = (TextView) dialog.findViewById(R.id.txt_transac_type);
        txt_transac_type.setText("Transaction Type : " + transac_type);

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the id, amount, fee string and type go to the transfer; name, bank, IFSC
                // and account number are used only for display.
                mtransferrecep_fundtransfer(id,amount,conv_fee,transac_type);

            }
        });

        Button cancelbutton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation before deleting; the name, bank and account number are only carried
     * through and do not reach the server.
     */
    public void delete_benificiary(final String id , String Name ,String bank ,String acnumber) {

        show_dialog_yes_no("Delete","Are you sure you Want to delete?",id,Name,bank ,acnumber);

    }
    public void delete_benef(final String id , String Name ,String bank ,String acnumber) {


    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the placeholder animation each time the activity returns to the foreground.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause halts the animation while the activity is not visible.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
    /**
     * Builds a YES/NO alert; YES sends the delete request for id, and NO only closes the dialog
     * and resets ff_dialog.
     */
    public void show_dialog_yes_no(String title, String msg, final String id , String Name ,String bank ,String acnumber){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The alert is dismissed before the request so the progress bar and the result
                // toast are not hidden behind it.
                mtransferrecep_deletebenefe(id);
            }

        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ff_dialog=false;
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts getRecepientDetails for the given recipient and sender mobile number. On response code
     * "000" with a recipient present, it opens the amount popup with the bank details the server
     * returned rather than the ones the caller had.
     */
    private void mtransferrecep_detail(final int id) {
        // The id is turned into a String here because the request parameters are all strings.
        final String recep_id=""+id;
        class GetRecipientDetails extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    // The reply nests its result under dmtServiceResponse; that object is printed
                    // and parsed again to read its fields.
                    String resstatus=obj.get("dmtServiceResponse").toString();

                    JSONObject jsonobj=new JSONObject(resstatus);

                    String responseCode=jsonobj.getString("responseCode");

                    // "000" is compared after trimming; any other code shows the top-level
                    // "message" instead.
                    if (responseCode.trim().equals("000")) {
                        String userdata = jsonobj.get("recipientList").toString();
                        // A JSON null in recipientList prints as the text "null" through toString,
                        // so this catches an empty result and shows respDesc instead of failing on
                        // the parse below.
                        if (userdata.equalsIgnoreCase("null")) {
                            String ss =jsonobj.get("respDesc").toString();
                            Toast.makeText(getApplicationContext(), ss,Toast.LENGTH_LONG).show();

                            }
                        else {
                            // dmtRecipient is parsed as a single object, so a reply holding an
                            // array there would throw and end in the catch.
                            String receiptarray = new JSONObject(userdata).get("dmtRecipient").toString();

                            JSONObject jsonobj_receipt = new JSONObject(receiptarray);

                            String bankAccountNumber = jsonobj_receipt.getString("bankAccountNumber");
                            String bankCode = jsonobj_receipt.getString("bankCode");
                            String bankName = jsonobj_receipt.getString("bankName");
                            String ifsc = jsonobj_receipt.getString("ifsc");
                            String isVerified = jsonobj_receipt.getString("isVerified");
                            String recipientName = jsonobj_receipt.getString("recipientName");
                            String recipientStatus = jsonobj_receipt.getString("recipientStatus");
                            String verifiedName = jsonobj_receipt.getString("verifiedName");

                            // isVerified, recipientStatus, verifiedName and bankCode are read but
                            // only name, bank, IFSC and account number reach the popup; each is
                            // still required by getString.
                            sho_recep_popup(id, recipientName, bankName, ifsc, bankAccountNumber);
                        }

                    }
                    else {

                        // Unlike the success path, the failure text is read from the outer object,
                        // not from dmtServiceResponse.
                        String ressmsg =obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Muser uu_muser =SharedPrefManagermtransfer.getUser();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() +"\u00a0"+uu.getUserid() +"\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", uu_muser.getsenderMobileNumber());
                params.put("RecepientId", recep_id);

                //returing the response
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/getRecepientDetails", params);
            }
        }

        GetRecipientDetails ul = new GetRecipientDetails();
        ul.execute();
    }
    /**
     * Asks the server for the customer convenience fee on the given amount. On "000" it opens the
     * confirmation popup with the fee in rupees; otherwise it digs the error text out of
     * errorInfo.error.errorMessage.
     */
    private void mtransferrecep_convfee(final int id ,String recipientName ,String BankName,  String bankifsc ,String acnumber,String amount,String transac_type ) {
        class GetConvFee extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    String resstatus=obj.get("dmtTransactionResponse").toString();

                    JSONObject jsonobj=new JSONObject(resstatus);

                    String responseCode=jsonobj.getString("responseCode");

                    if (responseCode.trim().equals("000")) {
                        // the fee comes back multiplied by 100; it is carried on in rupees with its paise
                        int conv_fee=jsonobj.getInt("custConvFee");
                         // Example: custConvFee 1000 becomes 10.00, strips to 1E+1 and prints as
                         // "10"; 1250 becomes 12.50 and prints as "12.5". toPlainString keeps the
                         // exponent form out of the popup text.
                         sho_recep_popup_conf(id,recipientName ,BankName,  bankifsc , acnumber, amount,BigDecimal.valueOf(conv_fee, 2).stripTrailingZeros().toPlainString(),transac_type);


                    }
                    else {
                        // The error text sits three levels deep, and each level is printed and
                        // parsed again, so a missing level throws and the catch shows the parser
                        // message.
                        String errorInfo = jsonobj.getString("errorInfo");

                        JSONObject jsonobj2=new JSONObject(errorInfo);
                        String error = jsonobj2.getString("error");

                        JSONObject jsonobj3=new JSONObject(error);
                        String errorMessage = jsonobj3.getString("errorMessage");

                        Toast.makeText(getApplicationContext(), errorMessage,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                // amounts are sent multiplied by 100
                int amtt=Integer.parseInt(amount)*100;
                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() +"\u00a0"+uu.getUserid() +"\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("amount", amtt+"");

                //returing the response
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/GetCustConvFee", params);
            }
        }

        GetConvFee ul = new GetConvFee();
        ul.execute();
    }
    /**
     * Posts FundTransferDMR with the recipient id, the amount and the fee both scaled by 100, and
     * the transfer type. It then toasts respDesc on "000" or responseReason on any other code; no
     * list is refreshed.
     */
    private void mtransferrecep_fundtransfer(final int id ,final String amount ,final String convfee,String transac_type) {
        final String recep_id1=""+id;
        class FundTransfer extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    String resstatus=obj.get("dmtTransactionResponse").toString();

                    JSONObject jsonobj=new JSONObject(resstatus);

                    String responseCode=jsonobj.getString("responseCode");

                    // The success text is read from respDesc, while the failure text comes from
                    // responseReason.
                    if (responseCode.trim().equals("000")) {
                        String responseReason = jsonobj.getString("respDesc");
                        Toast.makeText(getApplicationContext(), responseReason,Toast.LENGTH_LONG).show();
                    }
                    else {
                        String errorInfo = jsonobj.getString("responseReason");

                        Toast.makeText(getApplicationContext(), errorInfo,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Muser uu_muser =SharedPrefManagermtransfer.getUser();

                // amounts are sent multiplied by 100
                int amtt=Integer.parseInt(amount)*100;
                // Turns the rupee string back into the scaled integer: "10" becomes 1000 and
                // "12.5" becomes 1250, matching the fee value the server sent. intValue drops any
                // digits below the second decimal place.
                int conv=new BigDecimal(convfee).movePointRight(2).intValue();
                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() +"\u00a0"+uu.getUserid() +"\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", uu_muser.getsenderMobileNumber());
                params.put("RecepientId", recep_id1);
                params.put("amount", amtt+"");
                params.put("convFee", conv+"");
                // transac_type is "IMPS" or "NEFT" as chosen in the amount popup.
                params.put("trantype", transac_type+"");

                //returing the response
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/FundTransferDMR", params);
            }
        }

        FundTransfer ul = new FundTransfer();
        ul.execute();
    }
    /**
     * Posts DeleteReceipient for the given recipient id and the stored sender mobile number. On
     * "000" it reloads the report and toasts responseReason; on any other code it toasts
     * responseReason alone.
     */
    private void mtransferrecep_deletebenefe(final String id) {
        final String recep_id1=""+id;
        class DeleteRecipient extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //hiding the progressbar after completion
                progressBar.setVisibility(View.GONE);
                Log.e("rrrrrrrrrrrrrrrrr",s);


                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);

                    String resstatus=obj.get("dmtServiceResponse").toString();

                    JSONObject jsonobj=new JSONObject(resstatus);

                    String responseCode=jsonobj.getString("responseCode");

                    if (responseCode.trim().equals("000")) {
                        // The reload is started before the toast; it runs as its own task, so the
                        // list updates after its own reply arrives.
                        reportload();
                        String responseReason = jsonobj.getString("responseReason");
                        Toast.makeText(getApplicationContext(), responseReason,Toast.LENGTH_LONG).show();
                    }
                    else {

                        // Both branches read responseReason, so a reply without it fails into the
                        // catch whatever the code.
                        String errorInfo = jsonobj.getString("responseReason");

                        Toast.makeText(getApplicationContext(), errorInfo,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Muser uu_muser =SharedPrefManagermtransfer.getUser();

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+ SharedPrefManager.getImei() +"\u00a0"+uu.getUserid() +"\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("SenderMobileNo", uu_muser.getsenderMobileNumber());
                params.put("RecepientId", recep_id1);


                //returing the response
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/DeleteReceipient", params);
            }
        }

        DeleteRecipient ul = new DeleteRecipient();
        ul.execute();
    }
}

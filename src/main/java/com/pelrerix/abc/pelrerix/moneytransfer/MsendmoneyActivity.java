/*
 * Lists a sender's saved bank beneficiaries and drives the transfer and delete flows for them,
 * each server step being a POST run on an AsyncTask whose reply is parsed on the main thread.
 * onCreate binds benificiaryList to the adapter and loads it; that list is the shared state,
 * refilled in place so the adapter sees new rows. A transfer runs show_send_pop, a
 * recipient-details request, an amount popup, a convenience-fee request, a confirmation popup and
 * the transfer request, and a network step opens the next popup only on response code "000". A
 * delete runs a yes/no dialog and a delete request, and success reloads the list. Every request
 * sends the same UserId and UPassword built from the stored user.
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
import com.pelrerix.abc.pelrerix.moneytransfer.adapter.Benificiaryadapter;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Benificary;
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

public class MsendmoneyActivity extends AppCompatActivity  {
    /**
     * Placeholder shown while the list loads; its animation runs from onResume to onPause, and it
     * is hidden once a list reply with code "000" has been handled.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView;
    private Benificiaryadapter adapter;
    /**
     * Backs the adapter. It is only created in onCreate and then cleared and refilled in place, so
     * the adapter keeps the same list object and needs only notifyDataSetChanged to show changes.
     */
    private List<Benificary> benificiaryList;
    private RecyclerView.LayoutManager layoutManager;
    EditText et_fromdate,et_todate;
    TextView txt_balancemain;
    /**
     * Set back to false when the delete confirmation is answered NO; the YES path leaves it as it
     * is.
     */
    public boolean ff_dialog=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msendmoney);
        // findViewById can only find these views after setContentView has inflated the layout, so
        // this order must hold.
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        benificiaryList = new ArrayList<>();
        // The adapter gets this activity and the very same list object, so rows added to
        // benificiaryList later appear after notifyDataSetChanged.
        adapter = new Benificiaryadapter(this, benificiaryList);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a full relayout on each update.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);

        this.setTitle("Beneficiary List");
        // Runs after the adapter is attached, so rows parsed later in onPostExecute land in a list
        // that is already on screen.
        beneficiaryload();
    }
    /**
     * Fetches the beneficiary list for the sender held by SharedPrefManagermtransfer and fills
     * benificiaryList. A delete that succeeds also calls this to reload the list.
     */
    private void beneficiaryload() {
        // doInBackground sends the POST off the main thread; onPostExecute then runs on the main
        // thread, the only place here where the list and views are touched.
        class GetBeneficiaryList extends AsyncTask<Void,Void,String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("msggg2",s);
                try
                {
                    JSONObject obj = new JSONObject(s);
                    // The payload sits under dmtServiceResponse; it is turned to text and parsed
                    // again as an object, so that value must itself be JSON object text.
                    String resstatus = obj.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(resstatus);

                    String responseCode = jsonobj.getString("responseCode");
                    // Only code "000", after trimming spaces, counts as success; any other code
                    // shows the top-level message field and leaves the old rows in the list.
                    if (responseCode.trim().equals("000"))
                    {
                        // Clearing before parsing makes a reload replace the rows instead of
                        // appending duplicates of them.
                        benificiaryList.clear();
                        String userdata=jsonobj.get("recipientList").toString();
                        // A JSON null turns into the text "null" through toString. In that case
                        // the service's description is shown, no rows are added and the shimmer
                        // placeholder is hidden.
                        if(userdata.equalsIgnoreCase("null")==true) {
                            adapter.notifyDataSetChanged();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            String ss = jsonobj.get("respDesc").toString();
                            Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_LONG).show();

                        } else {
                            // recipientList holds a dmtRecipient entry that may be an array of
                            // recipients or one recipient object; the array parse is tried first.
                            JSONObject jsonobj2 = new JSONObject(userdata);
                            String receiptarray = jsonobj2.get("dmtRecipient").toString();
                            try {
                                JSONArray arr = new JSONArray(receiptarray);
                                for (int i = 0; i < arr.length(); i++) {

                                    // Each element must be an object with every key read below; a
                                    // missing key makes getString or getInt throw, which lands in
                                    // the catch below.
                                    JSONObject jsonobj_receipt = (JSONObject) arr.get(i);
                                    String bankAccountNumber = jsonobj_receipt.getString("bankAccountNumber");
                                    String bankCode = jsonobj_receipt.getString("bankCode");
                                    String bankName = jsonobj_receipt.getString("bankName");
                                    String ifsc = jsonobj_receipt.getString("ifsc");
                                    String isVerified = jsonobj_receipt.getString("isVerified");
                                    int recipientId = jsonobj_receipt.getInt("recipientId");
                                    String recipientName = jsonobj_receipt.getString("recipientName");
                                    String recipientStatus = jsonobj_receipt.getString("recipientStatus");



                                    // A row keeps only the id, name, account number, bank name and
                                    // IFSC, in that constructor order.
                                    Benificary aa = new Benificary(recipientId, recipientName, bankAccountNumber, bankName,ifsc);
                                    benificiaryList.add(aa);
                                }
                            }
                            catch(Exception e1)
                            {
                                // a single recipient comes as an object instead of an array
                                JSONObject jsonobj_receipt =new JSONObject(receiptarray);
                                // If the text is not an object either, the JSONException thrown
                                // here reaches the outer handler, which toasts its message.
                                String bankAccountNumber = jsonobj_receipt.getString("bankAccountNumber");
                                String bankCode = jsonobj_receipt.getString("bankCode");
                                String bankName = jsonobj_receipt.getString("bankName");
                                String ifsc = jsonobj_receipt.getString("ifsc");
                                String isVerified = jsonobj_receipt.getString("isVerified");
                                int recipientId = jsonobj_receipt.getInt("recipientId");
                                String recipientName = jsonobj_receipt.getString("recipientName");
                                String recipientStatus = jsonobj_receipt.getString("recipientStatus");

                                Benificary aa = new Benificary(recipientId, recipientName, bankAccountNumber, bankName,ifsc);
                                benificiaryList.add(aa);
                            }
                            // This runs after either parse path, and hides the shimmer placeholder.
                            adapter.notifyDataSetChanged();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);

                        }

                    }
                    else
                    {
                       // On failure the message is read from the outer reply object, not from
                       // dmtServiceResponse.
                       String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    // A malformed reply or a missing key ends here, and the exception message is
                    // shown as a short toast.
                    Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();

                    e1.printStackTrace();
                }



            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();
                Muser uu2 = SharedPrefManagermtransfer.getUser();
                HashMap<String, String> params = new HashMap<>();
                // UserId is Urls.useridvalue joined directly to the IMEI, followed by the user id
                // and session id, each after a no-break space; all five requests here build it the
                // same way.
                params.put("UserId",Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("UPassword",uu.getUpass());
                // The sender mobile number from SharedPrefManagermtransfer selects whose
                // beneficiaries are returned.
                params.put("SenderMobileNo",uu2.getsenderMobileNumber());
                return requestHandler.sendPostRequest("https://moneyapi.example/Webservices/SecureService.asmx/GetBeneficiaryList", params);
            }
        }
        GetBeneficiaryList ul = new GetBeneficiaryList();
        // execute returns at once; the list fills in later when onPostExecute runs.
        ul.execute();
    }
    /**
     * Starts a transfer for the recipient with this id. Only the id is used: the details request
     * returns the name, bank, IFSC and account number that the amount popup then shows.
     */
    public void show_send_pop(int id,String Name,String bank,String acnumber) {

        mtransferrecep_detail(id);

    }
    /**
     * Shows the amount entry popup for one recipient, the step after a details lookup succeeds. OK
     * with a valid amount starts the fee request, carrying the recipient fields and the chosen
     * mode along.
     */
    public void sho_recep_popup(final int id,String recipientName ,String BankName ,String bankifsc ,String acnumber)

    {


        final Dialog dialog = new Dialog(MsendmoneyActivity.this);
        dialog.setContentView(R.layout.custom_dialog_mtsendmoney);
        dialog.setTitle("Custom Dialog");

        final TextView name = (TextView) dialog.findViewById(R.id.txt_number);
        name.setText("Name : "+recipientName);

        final TextView bankname = (TextView) dialog.findViewById(R.id.txt_Operator);
        bankname.setText("Bank Name : "+BankName);

        final TextView txt_ifsc = (TextView) dialog.findViewById(R.id.txt_ifsc);
        txt_ifsc.setText("IFSC : "+bankifsc);

        final TextView accno = (TextView) dialog.findViewById(R.id.txt_acc_no);
        accno.setText("A/c No : "+acnumber);
        final EditText amount = (EditText) dialog.findViewById(R.id.txt_amount);
        final RadioButton radioButton_imps=(RadioButton)dialog.findViewById(R.id.radioButton);
        final RadioButton radioButton_neft=(RadioButton)dialog.findViewById(R.id.radioButton2);

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount must be whole rupees, at most 7 digits, so that it parses and fits an
                // int in paise; else the dialog stays open with the error.
                if (!amount.getText().toString().trim().matches("[0-9]{1,7}")) {
                    // Worked example: "9999999" passes and becomes 999999900 paise, below the int
                    // limit 2147483647, while eight nines would give 9999999900. Leading zeros
                    // such as "050" also pass and parse as 50, though the confirmation shows the
                    // text as typed.
                    amount.setError("Please Enter Valid Amount.");
                    return;
                }
                // A valid amount dismisses the dialog. Its views still hold their text, so they can
                // be read below.
                dialog.dismiss();
                String ss;
                // IMPS is sent only when its button is checked; in every other case, including
                // when neither button is checked, the mode is NEFT.
                if (radioButton_imps.isChecked()==true) {
                    ss = "IMPS";
                } else {
                    ss = "NEFT";
                }
                // The amount travels on as trimmed rupee text, not a number; the fee and transfer
                // tasks each turn it into paise on their own.
                mtransferrecep_convfee(id,recipientName,BankName,bankifsc,acnumber,amount.getText().toString().trim(),ss);

            }

        });
        // Cancel only closes the popup; no request is sent and the flow ends.
        Button cancelbutton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });

    }
    /**
     * Shows the final check with amount, fee and mode. OK is the only path that sends the
     * transfer; Cancel drops the whole flow without any request.
     */
    public void sho_recep_popup_conf(final int id,String recipientName ,String BankName ,String bankifsc ,String acnumber,final String amount,String conv_fee,String transac_type)

    {

        final Dialog dialog = new Dialog(MsendmoneyActivity.this);
        dialog.setContentView(R.layout.custom_dialog_mtsendmoney_conf);
        dialog.setTitle("Custom Dialog");

        final TextView name = (TextView) dialog.findViewById(R.id.txt_number);
        name.setText("Name : "+recipientName);

        final TextView bankname = (TextView) dialog.findViewById(R.id.txt_Operator);
        bankname.setText("Bank Name : "+BankName);

        final TextView txt_ifsc = (TextView) dialog.findViewById(R.id.txt_ifsc);
        txt_ifsc.setText("IFSC : "+bankifsc);

        final TextView accno = (TextView) dialog.findViewById(R.id.txt_acc_no);
        accno.setText("A/c No : "+acnumber);

        final TextView txt_amount = (TextView) dialog.findViewById(R.id.txt_amount);
        // The amount is shown as the rupee text typed in the amount popup, and the fee as the
        // rupee text made from paise in the fee step.
        txt_amount.setText("Amount : "+amount);
        final TextView txt_convfee = (TextView) dialog.findViewById(R.id.txt_convfee);
        txt_convfee.setText("Conv Fee : "+conv_fee);

        final TextView txt_transac_type = (TextView) dialog.findViewById(R.id.txt_transac_type);
        txt_transac_type.setText("Transaction Type : "+transac_type);

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The transfer request needs only id, amount, fee and mode; the name, bank and
                // account were passed here just for display.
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
     * Entry point for deleting a beneficiary: it only asks for confirmation, and the delete
     * request is sent from the YES button.
     */
    public  void delete_benificiary(final String id, final String Name, final String bank, final String acnumber)
    {
        show_dialog_yes_no("Delete","Are you sure you Want to delete?",id,Name,bank,acnumber);
    }
    public void delete_benef(final String id, final String Name, final String bank, final String acnumber)
    {

    }
    @Override
    public void onResume() {
        super.onResume();
        // The shimmer restarts on every resume, and onPause stops it before the activity pauses,
        // so the animation only runs while the screen is in front.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {

        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
    /**
     * Builds the delete confirmation. The name, bank and account number are carried in the
     * signature, but only the id reaches the request.
     */
    public void show_dialog_yes_no(String title, String msg, final String id, final String Name, final String bank, final String acnumber)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MsendmoneyActivity.this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The dialog is closed first, then the delete is started with the id given to
                // delete_benificiary.
                mtransferrecep_deletebenefe(id);

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                ff_dialog=false;

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Looks up one recipient of the current sender on the server and, on code "000", opens the
     * amount popup filled with the returned fields.
     */
    private void mtransferrecep_detail(final int id) {
        // The int id is turned into text for the request map, which holds only strings.
        final String recep_id=""+id;

        class GetRecipientDetails extends AsyncTask<Void,Void,String> {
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
                Log.e("rrrrrrrrrrrrrrrrr",s);
                try
                {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("dmtServiceResponse").toString();

                    JSONObject jsonobj = new JSONObject(resstatus);

                    String responseCode = jsonobj.getString("responseCode");
                    if (responseCode.trim().equals("000"))
                    {
                        String userdata=jsonobj.get("recipientList").toString();
                        // A null recipientList means no recipient came back; respDesc is toasted
                        // and no popup opens.
                        if(userdata.equalsIgnoreCase("null")==true) {
                            String ss = jsonobj.get("respDesc").toString();
                            Toast.makeText(getApplicationContext(), ss, Toast.LENGTH_LONG).show();

                        } else {
                            JSONObject jsonobj2 = new JSONObject(userdata);
                            String receiptarray = jsonobj2.get("dmtRecipient").toString();
                            // Unlike the list request, dmtRecipient is parsed here only as a
                            // single object; an array would throw, and the exception message would
                            // be toasted instead.
                            JSONObject jsonobj_receipt =new JSONObject(receiptarray);
                                // Every key read below, verifiedName included, must be present; a
                                // missing one throws before the popup is reached.
                                String bankAccountNumber = jsonobj_receipt.getString("bankAccountNumber");
                                String bankCode = jsonobj_receipt.getString("bankCode");
                                String bankName = jsonobj_receipt.getString("bankName");
                                String ifsc = jsonobj_receipt.getString("ifsc");
                                String isVerified = jsonobj_receipt.getString("isVerified");

                                String recipientName = jsonobj_receipt.getString("recipientName");
                                String recipientStatus = jsonobj_receipt.getString("recipientStatus");
                                String verifiedName=jsonobj_receipt.getString("verifiedName");
                                // The id passed in, not one read from the reply, is kept for the
                                // fee and transfer steps.
                                sho_recep_popup(id,recipientName ,bankName ,ifsc ,bankAccountNumber);


                        }

                    }
                    else
                    {
                        // As in the list request, a failure message comes from the outer reply
                        // object.
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();

                    e1.printStackTrace();
                }



            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();
                Muser uu_muser=SharedPrefManagermtransfer.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId",Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("UPassword",uu.getUpass());
                params.put("SenderMobileNo",uu_muser.getsenderMobileNumber());
                params.put("RecepientId",recep_id);
                return requestHandler.sendPostRequest("https://moneyapi.example/Webservices/SecureService.asmx/getRecepientDetails", params);
            }
        }
        GetRecipientDetails ul = new GetRecipientDetails();
        ul.execute();
    }
    /**
     * Asks the server for the customer convenience fee on the amount, then opens the confirmation
     * popup with it. The recipient fields and mode are only carried through to that popup; the
     * request itself sends just the credentials and the amount.
     */
    private void mtransferrecep_convfee(final int id,final String recipientName ,final String BankName ,final String bankifsc ,final String acnumber,final String amount,final String transac_type) {

        class GetConvFee extends AsyncTask<Void, Void, String> {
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
                    // Fee and transfer replies come under dmtTransactionResponse, not
                    // dmtServiceResponse as with the recipient calls.
                    String resstatus = obj.get("dmtTransactionResponse").toString();

                    JSONObject jsonobj = new JSONObject(resstatus);

                    String responseCode = jsonobj.getString("responseCode");
                    if (responseCode.trim().equals("000")) {


                        // fee is returned in paise
                        int conv_fee = jsonobj.getInt("custConvFee");
                        // The fee is carried on as rupee text with its paise, and turned back into
                        // paise in the transfer request. For example, 200 paise becomes "2" and
                        // 1234 paise "12.34".
                        String conv_fee_rs = BigDecimal.valueOf(conv_fee, 2).stripTrailingZeros().toPlainString();


                        // The fee reaches the popup as display text, for example "1.5" for 150
                        // paise; the same text goes on to the transfer step, which reads it back
                        // into paise.
                        sho_recep_popup_conf(id, recipientName, BankName, bankifsc, acnumber, amount, conv_fee_rs, transac_type);



                    } else {
                        // Errors are nested three deep, errorInfo then error then errorMessage,
                        // each held as JSON text and parsed again; a missing level throws and the
                        // exception message is toasted instead.
                        String errorInfo = jsonobj.getString("errorInfo");
                        JSONObject errorobj=new JSONObject(errorInfo);
                        String error = errorobj.getString("error");
                        errorobj=new JSONObject(error);
                        error = errorobj.getString("errorMessage");


                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();

                    e1.printStackTrace();
                }


            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                // amount is sent in paise
                int amtt=Integer.parseInt(amount)*100;
                // For example, "250" rupees becomes 25000 here; the seven-digit check in the popup
                // keeps parseInt from failing and the product within int range.
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("amount", ""+amtt);
                return requestHandler.sendPostRequest("https://moneyapi.example/Webservices/SecureService.asmx/GetCustConvFee", params);
            }
        }
        GetConvFee ul = new GetConvFee();
        ul.execute();

    }
    /**
     * Sends the confirmed transfer and then always shows an OK dialog with the result: the success
     * description, the failure reason or the parse error message.
     */
    private void mtransferrecep_fundtransfer(final int id,final String amount,final String convfee,final String transac_type)
    {
        final String id1=""+id;

        class FundTransfer extends AsyncTask<Void, Void, String> {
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
                // Every branch below assigns msg before the dialog is built after the try.
                String msg="";
                try {

                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("dmtTransactionResponse").toString();

                    JSONObject jsonobj = new JSONObject(resstatus);

                    String responseCode = jsonobj.getString("responseCode");
                    if (responseCode.trim().equals("000")) {
                        msg=jsonobj.getString("respDesc");

                    } else {
                        // On failure the reason comes from responseReason, where the fee step
                        // reads the nested errorInfo.
                        msg=jsonobj.getString("responseReason");
                    }

                } catch (JSONException e1) {
                        msg=e1.getMessage();
                    e1.printStackTrace();

                }

                // The dialog is built outside the try, so it shows on success, on a server failure
                // and on a parse error alike.
                AlertDialog.Builder builder = new AlertDialog.Builder(MsendmoneyActivity.this);
                builder.setTitle("Fund Transfer");
                builder.setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Muser uu_muser = SharedPrefManagermtransfer.getUser();
                // amount and fee are sent in paise
                int amtt=Integer.parseInt(amount)*100;
                // convfee is the rupee text from the fee step. For example, "2" is sent as "200"
                // and "12.34" as "1234".
                int conv=new BigDecimal(convfee).movePointRight(2).intValue();

                // Both values are whole paise here; for example an amount "250" with fee "1.5"
                // sends amount 25000 and convFee 150.
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId",Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword",uu.getUpass());
                params.put("SenderMobileNo",uu_muser.getsenderMobileNumber());
                params.put("RecepientId",id1);
                params.put("amount",""+amtt);
                params.put("convFee",""+conv);
                // The mode is "IMPS" or "NEFT", as chosen in the amount popup.
                params.put("trantype",""+transac_type);

                return requestHandler.sendPostRequest("https://moneyapi.example/Webservices/SecureService.asmx/FundTransferDMR", params);
            }
        }


        FundTransfer ul = new FundTransfer();
        ul.execute();

    }
    /**
     * Deletes one recipient of the current sender and, on code "000", reloads the whole list from
     * the server instead of removing the row locally.
     */
    private void mtransferrecep_deletebenefe(final String id)
    {
        final String id1=""+id;

        class DeleteRecipient extends AsyncTask<Void, Void, String> {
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

                    JSONObject jsonobj = new JSONObject(resstatus);

                    String responseCode = jsonobj.getString("responseCode");
                    if (responseCode.trim().equals("000")) {
                        // The reload is started before the toast, but being an AsyncTask it
                        // finishes later, so the toast appears first and the rows update
                        // afterwards.
                        beneficiaryload();
                        String responseReason=jsonobj.getString("responseReason");

                        Toast.makeText(getApplicationContext(), responseReason, Toast.LENGTH_LONG).show();

                    } else {
                        // A failure also reads responseReason from dmtServiceResponse, unlike the
                        // list request, which reads the outer message.
                        String errorInfo=jsonobj.getString("responseReason");

                        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();

                    e1.printStackTrace();
                }



            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();
                Muser uu_muser=SharedPrefManagermtransfer.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("UserId",Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("UPassword",uu.getUpass());
                params.put("SenderMobileNo",uu_muser.getsenderMobileNumber());
                params.put("RecepientId",id1);
                return requestHandler.sendPostRequest("https://moneyapi.example/Webservices/SecureService.asmx/DeleteReceipient", params);
            }
        }
        DeleteRecipient ul = new DeleteRecipient();
        // The delete runs in the background; the confirmation dialog is already closed when it
        // starts.
        ul.execute();

    }

}

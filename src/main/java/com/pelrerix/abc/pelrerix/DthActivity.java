/*
 * DTH recharge screen. The user types or picks a subscriber number from contacts, chooses an
 * operator in a BottomSheetFragmentdth sheet and enters an amount. After a confirmation dialog, a
 * background task posts the recharge to the portal's Recharge service and shows the result inline.
 * A second task queries getDTHCustomerInfo and lists the returned records in a popup. Operator
 * names are mapped through mydbrn: showopiddth gives the recharge id and showirofopdth the
 * customer-info code. Both requests build their credentials from SharedPrefManager.
 */
package com.pelrerix.abc.pelrerix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.pelrerix.abc.pelrerix.models.CustomerinfoDth;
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

public class DthActivity extends AppCompatActivity implements BottomSheetFragmentdth.OnCompleteListener  {

    private static final String TAG =DthActivity.class.getSimpleName() ;
    /**
     * Links the contact-picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    EditText txt_num,txt_operator,txt_amt;
    @BindView(R.id.btn_proceed)
    Button btn_proceed;
    /**
     * Placeholder held by the operator field until a pick is made. btn_proceed_click compares
     * against it ignoring case, and a successful recharge writes it back.
     */
    String optext="Select Operator";
    mydbrn db;
    BottomSheetBehavior sheetBehavior;
    /**
     * A single sheet instance is reused for every opening, which is why
     * showBottomSheetDialogFragment checks isAdded first.
     */
    BottomSheetFragmentdth bottomSheetFragment =new BottomSheetFragmentdth();
    /**
     * Filled by GetDTHCustomerInfo on the UI thread and read by custmer_popup.
     */
    ArrayList<CustomerinfoDth> customerinfos =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        db=new mydbrn(getApplicationContext());
        // Binds btn_proceed and the @OnClick handler on the operator field. It runs after
        // setContentView, so the views exist.
        ButterKnife.bind(this);

        txt_num=(EditText)findViewById(R.id.txt_num);
        txt_operator=(EditText)findViewById(R.id.txt_operator);
        txt_amt=(EditText)findViewById(R.id.txt_amt);

    }

    public void txt_operatorclick(View vv){

        showBottomSheetDialogFragment();
    }

    @OnClick(R.id.txt_operator)
    public void showBottomSheetDialogFragment() {
        // Skips show while the sheet is already attached, so a second tap does not add the same
        // fragment twice.
        if (!bottomSheetFragment.isAdded()) {


            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

        }
    }


    @Override
    public void onComplete(String text) {
        txt_operator.setText(text);
        bottomSheetFragment.dismiss();
    }


    public void imgcontactclick(View v) {
        // Picking from phone rows returns a URI for a single number entry, whose NUMBER column is
        // read in onActivityResult.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancelled pick just logs.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case REQUEST_CODE:
                    Cursor cursor = null;
                    try {


                        Uri uri = data.getData();
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        // Only the first row is read. Any exception is printed and leaves the
                        // number field unchanged, and finally closes the cursor in every case.
                        cursor.moveToFirst();
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNo = cursor.getString(phoneIndex);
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

    public void btn_proceed_click(View v){
        // Only the operator is validated here; number and amount go to the dialog as typed.
        if(txt_operator.getText().toString().toLowerCase().equals(optext.toLowerCase())){
            Toast.makeText(getApplicationContext(),"Select Operator!!!",Toast.LENGTH_LONG).show();
        }
        else {

            rechargefunc();
        }
    }
    /**
     * Shows a confirmation dialog with number, operator and rupee-prefixed amount. Nothing is sent
     * unless OK is tapped.
     */
    public void rechargefunc(){
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_recharge);
        dialog.setTitle("Custom Dialog");

        // set the custom dialog components - text, image and button
        TextView text = (TextView) dialog.findViewById(R.id.txt_number);
        text.setText("Recharge Number : "+txt_num.getText());

        TextView operator = (TextView) dialog.findViewById(R.id.txt_Operator);
        operator.setText("Operator : "+txt_operator.getText());

        TextView amtt =(TextView)dialog.findViewById(R.id.txt_amount);
        amtt.setText("Amount : "+getResources().getString(R.string.Rs)+txt_amt.getText());

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Field values are read again when OK is tapped, not taken from the dialog's
                // labels.
                recharge(txt_num.getText().toString(),txt_operator.getText().toString(),txt_amt.getText().toString());

                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_company);
        // The operator logo URL is the trimmed, lower-cased operator name plus ".png". For
        // example, "Abc " loads .../Operatorimage/abc.png.
        String imgg=txt_operator.getText().toString().trim().toLowerCase();
        Glide.with(this).load("https://www.rechargeportal.example/Operatorimage/"+imgg+".png").into(imageView);

        Button cancelbutton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }
    public void edt_operatorclick(View v){
        showBottomSheetDialogFragment();

    }
    /**
     * Returns the first id from showopiddth for the name. Any exception, including an empty result
     * list, yields "", which recharge treats as an unknown operator.
     */
    public String get_opid(String opname){
        String opid="";
        try{
            ArrayList<String> opidd=db.showopiddth(opname);
            opid=opidd.get(0);
        }
        catch (Exception e)
        {}

        return opid;
    }
    private void recharge(final String num,final   String operator,final String amount){
        // Resolved on the UI thread before the task is created. An unknown operator stops here
        // with a toast.
        final String opid= get_opid(operator);
        if(opid.equals("")){
            Toast.makeText(getApplicationContext(),"Select Operator!!!",Toast.LENGTH_LONG).show();
            return;
        }

        // Local task that captures num, amount and opid. The progress bar is shown before the
        // request and hidden after it, both on the UI thread, while the POST runs in
        // doInBackground.
        class Recharge extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            //this method will be called after execution  to stop progress bar
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                progressBar.setVisibility(View.GONE);

                LinearLayout lnt =(LinearLayout)findViewById(R.id.lnt_rechargemsg);
                TextView txt_rechargemsg =(TextView)findViewById(R.id.txt_rechargesg);
                ImageView imgg=(ImageView)findViewById(R.id.img_rechargeimg);
                lnt.setVisibility(View.VISIBLE);
                Log.e("recmsg",s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // A trimmed RESPONSESTATUS of "1" counts as success: it shows a check mark and
                    // clears number and amount, and resets the operator to the placeholder. Any
                    // other status shows the server's "message" with a cross. A parse failure or a
                    // missing key lands in the catch and shows the exception text instead.
                    String resstatus= obj.get("RESPONSESTATUS").toString();

                    if(resstatus.trim().equals("1"))
                    {

                        Toast.makeText(getApplicationContext(), "Successfull", Toast.LENGTH_LONG).show();
                        txt_rechargemsg.setText("Recharge of "+amount+" is Successful on "+num);
                        Glide.with(getApplicationContext()).load(R.drawable.check).into(imgg);

                        txt_amt.setText("");
                        txt_num.setText("");
                        txt_operator.setText(optext);
                    }
                    else
                    {
                        String ressmsg= obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                        txt_rechargemsg.setText(ressmsg);
                        Glide.with(getApplicationContext()).load(R.drawable.cross).into(imgg);

                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(),  Toast.LENGTH_SHORT).show();
                    txt_rechargemsg.setText(e.getMessage());
                    Glide.with(getApplicationContext()).load(R.drawable.cross).into(imgg);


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
                params.put("UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00A0"+""+uu.getUserid()+"\u00A0"+uu.getSessionid());
                params.put("UPassword", uu.getUpass());

                params.put("RechargeMobile", num);
                params.put("RechargeAmount", amount);
                params.put("OperatorId", opid);
                // Fixed to "dth" for this screen; the four display values below are always sent
                // empty.
                params.put("RechargeType", "dth");
                params.put("DispalyValue1", "");
                params.put("DispalyValue2", "");
                params.put("DispalyValue3", "");
                params.put("DispalyValue4", "");
                //returing the response
                return requestHandler.sendPostRequest("https://rechargeportal.example/Webservices/SecureService.asmx/Recharge", params);
            }
        }


        Recharge ul = new Recharge();
        ul.execute();
    }


    public void btn_customerinfoclick(View v){

        customerinfo();
    }

    /**
     * Same lookup pattern as get_opid but via showirofopdth. It returns "" on any exception, and
     * customerinfo sends that value without a check.
     */
    public String get_irofop(String opname){
        String iofop="";
        try{
            ArrayList<String> irofops=db.showirofopdth(opname);
            iofop=irofops.get(0);
        }
        catch (Exception e)
        {}

        return iofop;
    }
    private void customerinfo(){

        class GetDTHCustomerInfo extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;
            /**
             * These initialisers run when the task is constructed in customerinfo, on the UI
             * thread. As a result, doInBackground never reads the views.
             */
            final String number = txt_num.getText().toString().trim();
            final String operator = txt_operator.getText().toString().trim();
            final String irofop = get_irofop(operator);


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying the progress bar while the request runs
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            //this method will be called after execution  to stop progress bar
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                progressBar.setVisibility(View.GONE);
                Log.e("msggg", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // The "records" value is turned back into text and reparsed. This works
                    // whether the server sends a JSON array or a string containing one.
                    String resstatus= obj.get("records").toString();

                    JSONArray arr = new JSONArray(resstatus);

                    // Cleared before the loop, so customerinfos holds only this response. A record
                    // missing any of the six keys stops the loop via the catch, keeping the
                    // records read so far, and no popup opens.
                    customerinfos.clear();

                    for(int i=0; i < arr.length(); i++){
                        JSONObject obdata=(JSONObject)arr.get(i);

                        String MonthlyRecharge=(obdata.getString("MonthlyRecharge"));
                        String Balance=(obdata.getString("Balance"));
                        String customerName=(obdata.getString("customerName"));
                        String status=(obdata.getString("status"));
                        String NextRechargeDate=(obdata.getString("NextRechargeDate"));
                        String planname=(obdata.getString("planname"));


                        CustomerinfoDth cc = new CustomerinfoDth();
                        cc.setMonthlyRecharge(MonthlyRecharge);
                        cc.setBalance(Balance);
                        cc.setCustomerName(customerName);
                        cc.setStatus(status);
                        cc.setNextRechargeDate(NextRechargeDate);
                        cc.setPlanname(planname);
                        customerinfos.add(cc);
                    }
                    // The popup opens only for a non-empty result; an empty array shows nothing
                    // beyond hiding the progress bar.
                    if(customerinfos.size()>0){
                        custmer_popup();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(),  Toast.LENGTH_SHORT).show();

                    e.printStackTrace();

                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("msgg", Urls.useridvalue+SharedPrefManager.getImei());
                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                // Same composite id and password as in Recharge, but sent under the
                // underscore-prefixed keys this endpoint's request uses.
                params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00A0"+""+uu.getUserid()+"\u00A0"+uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                params.put("Mobile", number);
                params.put("Operator", irofop);

                //returing the response
                return requestHandler.sendPostRequest("https://rechargeportal.example/Webservices/SecureService.asmx/getDTHCustomerInfo", params);
            }
        }

        //executing the async task
        GetDTHCustomerInfo ul = new GetDTHCustomerInfo();
        ul.execute();


    }
    /**
     * Builds one four-line entry per record: name, balance, monthly recharge and next recharge
     * date. Status and plan name are stored but not shown. Tapping any row closes the dialog, and
     * any exception while building it appears as a toast.
     */
    public  void custmer_popup(){
        try {
            final List<String> names = new ArrayList<>();
            for (int i = 0; i < customerinfos.size(); i++) {
                CustomerinfoDth bb = customerinfos.get(i);
                names.add("Name : " + bb.getCustomerName() + " \nBalance : " + bb.getBalance()+" \nMonthly Recharge : " + bb.getMonthlyRecharge() + "\nNext Rech : " + bb.getNextRechargeDate());
            }

            final Dialog alertDialog = new Dialog(this);
            alertDialog.setContentView(R.layout.popup_listview_dth);

            alertDialog.setCancelable(true);

            ListView lv = (ListView) alertDialog.findViewById(R.id.List);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.smiple_list_view, R.id.textView, names);
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    alertDialog.dismiss();
                }
            });


            alertDialog.show();
        }
        catch (Exception ee){
            Toast.makeText(getApplicationContext(),ee.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

}

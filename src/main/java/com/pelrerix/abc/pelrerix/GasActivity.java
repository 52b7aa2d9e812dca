/*
 * Runs a gas bill payment form that follows the same flow as the electricity screen, with operator
 * ids looked up through mydbrn.showopidgas and the request tagged with type gas. The operator name
 * comes from a bottom sheet through onComplete, and the number can come from a picked contact. The
 * proceed button opens a confirmation dialog, whose OK button calls recharge. recharge resolves
 * the id on the calling thread, then posts the form from an AsyncTask and toasts the JSON outcome.
 * The view fields are set in onCreate, and every other method depends on them.
 */
package com.pelrerix.abc.pelrerix;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;
import com.pelrerix.abc.pelrerix.others.mydbrn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GasActivity extends AppCompatActivity implements BottomSheetFragmentelectricity.OnCompleteListener {
    EditText txt_num,txt_operator,txt_amt;
    mydbrn db;
    /**
     * Placeholder text in the operator field. Matching it in any letter case means no operator has
     * been picked.
     */
    String optext="Select Operator";
    private static final String TAG = GasActivity.class.getSimpleName();
    private static final int REQUEST_CODE = 1;
    /**
     * A single sheet instance is reused, which lets isAdded detect that it is already displayed.
     */
    BottomSheetFragmentgas bottomSheetFragment=new BottomSheetFragmentgas();
    BottomSheetBehavior sheetBehavior;
    @BindView(R.id.btn_proceed)
    Button btn_proceed;
    @OnClick(R.id.txt_operator)
    public void showBottomSheetDialogFragment() {
        // Skips show while the sheet is attached, so a double tap does not add the fragment twice.
        if(!bottomSheetFragment.isAdded()){
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        db=new mydbrn(getApplicationContext());
        // Runs after setContentView because ButterKnife finds btn_proceed and the txt_operator
        // click target in the inflated layout.
        ButterKnife.bind(this);
        txt_num=(EditText)findViewById(R.id.txt_num);
        txt_operator=(EditText)findViewById(R.id.txt_operator);
        txt_amt=(EditText)findViewById(R.id.txt_amt);
    }

    @Override
    public void onComplete(String text) {
        txt_operator.setText(text);
        bottomSheetFragment.dismiss();
    }
    public void imgcontactclick(View vv)
    {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactPickerIntent, REQUEST_CODE);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are only logged. An OK result is handled only for REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    Cursor cursor = null;
                    try {
                        String phoneNo = null ;
                        Uri uri = data.getData();
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        // If the cursor has no rows, or data is null, the exception is caught
                        // below and the number field stays unchanged.
                        cursor.moveToFirst();
                        int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        phoneNo = cursor.getString(phoneIndex);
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
    public void btn_proceed_click(View vv)
    {
        // A case-insensitive match with optext means no operator was chosen, so a toast replaces
        // the dialog.
        if(txt_operator.getText().toString().toLowerCase().equals(optext.toLowerCase()))
        {
            Toast.makeText(getApplicationContext(),"Select Operator!!!",Toast.LENGTH_LONG).show();
        }
        else{rechargefunc();}

    }
    /**
     * A confirmation step only. The request starts from the OK listener.
     */
    public void rechargefunc() {
        final Dialog dialog = new Dialog(GasActivity.this);
        dialog.setContentView(R.layout.custom_dialog_recharge);
        dialog.setTitle("Custom Dialog");
        TextView text = (TextView) dialog.findViewById(R.id.txt_number);
        text.setText("Recharge Number : "+txt_num.getText());
        TextView operator= (TextView) dialog.findViewById(R.id.txt_Operator);
        operator.setText("Operator : "+txt_operator.getText()
        );
        TextView amtt = (TextView) dialog.findViewById(R.id.txt_amount);
        amtt.setText("Amount : "+getResources().getString(R.string.Rs)+txt_amt.getText());
        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current field values are read at the moment OK is clicked, not when the dialog
                // opened.
                recharge(txt_num.getText().toString(),txt_operator.getText().toString(),txt_amt.getText().toString());
                dialog.dismiss();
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
    public void edt_operatorclick(View vv)
    {
        showBottomSheetDialogFragment();
    }
    /**
     * Returns the first id from showopidgas, or "" if the lookup throws. For example, an empty
     * result makes get(0) throw, so "" is returned.
     */
    public String get_opid(String opname)
    {
        String opid="";
        try{
            ArrayList<String> n=db.showopidgas(opname);
            opid=n.get(0);
        }
        catch(Exception e){}
        return opid;
    }
    private void recharge(String num, String operator, String amount) {
        // The id lookup runs on the caller's thread, not in doInBackground.
        final String opid=get_opid(operator);
        // Without an id no task is created, and the user sees the select-operator toast again.
        if(opid.equals(""))
        {
            Toast.makeText(getApplicationContext(),"Select Operator!!!",Toast.LENGTH_LONG).show();
            return;
        }

        // A local class, so it can capture the effectively final num, amount and opid.
        class RechargeUtility extends AsyncTask<Void,Void,String> {
            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts, so the activity's
                // progress bar can be shown.
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                try {
                    // Unparseable text, a missing RESPONSESTATUS key, or a failure reply without
                    // message all end in the JSONException toast.
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    // Trimmed text comparison, so a status of " 1" or the number 1 counts as
                    // success. Anything else shows the server's message.
                    if(resstatus.trim().equals("1"))
                    {
                        Toast.makeText(getApplicationContext(), "Successfull", Toast.LENGTH_LONG).show();
                    }
                    else{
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
                User uu=SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                // The IMEI, user id and session id are appended to Urls.useridvalue, with U+00A0
                // between them.
                params.put("UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00A0"+uu.getUserid()+"\u00A0"+uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("RechargeMobile", num);
                params.put("RechargeAmount", amount);
                params.put("OperatorId", opid);
                params.put("RechargeType", "gas");
                params.put("DispalyValue1","");
                params.put("DispalyValue2","");
                params.put("DispalyValue3","");
                params.put("DispalyValue4","");
                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/RechargeUtility", params);
            }
        }
        RechargeUtility ul = new RechargeUtility();
        // A fresh task per recharge, since one AsyncTask instance can execute only once.
        ul.execute();
    }

}

/*
 * Runs a wallet top-up screen that keeps one inflated view across view recreations. Four preset
 * buttons add fixed sums to the amount field. Proceed posts the amount in a background task to get
 * an order id, then opens EasyUpiActivity with that order id and the amount. Each time the view is
 * created, the balance is fetched in the background and written into the balance label.
 * onActivityResult turns a payment result into a success or failed status and opens
 * AddwallletresponseActivity; UPI starts its chooser with request code 1, the code that method
 * checks.
 */
package com.pelrerix.abc.pelrerix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrerix.abc.pelrerix.AddwallletresponseActivity;
import com.pelrerix.abc.pelrerix.EasyUpiActivity;
import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddwalletFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    ProgressBar progressBar;
    private static ViewPager mPager;
    private static int currentPage = 0;
    /**
     * txt_money is the one amount field: the preset buttons read and rewrite it, and proceed reads
     * it.
     */
    EditText txt_upgradeuserid,txt_money;
    Spinner spin_selectepin,spin_plans;
    ArrayAdapter<String> aa;
    private String mParam1,mParam2;
    private static boolean loaded=false;
    /**
     * Root view inflated once and kept for the fragment's life; the background callbacks use it
     * for a Context and Resources.
     */
    View vv;
    TextView txt_balance;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView myRecyclerView;
    String[] countries = {"--Select Country--", "Amerika", "Argentina", "Brazil"};
    RadioButton radio_male,radio_female;
    String[] city = {"London", "Paris","Buenos Aires"};
    String[] gender = {"---Select Gender--", "Male","Female"};

    ArrayAdapter<String> bb;
    ArrayAdapter<String> bb_role;
    ArrayAdapter<String> cc;
    ArrayAdapter<String> cc_gender;

    /**
     * Scales dp by the display density and rounds to whole pixels, e.g. 8 dp at density 2.0 gives
     * 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public AddwalletFragment() {
        // Required empty public constructor
    }
    /**
     * The two strings go into the arguments Bundle so they outlive fragment recreation; onCreate
     * reads them back.
     */
    public static AddwalletFragment newInstance(String param1, String param2) {
        AddwalletFragment fragment = new AddwalletFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor, so the params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates; later calls reuse vv, first detaching it from its old parent,
        // because Android refuses to add a view that already has a parent.
        if(vv==null) {
            vv=inflater.inflate(R.layout.activity_addwallet, container, false);
        }else if(vv.getParent()!=null){
            ((ViewGroup)vv.getParent()).removeView(vv);
        }
        // Views are looked up and listeners attached again on every call, so they always point
        // into the current vv.
        txt_money=(EditText)vv.findViewById(R.id.txt_money);
        txt_balance=(TextView)vv.findViewById(R.id.txt_balance);
        progressBar = (ProgressBar) vv.findViewById(R.id.progressBar);
        vv.findViewById(R.id.btn_100).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_100click();
            }
        });
        vv.findViewById(R.id.btn_500).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_500click();
            }
        });
        vv.findViewById(R.id.btn_1000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_1000click();
            }
        });
        vv.findViewById(R.id.btn_2000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_2000click();
            }
        });
        vv.findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0 so it gets the toast below; text that is not an
                // integer makes parseInt throw.
                String ss=txt_money.getText().toString().trim();
                if(ss.equals("")){
                    ss="0";
                }
                if(Integer.parseInt(ss)<1){
                    Toast.makeText(getActivity(),"Amount should not be less than 1 Rs.",Toast.LENGTH_LONG).show();
                }else{
                    // The text sent here is the same trimmed string that passed the check, since
                    // an empty field never reaches this branch.
                    get_odrderid(txt_money.getText().toString().trim());
                }

            }
        });
        // Called on every view creation, so the balance is refreshed whenever the screen is shown
        // again.
        balanceload();
        return vv;
    }
    /**
     * Does nothing when no listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Adds 100 to the current amount, treating an empty field as 0: an empty field becomes "100",
     * "250" becomes "350". The other three preset methods differ only in the sum added.
     */
    public void btn_100click(){
        String ss=txt_money.getText().toString().trim();
        if(ss.equals("")){
            ss="0";
        }
        int nn=Integer.parseInt(ss);
        nn=nn+100;
        txt_money.setText(""+nn);
    }
    public void btn_500click(){
        String ss=txt_money.getText().toString().trim();
        if(ss.equals("")){
            ss="0";
        }
        int nn=Integer.parseInt(ss);
        nn=nn+500;
        txt_money.setText(""+nn);
    }
    public void btn_1000click(){
        String ss=txt_money.getText().toString().trim();
        if(ss.equals("")){
            ss="0";
        }
        int nn=Integer.parseInt(ss);
        nn=nn+1000;
        txt_money.setText(""+nn);
    }
    public void btn_2000click(){
        String ss=txt_money.getText().toString().trim();
        if(ss.equals("")){
            ss="0";
        }
        int nn=Integer.parseInt(ss);
        nn=nn+2000;
        txt_money.setText(""+nn);
    }
    /**
     * The timestamp-based reference is only logged; the payment app receives the url unchanged
     * through a chooser titled "Pay with...".
     */
    public void UPI(String url){
        Long tsLong = System.currentTimeMillis()/1000;
        String transaction_ref_id = tsLong.toString()+"UPI";
        Log.e("TR Reference ID==>",""+transaction_ref_id);
        Uri myAction = Uri.parse(url);
        Intent myPayIntent = new Intent();
        myPayIntent.setAction(Intent.ACTION_VIEW);
        myPayIntent.setData(myAction);
        Intent appChooser = Intent.createChooser(myPayIntent, "Pay with...");
        // Request code 1 is what onActivityResult tests when no result data comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(appChooser, 1, null);
        }
    }
    /**
     * Requests an order for the amount; only a reply with RESPONSESTATUS "1" leads on to the
     * payment screen, otherwise the server's message is shown.
     */
    private void get_odrderid(String amt){
        class AddMoney extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The fragment-level progress bar stays visible until onPostExecute hides it,
                // whatever the reply.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("msgggdasss", s );

                try {
                    // A reply that is not a JSON object, or lacks the expected keys, ends in the
                    // catch below, which shows the parser's message.
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {
                        if (getActivity() == null) {
                            return; // the screen was left before the order came: open no payment for it
                        }
                        String orderid=obj.get("orderid").toString();
                        Intent ii=new Intent(getActivity(), EasyUpiActivity.class);
                        ii.putExtra("orderid",orderid);
                        ii.putExtra("amount",amt);
                        startActivity(ii);
                    } else {
                        String ressmsg=obj.get("message").toString();
                        // vv rather than getActivity() supplies the Context here, since vv
                        // outlives the attachment.
                        Toast.makeText(vv.getContext(),ressmsg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(vv.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();
                Log.e("msggdash", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());

                HashMap<String, String> params = new HashMap<>();
                // The user id field joins Urls.useridvalue, the stored IMEI, the user id and the
                // session id, with a non-breaking space before each of the last two; the other
                // requests here build the same string.
                params.put("userid", (Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid()));
                params.put("password", uu.getUpass());
                params.put("Amount", amt);
                return requestHandler.sendPostRequest("https://wallet.example/Webservices/SecureService.asmx/AddMoneyInsert", params);
            }
        }
        AddMoney ul = new AddMoney();
        ul.execute();
    }
    /**
     * Expects a "Dashboard" array; the label is rewritten for each entry, so with several entries
     * the last entry's Balanceamount is what stays on screen.
     */
    private void dashboardload(){
        class GetDashboard extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msgggdasss", s );

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();

                    if (resstatus.trim().equals("1")) {
                        String userdata=obj.get("Dashboard").toString();
                        JSONArray arr = new JSONArray(userdata);
                        for(int l=0; l<arr.length(); l++) {
                            JSONObject obdata = (JSONObject) arr.get(l);
                            int UserId=obdata.getInt("UserId");
                            String UserName=obdata.getString("UserName");
                            String Gender=obdata.getString("Gender").trim();
                            String Email=obdata.getString("Email");
                            String Mobile=obdata.getString("Mobile");
                            String newsdetail=obdata.getString("newsdetail");
                            String accountno=obdata.getString("accountno1");
                            String accountholdername=obdata.getString("accountholdername1");
                            String bankname=obdata.getString("bankname1");
                            String branchname=obdata.getString("branchname1");
                            String walletbalance=obdata.getString("Balanceamount");
                            String totalincome=obdata.getString("totalincome");
                            String levelincome=obdata.getString("levelincome");
                            String Package=obdata.getString("Package");

                            String DirectTeam=obdata.getString("DirectTeam");
                            String TotalTeam=obdata.getString("TotalTeam");
                            String ewalletbalance=obdata.getString("ewalletbalance");
                            // Resources come from the fragment here, which requires it to still be
                            // attached when the reply arrives.
                            txt_balance.setText("Account Balance : "+walletbalance+getResources().getString(R.string.Rs));
                        }
                    } else {
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();
                Log.e("msggdash", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());

                HashMap<String, String> params = new HashMap<>();
                params.put("_UserId", (Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid()));
                params.put("_UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://wallet.example/Webservices/SecureService.asmx/GetUserDashboard", params);
            }
        }
        GetDashboard ul = new GetDashboard();
        ul.execute();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the raw request and result codes before any handling.
        Toast.makeText(getActivity(), requestCode + "   " +resultCode+"   -1", Toast.LENGTH_LONG).show();
        // When data is returned, the "response" extra alone decides: any text containing "success"
        // in any case, e.g. "Success", counts as paid; a missing extra counts as failed, whatever
        // the request code.
        if (data != null) {
            String res = data.getStringExtra("response");
            if (res != null && res.toLowerCase().contains(("SUCCESS").toLowerCase())) {
                update_paymentresponse("success","Payment Successfull.");
            }else{
                update_paymentresponse("failed","Payment Failed.");
            }
        } else {
            // Without data, only request code 1 is handled, and only RESULT_OK counts as success;
            // other codes are ignored.
            if (1 == requestCode) {
                if (Activity.RESULT_OK == resultCode) {
                    update_paymentresponse("success","Payment Successfull.");
                } else {
                    update_paymentresponse("failed","Payment Failed.");
                }
            }
        }
    }
    /**
     * Hands the outcome to a separate screen through the "status" and "message" extras.
     */
    public void update_paymentresponse(String status,String message){
        Intent ii = new Intent(getActivity(), AddwallletresponseActivity.class);
        ii.putExtra("status",status);
        ii.putExtra("message",message);
        startActivity(ii);
    }
    /**
     * Reads BalanceAmount from the first element of "data"; an empty array makes arr.get(0) throw
     * JSONException, which the catch turns into a toast.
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
                        JSONArray arr = new JSONArray(userdata);
                        JSONObject obdata = (JSONObject) arr.get(0);
                        String ss = obdata.getString("BalanceAmount");
                        String ss2 = obdata.getString("UtilityBalanceAmount");
                        Log.e("balanceload", ss);

                        // Appends the Rs string resource to the amount, e.g. "Account Balance :
                        // 500" followed by that resource.
                        txt_balance.setText("Account Balance : "+ss+vv.getResources().getString(R.string.Rs));

                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(),ressmsg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(vv.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("msgg", Urls.useridvalue + SharedPrefManager.getImei());

                HashMap<String, String> params = new HashMap<>();
                params.put("_UserId", (Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid()));
                params.put("_UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://wallet.example/Webservices/SecureService.asmx/GetUserBalance", params);
            }
        }
        GetBalance ul = new GetBalance();
        ul.execute();
    }

}

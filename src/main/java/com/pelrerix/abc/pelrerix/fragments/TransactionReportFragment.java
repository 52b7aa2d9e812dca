/*
 * Shows the user's wallet balance and transaction list, fetched from a web service by three
 * AsyncTasks that post the stored user credentials and parse a JSON reply. onCreateView inflates
 * or reuses a cached view and starts the balance and transaction requests, both with empty dates.
 * It then builds the list adapter over the shared transactionList, which the report tasks fill
 * before notifying the adapter. Date pickers write the chosen dates into static fields, and the
 * search button starts a third task that reads them. All three tasks share one progress bar and
 * report errors as toasts.
 */
package com.pelrerix.abc.pelrerix.fragments;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.adapters.TransactionAdapter;
import com.pelrerix.abc.pelrerix.models.Transaction;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the report screen; the activity may supply an OnFragmentInteractionListener, which is
 * cleared again in onDetach.
 */
public class TransactionReportFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Inflated root view, kept across onCreateView calls so the same view tree comes back after
     * the fragment's view is recreated.
     */
    View vv;
    /**
     * Cancelled in onDestroy.
     */
    Timer swipeTimer = new Timer();
    final Handler handler = new Handler();
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static boolean loaded = false;
    EditText et_fromdate, et_todate;
    /**
     * Static, so these picked dates outlive one fragment instance and are read by later searches
     * until a picker overwrites them; they start as empty strings.
     */
    private static String fromadate = "", todate = "";
    private String mParam1;
    private String mParam2;
    TextView txt_balancemain;

    /**
     * Backing list shared by the adapter and both report tasks; it is replaced with a fresh list
     * on each onCreateView.
     */
    private List<Transaction> transactionList;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TransactionAdapter adapter;

    private OnFragmentInteractionListener mListener;

    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private RecyclerView myRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public TransactionReportFragment() {

    }

    /**
     * Packs both strings into the arguments bundle so onCreate can read them back, also after the
     * system recreates the fragment.
     */
    public static TransactionReportFragment newInstance(String param1, String param2) {
        TransactionReportFragment fragment = new TransactionReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment, or reuse the one already inflated


        if (vv == null) {
            // On reuse, the cached view is detached from its old parent first, since a view with a
            // parent cannot be added to a new container.
            vv = inflater.inflate(R.layout.activity_transaction_report, container, false);
        } else if (vv.getParent() != null) {
            ((ViewGroup) vv.getParent()).removeView(vv);
        }
        et_fromdate = vv.findViewById(R.id.txt_from_date);
        et_todate = vv.findViewById(R.id.txt_to_date);
        txt_balancemain = vv.findViewById(R.id.txt_balancemain);
        // Appends the cached wallet value to the label's layout text so something shows before the
        // balance request answers.
        User uu = SharedPrefManager.getUser();
        txt_balancemain.setText(txt_balancemain.getText() + uu.getUwallet());
        // Both tasks are started before transactionList and adapter are assigned below; this works
        // only because onPostExecute runs on the main thread after this method has returned.
        balanceload();
        transactionload();

        recyclerView = vv.findViewById(R.id.recycler_view);

        // A new empty list and adapter on every view creation, so rows from an earlier view are
        // not carried over.
        transactionList = new ArrayList<>();
        adapter = new TransactionAdapter(getActivity(), transactionList);

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.requestFocus();


        vv.findViewById(R.id.txt_from_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_fromdate_click();
            }
        });

        vv.findViewById(R.id.txt_to_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_todate_click();
            }
        });
        vv.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_seardate_click();
            }
        });

        // Adapter is attached last, once the layout manager and animator are set.
        recyclerView.setAdapter(adapter);

        return vv;
    }

    /**
     * Scales dp by the display density and rounds, e.g. 8 dp at density 2.0 gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Forwards the uri only while a listener is set; after onDetach the call does nothing.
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

    /**
     * Stops the timer so none of its scheduled work runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeTimer.cancel();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Loads the full report once: it posts credentials with empty dates and appends each returned
     * row to transactionList.
     */
    private void transactionload() {
        class GetTransactionReport extends AsyncTask<Void, Void, String> {
            /* To ShowCurrent Activity Loding   ProgressBar*/
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shared progress bar; if another task finishes first, it hides the bar while this
                // one is still running.
                progressBar = vv.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
               Log.e("msggg2",s);
                // msg from Response
                try {

                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // Status is compared as trimmed text, so both the number 1 and the string "1"
                    // count as success.
                    if (resstatus.trim().equals("1")) {
                        String userdata = obj.get("TransactionReport").toString();

                        JSONArray arr = new JSONArray(userdata);



                        // Rows are appended without clearing. If any field is missing or of the
                        // wrong type, a JSONException ends the loop, rows added so far stay in the
                        // list, and notifyDataSetChanged is skipped.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obdata = (JSONObject) arr.get(i);
                            int userid = obdata.getInt("UserID");
                            int tranid = obdata.getInt("TransactionId");
                            Double cramount = obdata.getDouble("CrAmount");
                            Double dramout = obdata.getDouble("DrAmount");
                            String trasnsactiontype = obdata.getString("TransactionType");
                            String mentiondate = obdata.getString("MentionDate").trim();
                            String referenceid = obdata.getString("ReferenceId");
                            String remark = obdata.getString("Remark");


                            Transaction transaction = new Transaction(userid, tranid, cramount, dramout, trasnsactiontype, mentiondate, referenceid, remark);
                            transactionList.add(transaction);


                        }



                        // The adapter holds the same list instance, so a single notify redraws all
                        // added rows.
                        adapter.notifyDataSetChanged();


                    }else {
                        // Failure replies must carry a message key; without it obj.get throws and
                        // the catch below shows the exception text instead.
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e1) {
                    // Covers unparsable replies as well as missing keys, and shows the parser
                    // message briefly.
                    Toast.makeText(vv.getContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                final User uu = SharedPrefManager.getUser();

                HashMap<String, String> params = new HashMap<>();


                // Composite id: a fixed prefix, the device IMEI, then user id and session id, each
                // separated by a non-breaking space (U+00A0).
                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                params.put("FromDate", "");
                params.put("ToDate", "");


                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/getTransactionReport", params);
            }


        }

        GetTransactionReport ul = new GetTransactionReport();
        ul.execute();

    }

    /**
     * Fetches the current balance, stores it in the saved user, and rewrites the balance label.
     */
    private void balanceload() {
        class GetBalance extends AsyncTask<Void, Void, String> {
            /* To ShowCurrent Activity Loding   ProgressBar*/
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = vv.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("msggg",s);
                // msg from Response
                try {

                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {
                        String userdata = obj.get("data").toString();

                        JSONArray arr = new JSONArray(userdata);


                        // Only the first element is read; an empty data array makes arr.get(0)
                        // throw, and the catch shows that as a toast.
                        String ss = ((JSONObject) arr.get(0)).getString("BalanceAmount");
                        Log.e("balanceload",ss);
                        User uu = SharedPrefManager.getUser();
                        // Copies every field of the stored user and swaps only the wallet value
                        // for the new balance, then hands the copy to userLogin.
                        User uu2 = new User(uu.getSessionid(),uu.getUserid(),uu.getUname(),uu.getUmail(),uu.getUmobile(),ss,uu.getUimage(),uu.getUpass(),uu.getRoleid());
                        SharedPrefManager.getInstance(vv.getContext()).userLogin(uu2);
                        // Replaces the whole label text, dropping the layout text that
                        // onCreateView prefixed to the cached wallet.
                        txt_balancemain.setText("Account Balance : "+ss);

                    }else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e1) {
                    Toast.makeText(vv.getContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                final User uu = SharedPrefManager.getUser();
                Log.e("msgg",Urls.useridvalue+SharedPrefManager.getImei());

                HashMap<String, String> params = new HashMap<>();


                params.put("_UserId", Urls.useridvalue +SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                // This endpoint receives the password under _UPassword, while the report calls
                // send it as UPassword.
                params.put("_UPassword", uu.getUpass());



                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/GetUserBalance", params);
            }


        }

        GetBalance ul = new GetBalance();
        ul.execute();

    }


    /**
     * Opens a date picker set to today; the chosen date is shown as day-month-year and stored as
     * month/day/year.
     */
    public void txt_fromdate_click(){

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence +1: picking monthOfYear 2,
                        // dayOfMonth 5 in year y shows "5-3-y".
                        et_fromdate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        // The same pick is stored for the request as "3/5/y", without zero
                        // padding.
                        fromadate=(monthOfYear+1)+"/"+dayOfMonth+"/"+year;
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    /**
     * Same as the from-date picker, but writes et_todate and the static todate.
     */
    public void txt_todate_click(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        et_todate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        todate=(monthOfYear+1)+"/"+dayOfMonth+"/"+year;
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Runs the dated search with whatever fromadate and todate hold; unpicked dates stay empty
     * strings or keep an earlier pick.
     */
    public void btn_seardate_click(){

        transactionloaddate();

    }

    /**
     * Like transactionload, but sends the picked dates and replaces the list contents instead of
     * appending.
     */
    private void transactionloaddate() {
        class GetTransactionReportByDate extends AsyncTask<Void, Void, String> {
            /* To ShowCurrent Activity Loding   ProgressBar*/
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = vv.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("msggg",s);
                // msg from Response
                try {

                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {
                        String userdata = obj.get("TransactionReport").toString();

                        JSONArray arr = new JSONArray(userdata);


                        // Cleared only after a success status, so on failure the previous rows
                        // stay visible.
                        transactionList.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obdata = (JSONObject) arr.get(i);
                            int userid = obdata.getInt("UserID");
                            int tranid = obdata.getInt("TransactionId");
                            Double cramount = obdata.getDouble("CrAmount");
                            Double dramout = obdata.getDouble("DrAmount");
                            String trasnsactiontype = obdata.getString("TransactionType");
                            String mentiondate = obdata.getString("MentionDate").trim();
                            String referenceid = obdata.getString("ReferenceId");
                            String remark = obdata.getString("Remark");


                            Transaction transaction = new Transaction(userid, tranid, cramount, dramout, trasnsactiontype, mentiondate, referenceid, remark);
                            transactionList.add(transaction);


                        }



                        adapter.notifyDataSetChanged();


                    }else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e1) {
                    Toast.makeText(vv.getContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                final User uu = SharedPrefManager.getUser();
                Log.e("fromdate",fromadate);
                Log.e("todate",todate);

                HashMap<String, String> params = new HashMap<>();


                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                // Dates go as month/day/year strings built by the picker callbacks.
                params.put("FromDate", fromadate);
                params.put("Todate", todate);


                return requestHandler.sendPostRequest("https://payments.example/Webservices/SecureService.asmx/getTransactionReport", params);
            }


        }

        GetTransactionReportByDate ul = new GetTransactionReportByDate();
        ul.execute();

    }




}

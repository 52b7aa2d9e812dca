/*
 * Lists the logged-in user's fund requests. onCreateView attaches a FundRequestAdapter to a list
 * shared with this fragment and starts requestload, which posts the saved credentials on a
 * background task and parses the reply on the main thread. On status "1" the list is rebuilt from
 * the "FundRequest" array. Any other status shows the server's message, and a parse failure shows
 * a connection error. The list loads once for each view creation.
 */
package com.pelrerix.abc.pelrerix.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.adapters.FundRequestAdapter;
import com.pelrerix.abc.pelrerix.models.FundRequest;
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

/**
 * The caller's fund requests with their status.
 */
public class FundRequestReportFragment extends Fragment {

    View vv;
    private FundRequestAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<FundRequest> fundRequestList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vv = inflater.inflate(R.layout.fragment_report_list, container, false);
        RecyclerView recyclerView = (RecyclerView) vv.findViewById(R.id.recycler_view);
        adapter = new FundRequestAdapter(getActivity(), fundRequestList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Started after the adapter is attached, so the notify call in onPostExecute reaches it.
        requestload();
        return vv;
    }

    private void requestload() {
        class GetFundRequests extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar comes from this fragment's view, so the view must exist when
                // the task starts.
                progressBar = (ProgressBar) vv.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("fundrequests", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only the trimmed string "1" is success; anything else, a missing status
                    // included, goes to the message branch or the exception branch.
                    if (obj.get("RESPONSESTATUS").toString().trim().equals("1")) {
                        JSONArray arr = new JSONArray(obj.get("FundRequest").toString());
                        // Cleared only on success, so a failed reply leaves the previous rows in
                        // place.
                        fundRequestList.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obdata = arr.getJSONObject(i);
                            // getDouble takes a number or a numeric string such as "500.00" for
                            // "Amount". A row with a missing or non-numeric field throws
                            // JSONException, which stops the loop with the rows before it kept and
                            // no notify call.
                            fundRequestList.add(new FundRequest(obdata.getInt("UserID"), obdata.getDouble("Amount"),
                                    obdata.getString("PaymentMode"), obdata.getString("AccountId"), obdata.getString("Transactionid"),
                                    obdata.getString("ChequeNo"), obdata.getString("MobileNoInBank"), obdata.getString("MentionDate"),
                                    obdata.getString("Remark"), obdata.getString("Status")));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), obj.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                // The same _UserId form as the other secure requests: useridvalue and device id,
                // then user id and session id, each joined by a no-break space.
                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetFundRequestReport", params);
            }
        }

        GetFundRequests ul = new GetFundRequests();
        ul.execute();
    }
}

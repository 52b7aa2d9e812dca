/*
 * Lists the logged-in user's downline users. onCreateView attaches a DownlineUserAdapter to a list
 * shared with this fragment and starts userload, which posts the user's credentials on a
 * background task and parses the reply on the main thread. On status "1" the list is rebuilt from
 * the "DownlineUser" array and the adapter notified; any other status shows the server's message.
 * The adapter calls onMethodCallback to trigger the same load again.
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
import com.pelrerix.abc.pelrerix.adapters.DownlineUserAdapter;
import com.pelrerix.abc.pelrerix.models.DownlineUser;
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
 * The caller's downline users, with fund transfer from each row. The list is loaded again after
 * every transfer.
 */
public class DownlineUserFragment extends Fragment implements DownlineUserAdapter.AdapterCallback {

    /**
     * Kept so the task can find the progress bar in this fragment's view.
     */
    View vv;
    private DownlineUserAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<DownlineUser> downlineUserList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vv = inflater.inflate(R.layout.fragment_report_list, container, false);
        RecyclerView recyclerView = (RecyclerView) vv.findViewById(R.id.recycler_view);
        adapter = new DownlineUserAdapter(getActivity(), downlineUserList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Runs on every view creation, so returning to this fragment loads the list again.
        userload();
        return vv;
    }

    @Override
    public void onMethodCallback() {
        // Called by the adapter; it starts a fresh GetDownlineUsers task, which replaces the list
        // only if its reply succeeds.
        userload();
    }

    private void userload() {
        class GetDownlineUsers extends AsyncTask<Void, Void, String> {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar = (ProgressBar) vv.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                Log.e("downline", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.get("RESPONSESTATUS").toString().trim().equals("1")) {
                        JSONArray arr = new JSONArray(obj.get("DownlineUser").toString());
                        // Cleared only on success, so a failed reply keeps the rows already shown.
                        // If one row then fails to parse, the rows added before it stay in the
                        // list, the exception skips notifyDataSetChanged, and the connection toast
                        // appears.
                        downlineUserList.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obdata = arr.getJSONObject(i);
                            // getInt accepts a number or a numeric string for "UserID"; a missing
                            // or non-numeric value throws JSONException.
                            downlineUserList.add(new DownlineUser(obdata.getInt("UserID"), obdata.getString("UserName"),
                                    obdata.getString("OutletName"), obdata.getString("Mobile"), obdata.getString("Email"),
                                    obdata.getString("RoleName"), obdata.getString("BalanceAmount"), obdata.getString("Status")));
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
                // Reads the saved user from SharedPrefManager's static state on the background
                // thread.
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                // Fields are joined with a no-break space, e.g. device id "d1", user id "12" and
                // session "s9" give useridvalue + "d1" + NBSP + "12" + NBSP + "s9". The password
                // sent is the one stored at login.
                params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://service.example/Webservices/SecureService.asmx/GetDownlineUserList", params);
            }
        }

        GetDownlineUsers ul = new GetDownlineUsers();
        ul.execute();
    }
}

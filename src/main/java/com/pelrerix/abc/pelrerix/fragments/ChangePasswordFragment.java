/*
 * Runs a change-password screen built on one reused inflated view. Proceed compares the new and
 * confirm fields locally and, only when they match, posts the old and new passwords with the
 * stored user's details in a background task. On RESPONSESTATUS "1" the stored User is rebuilt
 * with the new password and saved through SharedPrefManager, so later requests that send the
 * stored password use the new one. A Timer created with the fragment is cancelled in onDestroy.
 */
package com.pelrerix.abc.pelrerix.fragments;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.adapters.DownlineUserAdapter;
import com.pelrerix.abc.pelrerix.models.DownlineUser;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The Timer starts its own thread when constructed, which is why onDestroy cancels it.
     */
    private OnFragmentInteractionListener mListener;Timer swipeTimer = new Timer();
    EditText txt_old_pass,txt_newpass,txt_confpass;
    private static ViewPager mPager;
    private static int currentPage = 0;
    private String mParam1,mParam2;
    private static boolean loaded=false;
    View vv;
    EditText et_fromdate,et_todate;
    TextView txt_balancemain;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<DownlineUser> albumList;
    private DownlineUserAdapter adapter;
    final Handler handler = new Handler();
    public static final int CONNECTION_TIMEOUT=10000;
    public static final int READ_TIMEOUT=15000;
    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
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

        // Same reuse as the wallet screen: inflate once, later detach vv from its old parent
        // before returning it again.
        if(vv==null) {
            vv=inflater.inflate(R.layout.fragment_chagepassword, container, false);
        }else if(vv.getParent()!=null){
            ((ViewGroup)vv.getParent()).removeView(vv);
        }
        txt_old_pass=(EditText)vv.findViewById(R.id.txt_old_pass);
        txt_newpass=(EditText)vv.findViewById(R.id.txt_newpassword);
        txt_confpass=(EditText)vv.findViewById(R.id.txt_confnewpass);

        vv.findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_updateclick();

            }
        });
        return vv;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling ends the Timer thread; the Timer cannot be scheduled again after this.
        swipeTimer.cancel();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Reads all three fields on the UI thread into finals that the background task captures, so
     * later edits do not affect a request already running.
     */
    public void btn_updateclick(){
        final String old_pass=txt_old_pass.getText().toString();
        final String newpass=txt_newpass.getText().toString();
        final String confnewpass=txt_confpass.getText().toString();
        // The match is exact and case-sensitive and ignores spaces, e.g. "abc " differs from
        // "abc"; two empty fields match and are sent.
        if(newpass.equals(confnewpass)) {
            class ChangePassword extends AsyncTask<Void, Void, String> {
                ProgressBar progressBar;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The bar is looked up in vv on the UI thread before the request starts, and
                    // onPostExecute hides it on every path.
                    progressBar = (ProgressBar) vv.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    progressBar.setVisibility(View.GONE);
                    Log.e("confff", s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        String resstatus = obj.get("RESPONSESTATUS").toString();

                        if (resstatus.trim().equals("1")) {
                            String userdata = obj.get("data").toString();
                            JSONArray arr = new JSONArray(userdata);
                            JSONObject obdata = (JSONObject) arr.get(0);
                            String Message = obdata.getString("Message");
                            User uu = SharedPrefManager.getUser();

                            // Copies every stored field unchanged except the password, which
                            // becomes the new one typed here; userLogin then saves the copy.
                            User uu2 = new User(uu.getSessionid(), uu.getUserid(), uu.getUname(), uu.getUmail(), uu.getUmobile(), uu.getUwallet(), uu.getUimage(), newpass, uu.getRoleid());
                            SharedPrefManager.getInstance(vv.getContext()).userLogin(uu2);
                            Toast.makeText(vv.getContext(), "Password Updated Successfully !!!", Toast.LENGTH_LONG).show();

                        } else {
                            // On failure the stored user is left as it was, so the old password
                            // stays in use.
                            String ressmsg = obj.get("message").toString();
                            Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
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
                    Log.e("useriddd", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid());
                    Log.e("username", uu.getUmobile());
                    Log.e("RoleId", uu.getRoleid());

                    HashMap<String, String> params = new HashMap<>();
                    // The user id carries the same compound value as the wallet requests:
                    // Urls.useridvalue, the IMEI, the user id and the session id.
                    params.put("UserId", (Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid()));
                    // Both UPassword and OldPassword take the old password as typed, not the
                    // stored one, so the server receives what the user entered.
                    params.put("UPassword", old_pass);
                    // UserName is filled from the stored mobile number.
                    params.put("UserName", uu.getUmobile());
                    params.put("OldPassword", old_pass);
                    params.put("NewPassword", newpass);
                    params.put("RoleId", uu.getRoleid());
                    return requestHandler.sendPostRequest("https://wallet.example/Webservices/SecureService.asmx/CHangePassword", params);
                }
            }
            ChangePassword ul = new ChangePassword();
            ul.execute();
        }else{
            Toast.makeText(getActivity(), "New Password and Confirm new password doesn't match!!", Toast.LENGTH_LONG).show();
        }
    }

}

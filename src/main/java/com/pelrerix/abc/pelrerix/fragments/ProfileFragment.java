/*
 * Shows and edits the stored user's profile: text fields for name, email, mobile, address, area,
 * pincode and outlet name, gender radio buttons, and three chained spinners for country, state and
 * city. Creating the view loads the country list in the background. Once that list arrives, the
 * profile is fetched and written into the form. Selecting a country loads its states, and
 * selecting a state loads its cities. The chosen ids live in static fields shared by the spinner
 * listener and the background tasks, and the update button posts the field values and these ids
 * back to the service and shows its reply.
 */
package com.pelrerix.abc.pelrerix.fragments;

import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three spinners, so onItemSelected tells them apart by the parent
 * view's id.
 */
public class ProfileFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Bundle keys that newInstance uses to store the two arguments and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView myRecyclerView;
    EditText txt_name, txt_mail, txt_mob, txt_address,imgname,txt_area,txt_pincode,txt_outletname;
    // 1 = male, 2 = female
    static int malefemale = 1;
    RadioButton radio_female, radio_male;
    private LinearLayoutManager linearLayoutManager;
    private OnFragmentInteractionListener mListener;
    private static ViewPager mPager;
    private static int currentPage = 0;
    Spinner spin,spin_state,spin_city;
    private static boolean loaded = false;
    View vv;
    EditText txt_balance;
    /**
     * Selected ids are kept as strings and, being static, are shared by every instance. "0" means
     * nothing is chosen for state and city. selectcountry starts empty and is set only when a real
     * country row is picked. selectcity is the id taken from the city spinner and sent by the
     * update, while selectcityid is the city id read from the profile and used only to restore the
     * city spinner after its list loads.
     */
    static String selectcountry = "";
    static String selectcity = "0";
    static String selectcityid = "0";
    static String selectstate = "0";

    /**
     * Stores the two strings in the argument bundle rather than in fields, so onCreate can still
     * read them when the system recreates the fragment from its arguments.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The view is inflated once and kept in vv. On later calls it is first removed from its old
     * parent if it still has one, because a View that still has a parent cannot be added to a new
     * container (when the view was destroyed, it has already been removed). Each call
     * re-wires every field and listener to that same view and starts a fresh GetCountry load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (vv == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            vv = inflater.inflate(R.layout.fragment_profile, container, false);
        }else if (vv.getParent() != null) {
            ((ViewGroup)vv.getParent()).removeView(vv);
        }
        // Lookups run on every call, even when vv is reused, so the fields always point into the
        // one kept view.
        txt_name = (EditText) vv.findViewById(R.id.txt_name);


        txt_mail = (EditText) vv.findViewById(R.id.txt_email);
        txt_mob = (EditText) vv.findViewById(R.id.txt_num);

        txt_address = (EditText) vv.findViewById(R.id.txt_address);
         txt_area= (EditText) vv.findViewById(R.id.txt_area);

          txt_pincode= (EditText) vv.findViewById(R.id.txt_pincode);
        txt_outletname= (EditText) vv.findViewById(R.id.txt_outletname);


        radio_female = (RadioButton) vv.findViewById(R.id.radio_female);
        radio_male = (RadioButton) vv.findViewById(R.id.radio_mail);

        spin = (Spinner) vv.findViewById(R.id.spin_country);
        // The adapter wraps the countriess list itself, so entries that GetCountry adds later
        // appear after notifyDataSetChanged without a new adapter. On a second onCreateView the
        // lists still hold the earlier entries, so the spinners are filled at once.
        aa = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, countriess);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        spin.setOnItemSelectedListener(this);


        spin_state = (Spinner) vv.findViewById(R.id.spin_state);
        bb = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, states);
        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_state.setAdapter(bb);
        spin_state.setOnItemSelectedListener(this);

        spin_city = (Spinner) vv.findViewById(R.id.spin_city);
        cc = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cities);
        cc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_city.setAdapter(cc);
        spin_city.setOnItemSelectedListener(this);
        // Starts the chain. GetCountry fills the country list and then calls getuserdetail, whose
        // result selects a country and so fires the state and city loads through onItemSelected.
        GetCountry gg = new GetCountry();
        gg.execute();

        // The update reads the field values at click time through buttonupdateclick.
        vv.findViewById(R.id.buttonupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonupdateclick();
            }
        });

        // The radio handlers only record the choice in malefemale, and buttonupdateclick turns it
        // into the gender string when sending.
        vv.findViewById(R.id.radio_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malefemale = 1;
            }
        });

        vv.findViewById(R.id.radio_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malefemale = 2;
            }
        });

        return vv;
    }

    /**
     * applyDimension multiplies dp by the display density, and the result is rounded to the
     * nearest pixel: 15 dp at density 1.5 gives 22.5, which Math.round makes 23.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Forwards the uri only when a listener is set. onDetach clears it, so nothing is forwarded
     * after the fragment detaches.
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
     * Rows are positions in the parallel name and id lists, with position 0 the placeholder.
     * Picking a real country or state starts the next level's load. Picking a placeholder resets
     * the lower levels to "0" and moves their spinners back to position 0, which in turn calls
     * this method again for those spinners.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if(parent.getId() == R.id.spin_country)
        {
            if(position==0)
            {
                // selectcountry itself is left unchanged when the country placeholder is chosen.
                selectstate="0";
                spin_state.setSelection(0);
                selectcity="0";
                spin_city.setSelection(0);

            }else {

                // The position maps straight to the id list because both lists start with the
                // placeholder. For example, position 2 gives the id of the second country the
                // server returned.
                selectcountry = countriessid.get(position);
                GetState ss = new GetState();
                ss.execute();
            }
        }
        if(parent.getId() == R.id.spin_state)
        {
            if(position==0)
            {
                selectcity="0";
                spin_city.setSelection(0);

            }else {

                // selectstate is set before GetCity starts because GetCity reads it in
                // doInBackground to choose which state's cities to request.
                selectstate = statesid.get(position);
                GetCity ss = new GetCity();
                ss.execute();
            }
        }
        if(parent.getId() == R.id.spin_city)
        {
            if(position==0)
            {
                selectcity="0";

            }else {

                // Only the picked id is stored here, and selectcityid keeps its value.
                selectcity = citiesid.get(position);

            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Reached when the spinner ends up with no selection, for example when its list becomes
        // empty.
        Toast.makeText(getActivity(), "Choose Countries :", Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback an attached activity can provide to receive uris from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    String countries[] = {"--Select Country--", "Amerika", "Argentina", "Brazil"};
    String city[] = {"London", "Paris", "Buenos Aires"};


    /**
     * Parallel lists: the names feed the spinners, and the ids hold the server id at the same
     * index. After a load, each pair starts with a placeholder name and the id "-1", so index i of
     * the names pairs with index i of the ids.
     */
    ArrayList<String> countriess = new ArrayList<String>();
    ArrayList<String> countriessid = new ArrayList<String>();
    ArrayList<String> states = new ArrayList<String>();
    ArrayList<String> statesid = new ArrayList<String>();
    ArrayList<String> cities = new ArrayList<String>();
    ArrayList<String> citiesid = new ArrayList<String>();

    /**
     * Adapters for the country, state and city spinners. They are rebuilt on every onCreateView
     * over the same lists.
     */
    ArrayAdapter<String> aa,bb,cc;


    /**
     * Fetches the stored user's profile in the background and fills the form on the main thread.
     * GetCountry starts it only after the country list is ready, so the country selection made
     * here has rows to point at.
     */
    private void getuserdetail() {

        class GetUserDetail extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msgggg", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {
                        String userdata = obj.get("data").toString();
                        JSONArray arr = new JSONArray(userdata);
                        // Only the first record of the data array is used.
                        JSONObject obdata = (JSONObject) arr.get(0);
                        String name = obdata.getString("UserName");
                        String email = obdata.getString("Email");
                        String phonenum = obdata.getString("Mobile");
                        String address = obdata.getString("Address");
                        String outletname = obdata.getString("OutletName");
                         String picode = obdata.getString("Pincode");
                        String gender = obdata.getString("Gender");
                         // The country value is fixed at "1" rather than read from the response,
                         // and it is used as a spinner position. parseInt gives 1, which selects
                         // the first server country after the placeholder.
                         String country = "1";
                        String state = obdata.getString("StateId");
                        String city = obdata.getString("CityId");
                        txt_name.setText(name);
                        txt_mail.setText(email);
                        txt_mob.setText(phonenum);
                         txt_address.setText(address);
                        txt_outletname.setText(outletname);
                        txt_pincode.setText(picode);
                        Log.e("cccccccc",country+"   "+state+"    "+city+"    "+gender);

                        // Any gender other than "male" (ignoring case and surrounding spaces),
                        // including an empty one, checks the female button and sets malefemale to
                        // 2.
                        if(gender.toLowerCase().trim().equals("male"))
                        {
                            radio_male.setChecked(true);
                            malefemale = 1;
                        }else{
                            radio_female.setChecked(true);
                            malefemale = 2;
                        }

                      try {
                         // An empty id counts as "0". parseInt throws on a non-numeric value. The
                         // catch then skips the assignments below, so selectstate and selectcityid
                         // keep their previous values.
                         int nn = Integer.parseInt(country);
                          spin.setSelection(nn);
                          if(state.trim().equalsIgnoreCase("")){
                              state="0";
                          }
                          if(city.trim().equalsIgnoreCase("")){
                              city="0";
                          }
                          int nns = Integer.parseInt(state);
                          // These ids are stored after setSelection, but GetState and GetCity read
                          // them only when their responses arrive on the main thread, after this
                          // method returns, so the restore sees them.
                          selectstate=state;

                          selectcityid=city;
                      }catch (Exception ee){

                      }

                    } else {
                        // A status other than "1" shows the server's message field instead of
                        // filling the form.
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e1) {
                    // A response that is not valid JSON shows the parser's exception message.
                    Toast.makeText(vv.getContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                HashMap<String, String> params = new HashMap<>();
                params.put("_UserId",Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("_UPassword",uu.getUpass());

                return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetUserDetail", params);
            }
        }

        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }

    /**
     * Any malefemale other than 1 is sent as "Female". The city sent is selectcity, the id last
     * picked on the city spinner, not selectcityid from the profile.
     */
    public void buttonupdateclick() {
        String gender = "";
        if (malefemale == 1) {
            gender = "Male";
        } else {
            gender = "Female";
        }
        setuserdetail(txt_name.getText().toString().trim(), txt_mail.getText().toString().trim(), gender, txt_address.getText().toString().trim(), selectcity, selectstate, selectcountry,txt_area.getText().toString().trim(),txt_pincode.getText().toString().trim(),txt_outletname.getText().toString().trim());
    }

    /**
     * The values arrive as parameters and the local task reads them as captured effectively final
     * variables, so a request already started is not changed by later edits to the form.
     */
    private void setuserdetail(String username, String email, String gender, String add, String cityid, String stateid, String contryid,String area,String pincode,String outletname) {
        Log.e("dddddddd",username+"   "+email+"   "+gender+"   "+add+"   "+cityid+"   "+stateid+"   "+contryid+"   "+area+"   "+pincode+"  "+outletname);
        class UpdateUserDetail extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("msgggghhhhhh", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // Both outcomes show the server's message, and only the status value differs.
                    if (resstatus.trim().equals("1")) {
                        String ressmsg = obj.get("message").toString();

                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();

                    } else {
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
                User uu = SharedPrefManager.getUser();
                Log.e("updateuser",stateid+"  "+cityid+"   "+contryid);
                HashMap<String, String> params = new HashMap<>();
                // Unlike the fetch calls, this endpoint takes the credential under the keys userid
                // and password rather than _UserId and _UPassword.
                params.put("userid", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("password", uu.getUpass());
                params.put("username", username);
                params.put("outletname", outletname);
                params.put("email", email);
                params.put("gender", gender);
                params.put("address", add);
                params.put("cityid", cityid);
                params.put("stateid", stateid);
                params.put("countryid", contryid);
                params.put("area", area);
                params.put("pincode", pincode);
                return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/UpdateUserDetail", params);
            }
        }

        UpdateUserDetail ul = new UpdateUserDetail();
        ul.execute();
    }

    /**
     * Loads the cities of selectstate and rebuilds the city list. onItemSelected starts it each
     * time a real state is chosen, and the restored selection then sets selectcity through
     * onItemSelected.
     */
    class GetCity extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("cntrrrrrrr", s);

            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();

                if (resstatus.trim().equals("1")) {
                    String scities = obj.get("Cities").toString();
                    JSONArray arrcities = new JSONArray(scities);
                    // The lists are cleared only when the response holds at least one city, so an
                    // empty array leaves the previous cities in place.
                    if (arrcities.length() > 0) {
                        cities.clear();
                        citiesid.clear();
                        cities.add("--Select City--");
                        citiesid.add("-1");
                    }
                    for (int i = 0; i < arrcities.length(); i++) {
                        JSONObject json_data = arrcities.getJSONObject(i);
                        String cityname = json_data.getString("CityName");
                        String cityid = json_data.getString("CityId");

                        cities.add(cityname);
                        Log.e("cityiddd",cityid+"   "+cityname);
                        citiesid.add(cityid);

                    }
                    // The adapter is refreshed before setSelection so that it already holds the
                    // new rows when the index is applied.
                    cc.notifyDataSetChanged();
                    // selectcityid must be a numeric string. The default "0", any value not
                    // above zero, or a saved id that is not in the new list (after a state
                    // change) selects the placeholder row.
                    int nn_city = Integer.parseInt(selectcityid);
                    if(nn_city>0 && citiesid.contains(selectcityid)) {
                        spin_city.setSelection(citiesid.indexOf(selectcityid));
                        Log.e("cittttttttttt",selectcityid+"    "+citiesid.indexOf(selectcityid));
                    }
                    else{
                        spin_city.setSelection(0);
                    }


                } else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }


            } catch (JSONException e1) {
                // Any response that fails to parse is reported as a connection failure.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            Log.e("select states",selectstate);
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
            // _StateId carries the id chosen on the state spinner or restored from the profile.
            params.put("_StateId",selectstate);


            //returning the response
            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetCityList", params);
        }
    }

    /**
     * Loads the states of selectcountry in the same way GetCity loads cities. A restored state
     * selection fires onItemSelected, which then starts GetCity.
     */
    class GetState extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("cntrrrrrrr", s);

            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();

                if (resstatus.trim().equals("1")) {
                    String sstates = obj.get("States").toString();
                    JSONArray arrstates = new JSONArray(sstates);
                    if (arrstates.length() > 0) {
                        states.clear();
                        statesid.clear();
                        states.add("--Select State--");
                        statesid.add("-1");
                    }
                    for (int i = 0; i < arrstates.length(); i++) {
                        JSONObject json_data = arrstates.getJSONObject(i);
                        String statename = json_data.getString("StateName");
                        String stateid = json_data.getString("StateId");

                        states.add(statename);
                        statesid.add(stateid);
                        Log.e("statesidd",statename+"    "+stateid);
                    }
                    bb.notifyDataSetChanged();
                    // selectstate must parse as an integer. "0" selects the placeholder. A
                    // positive id is looked up by value, not by position. An id not in the new
                    // list (after a country change) selects the placeholder and is cleared.
                    int nn_state = Integer.parseInt(selectstate);
                    if(nn_state>0 && statesid.contains(selectstate)) {
                        spin_state.setSelection(statesid.indexOf(selectstate));
                    }
                    else{
                        selectstate="0";
                        spin_state.setSelection(0);
                    }


                } else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }


            } catch (JSONException e1) {
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
            // _CountryId is the id that onItemSelected set for the chosen country row.
            params.put("_CountryId",selectcountry);


            //returning the response
            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetStateList", params);
        }
    }

    /**
     * First task in the chain, started from every onCreateView. On success it rebuilds the country
     * list and moves the spinner to the placeholder before calling getuserdetail, so the profile's
     * country selection lands on the loaded rows.
     */
    class GetCountry extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("cntrrrrrrr", s);

            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();

                if (resstatus.trim().equals("1")) {
                    String scountries = obj.get("Countries").toString();
                    JSONArray arrcountries = new JSONArray(scountries);
                    if (arrcountries.length() > 0) {
                        countriess.clear();
                        countriessid.clear();
                        countriess.add("--Select Country--");
                        countriessid.add("-1");
                    }
                    for (int i = 0; i < arrcountries.length(); i++) {
                        JSONObject json_data = arrcountries.getJSONObject(i);
                        String contryename = json_data.getString("CountryName");
                        String cntryid = json_data.getString("CountryId");

                        countriess.add(contryename);
                        countriessid.add(cntryid);
                    }
                    aa.notifyDataSetChanged();
                       // Resetting to the placeholder clears any earlier choice, and the profile
                       // load then sets the real one.
                       spin.setSelection(0);

                    getuserdetail();


                } else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }


            } catch (Exception e1) {
                // This catch takes any exception, not only JSON errors, so a failure while
                // parsing, updating the spinner or starting getuserdetail shows the connection
                // message.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            HashMap<String, String> params = new HashMap<>();
            // Only the credential is sent, because the country list does not depend on any
            // selection.
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());


            //returning the response
            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetCountryList", params);
        }
    }
}

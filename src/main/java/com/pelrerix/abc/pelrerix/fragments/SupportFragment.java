/*
 * Shows and edits the signed-in user's profile. The form has text fields, a gender choice and
 * three chained country, state and city spinners, and each spinner is backed by a pair of parallel
 * name and id lists. Creating the view starts GetCountry; its reply fills the countries and starts
 * GetUserDetail, which fills the form, picks a country and stores the saved state and city ids.
 * Each spinner selection then starts the next list load through onItemSelected. The chosen ids
 * live in static fields that the tasks read when they send requests and preselect rows, and the
 * update button sends them with the form's text.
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
 * Registers itself as the item listener of all three spinners and tells them apart in
 * onItemSelected by the spinner's view id.
 */
public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static boolean loaded = false;
    EditText imgname;
    Spinner spin, spin_state, spin_city;
    EditText txt_name, txt_mail, txt_mob, txt_address, txt_outletname, txt_pincode, txt_balance,
          txt_area;
    RadioButton radio_male, radio_female;
    private RecyclerView myRecyclerView;
    /**
     * Gender code read by buttonupdateclick: 1 sends "Male", any other value sends "Female". It is
     * set by the radio buttons and by the loaded profile, and because it is static it is shared by
     * every instance and outlives the fragment's view.
     */
    static int malefemale = 1;
    /**
     * Country id sent to GetStateList and with the update, copied from countriessid for the picked
     * row. It stays empty until a country other than the placeholder is picked.
     */
    static String selectcountry = "";
    /**
     * City id sent with the update; it is "0" while the city placeholder row is chosen.
     */
    static  String selectcity = "0";
    /**
     * Saved city id that GetCity tries to preselect. It is kept apart from selectcity so a list
     * reload can restore it, and it must parse as an integer by the time a city list arrives.
     */
    static  String selectcityid = "0";
    /**
     * Serves both as the _StateId request value for GetCity and as the id GetState tries to
     * preselect, so it must parse as an integer by the time a state list arrives.
     */
    static  String selectstate = "0";
    String[]countries = {"--Select Country--","Amerika", "Argentina", "Brazil",};
    String[]city = {"London", "Paris", "Buenos Aires",};
    /**
     * Names shown by the adapters, with the matching ids at the same index in the *id lists. Once
     * a list has loaded, index 0 holds a placeholder with id "-1", and onItemSelected never reads
     * an id at index 0.
     */
    ArrayList<String> countriess = new ArrayList<>();
    ArrayList<String> countriessid =new ArrayList<>();
    ArrayList<String> states = new ArrayList<>();
    ArrayList<String> statesid =new ArrayList<>();
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<String> citiesid =new ArrayList<>();
    ArrayAdapter<String>aa, bb,cc;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Root view kept across onCreateView calls, so the same view and whatever was typed into it
     * are reused.
     */
    View vv;
    public SupportFragment() {
    }

    /**
     * Puts the two strings into the argument bundle so that onCreate can read them back when the
     * fragment is recreated.
     */
    public static SupportFragment newInstance(String param1, String param2) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing when the fragment is built with the public constructor, and the
        // two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the already inflated view, detaching it from its previous parent if it still has
        // one (a destroyed view has already been removed)
        if(vv==null)
        {
           // Inflated without attaching, because the returned view is added to the container by
           // the fragment manager.
           vv = inflater.inflate(R.layout.fragment_support, container, false);
        }
        else if(vv.getParent()!=null)
        {
           ((ViewGroup)vv.getParent()).removeView(vv);
        }
        // The views are looked up on every call so that the fields refer to the current vv,
        // whether it is new or reused.
        txt_name = (EditText) vv.findViewById(R.id.txt_name);
        txt_mail = (EditText) vv.findViewById(R.id.txt_email);
        txt_mob = (EditText) vv.findViewById(R.id.txt_num);
        txt_address = (EditText) vv.findViewById(R.id.txt_address);
        txt_area = (EditText) vv.findViewById(R.id.txt_area);
        txt_pincode = (EditText) vv.findViewById(R.id.txt_pincode);
        txt_outletname = (EditText) vv.findViewById(R.id.txt_outletname);
        radio_male = (RadioButton) vv.findViewById(R.id.radio_mail);
        radio_female = (RadioButton) vv.findViewById(R.id.radio_female);
        spin = (Spinner) vv.findViewById(R.id.spin_country);
        // Each adapter wraps its list directly. The tasks change the lists in place and then call
        // notifyDataSetChanged rather than building new adapters.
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
        // GetCountry fills the countries and then loads the user details, which choose a country;
        // its states and then their cities load in turn.
        GetCountry gg = new GetCountry();
        // Runs on every onCreateView, so a reused view also reloads all three lists and refills
        // the form from the server.
        gg.execute();
        vv.findViewById(R.id.buttonupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonupdateclick();
            }
        });
        // The radio buttons only record the gender code; the text label is chosen when the update
        // is sent.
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
     * Multiplies dp by the screen density and rounds to the nearest whole pixel; at density 2.0, 8
     * dp gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops onButtonPressed from calling into a host the fragment has
        // left.
        mListener = null;
    }
    /**
     * Callback a host can implement to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Drives the cascade. Position 0 of any spinner is the placeholder: it stores "0" and resets
     * the spinners below it. Any other position stores the id at the same index and, for a country
     * or state, starts loading the next list. Example: picking state row 2 with statesid
     * ["-1","7","12"] sets selectstate to "12" and requests the cities of state 12.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if(parent.getId()==R.id.spin_country)
        {
            // Clears the state and city choices, while selectcountry keeps its last value and the
            // state and city lists keep their rows.
            if(position==0)
            {
                selectstate="0";
                spin_state.setSelection(0);
                selectcity="0";
                spin_city.setSelection(0);
            }
            else
            {
                // Must be assigned before execute, because GetState reads the static field when
                // its background step runs.
                selectcountry = countriessid.get(position);
                GetState ss = new GetState();
                ss.execute();
            }
        }
        if(parent.getId()==R.id.spin_state)
        {
            if(position==0)
            {
                selectcity="0";
                spin_city.setSelection(0);
            }
            else
            {

                    // GetCity reads selectstate in its background step, so the field has to hold
                    // the new id before the task starts.
                    selectstate = statesid.get(position);
                    GetCity ss = new GetCity();
                    ss.execute();

            }
        }
        if(parent.getId ()==R.id.spin_city)
        {
            if(position==0)
            {
                selectcity="0";
            }
            else
            {
                selectcity = citiesid.get(position);
            }

        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only shows a hint; none of the stored ids change.
        Toast.makeText(getActivity(),"Choose Countries :", Toast.LENGTH_SHORT).show();
    }
    /**
     * Loads the saved profile into the form. GetCountry starts it only after the country list is
     * filled, because the country below is chosen by spinner position and needs that list.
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
                Log.e("msgggg",s);
                try {
                    // The reply must be an object with RESPONSESTATUS. The trimmed value "1" means
                    // success, and then "data" holds an array whose first element is the user; any
                    // other status shows the server's message.
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if(resstatus.trim().equals("1")) {
                        String userdata = obj.get("data").toString();
                        JSONArray arr = new JSONArray(userdata);
                        // Only the first record is used, and an empty array throws JSONException,
                        // which ends in the error toast.
                        JSONObject obdata = (JSONObject)arr.get(0);
                        String name =obdata.getString("UserName");
                        String email =obdata.getString("Email");
                        String phonenum =obdata.getString("Mobile");
                        String address =obdata.getString("Address");
                        String outletname =obdata.getString("OutletName");
                        String picode =obdata.getString("Pincode");
                        String gender =obdata.getString("Gender");
                        // The country is not read from the record. The constant "1" is used below
                        // as a spinner position, so the first real country after the placeholder
                        // is always chosen.
                        String country ="1";
                        String state =obdata.getString("StateId");
                        String city =obdata.getString("CityId");
                        txt_name.setText(name);
                        txt_mail.setText(email);
                        txt_mob.setText(phonenum);
                        txt_address.setText(address);
                        txt_outletname.setText(outletname);
                        txt_pincode.setText(picode);
                        Log.e("cccccccc",country+"   "+state+"    "+city+"    "+gender);
                        // Any gender text other than "male", in any letter case and including
                        // empty text, checks Female and stores 2.
                        if(gender.toLowerCase().trim().equals("male"))
                        {
                            radio_male.setChecked(true);
                            malefemale = 1;
                        }
                        else
                        {
                            radio_female.setChecked(true);
                            malefemale = 2;
                        }
                        // An empty id counts as "0". A non-numeric id ends this block without any
                        // message, leaving the spinner and the saved selections as they were.
                        try
                        {
                            int nn =Integer.parseInt(country);
                            // Moving the country spinner to position 1 leads to onItemSelected,
                            // which stores that row's id and starts GetState.
                            spin.setSelection(nn);
                            if(state.trim().equals(""))
                            {
                                state="0";
                            }
                            if(city.trim().equals(""))
                            {
                                city="0";
                            }
                            // Parsed only to check that the state id is numeric; if the check
                            // fails, neither id is stored.
                            int mm=Integer.parseInt(state);
                            // Set before the GetState and GetCity replies arrive, which preselect
                            // the saved state and city from them.
                            selectstate=state;
                            selectcityid=city;
                        }
                        catch (Exception ee)
                        {

                        }

                    }
                    else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e)
                {
                    // A malformed reply or a missing key shows the parser's message.
                    Toast.makeText(vv.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("msgg", String.valueOf(uu.getUserid()));
                HashMap<String, String> params = new HashMap<>();
                params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                // Runs on a background thread, and the returned body string is handed to
                // onPostExecute on the main thread.
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/GetUserDetail", params);
            }
        }
        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }
    /**
     * Reads the form at click time and trims each text field. The location ids come from the
     * static selections rather than from the spinners, so they hold whatever the last selection
     * events or the loaded profile stored.
     */
    public void buttonupdateclick(){

        String gender ="";
        if(malefemale==1)
        {
            gender ="Male";
        }
        else
        {
            gender ="Female";
        }
        setuserdetail(txt_name.getText().toString().trim(), txt_mail.getText().toString().trim(),
                gender, txt_address.getText().toString().trim(), selectcity, selectstate,
                selectcountry, txt_area.getText().toString().trim(),
                txt_pincode.getText().toString().trim(), txt_outletname.getText().toString().trim());
    }
    /**
     * The parameters are final so that the local task class can read them later in doInBackground.
     */
    private void setuserdetail(final String username, final String email,
                               final String gender, final String add,final String cityid,
                               final String stateid, final String contryid,final String area,
                               final String pincode,final String outletname) {
        Log.e("dddddddd",username+"   "+email+"   "+gender+"   "+add+"   "+cityid+"   "+stateid+"   "+contryid+"   "+area+"   "+pincode+"  "+outletname);
        class UpdateUserDetail extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msgggghhhhhh",s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // Success and failure both show the server's message, so only a parse failure
                    // shows something different.
                    if(resstatus.trim().equals("1")) {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                    else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e)
                {
                    Toast.makeText(vv.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();
                Log.e("updateuser",stateid+"  "+cityid+"   "+contryid);
                HashMap<String, String> params = new HashMap<>();
                // Unlike the other requests, these keys have no leading underscore, although the
                // id string is built the same way.
                params.put("UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("UPassword", uu.getUpass());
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
                // Fields that this form does not edit are sent as empty strings.
                params.put("dateofbirth", "");
                params.put("mentionby", "");
                params.put("nomineename", "");
                params.put("nomineerelation", "");
                params.put("accountholdername", "");
                params.put("accountno", "");
                params.put("ifsccode", "");
                params.put("panno", "");
                params.put("bankname", "");
                params.put("branchname", "");
               return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/UpdateUserDetail", params);

            }
        }
        UpdateUserDetail ul = new UpdateUserDetail();
        ul.execute();
    }
    /**
     * Loads the cities of selectstate into cities and citiesid. It starts from onItemSelected
     * whenever a real state is picked, including the state restored by GetState.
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
            Log.e("cntrrrrrrr",s);
            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")) {
                    String scities = obj.get("Cities").toString();
                    JSONArray arrcities = new JSONArray(scities);
                    // The lists are rebuilt only when the reply holds at least one city, and an
                    // empty array leaves the earlier rows in place.
                    if(arrcities.length()>0)
                    {
                        cities.clear();
                        citiesid.clear();
                        cities.add("--Select City--");
                        // The placeholder id "-1" keeps both lists aligned, so a spinner position
                        // refers to the same row in each.
                        citiesid.add("-1");
                    }
                    for(int i=0; i<arrcities.length(); i++) {
                        JSONObject json_data = arrcities.getJSONObject(i);
                        String cityname = json_data.getString("CityName");
                        String cityid = json_data.getString("CityId");
                        cities.add(cityname);
                        Log.e("cityiddd",cityid+"   "+cityname);
                        citiesid.add(cityid);
                    }
                    cc.notifyDataSetChanged();
                    // selectcityid must hold an integer string. Only values above 0 select by id;
                    // an id not among the loaded cities (after a state change) selects the
                    // placeholder.
                    int nn_city =Integer.parseInt(selectcityid);
                    // Example: selectcityid "305" with citiesid ["-1","300","305"] selects
                    // position 2, which fires onItemSelected and stores "305" in selectcity.
                    if(nn_city>0 && citiesid.contains(selectcityid))
                    {
                        spin_city.setSelection(citiesid.indexOf(selectcityid));
                        Log.e("cittttttttttt",selectcityid+"    "+citiesid.indexOf(selectcityid));
                    }
                    else
                    {
                        spin_city.setSelection(0);
                    }
                }
                else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                // Any JSONException, including one caused by a malformed reply, is reported as a
                // connection problem.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            Log.e("select states",selectstate);
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
            // Sends the value that selectstate holds when the task runs, not when it was created.
            params.put("_StateId", selectstate);
            return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/GetCityList", params);

        }
    }
    /**
     * Loads the states of selectcountry into states and statesid. Restoring a stored state from
     * the reply fires onItemSelected, which in turn starts GetCity.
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
            Log.e("cntrrrrrrr",s);
            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")) {
                    String sstates = obj.get("States").toString();
                    JSONArray arrstates = new JSONArray(sstates);
                    if(arrstates.length()>0)
                    {
                        states.clear();
                        statesid.clear();
                        states.add("--Select State--");
                        statesid.add("-1");
                    }
                    for(int i=0; i<arrstates.length(); i++) {
                        JSONObject json_data = arrstates.getJSONObject(i);
                        String statename = json_data.getString("StateName");
                        String stateid = json_data.getString("StateId");
                        states.add(statename);
                        statesid.add(stateid);
                        Log.e("statesidd",statename+"    "+stateid);
                    }
                    bb.notifyDataSetChanged();
                    // selectstate must hold an integer string. A state kept from an earlier choice
                    // is reselected only if its id is in the new list; otherwise the placeholder is
                    // selected and the kept id cleared.
                    int nn_state =Integer.parseInt(selectstate);
                    if(nn_state>0 && statesid.contains(selectstate))
                    {
                        // Example: selectstate "12" with statesid ["-1","7","12"] selects position
                        // 2, and onItemSelected then starts GetCity for state 12.
                        spin_state.setSelection(statesid.indexOf(selectstate));
                    }
                    else
                    {
                        selectstate="0";
                        spin_state.setSelection(0);
                    }
                }
                else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
            // _CountryId is read from selectcountry when the background step runs.
            params.put("_CountryId", selectcountry);
            return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/GetStateList", params);

        }
    }
    /**
     * First load of the chain, started by onCreateView. On success it fills the countries, sets
     * the spinner to the placeholder and only then starts getuserdetail.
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
            Log.e("cntrrrrrrr",s);
            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")) {
                    String scountries = obj.get("Countries").toString();
                    JSONArray arrcountries = new JSONArray(scountries);
                    if(arrcountries.length()>0)
                    {
                        countriess.clear();
                        countriessid.clear();
                        countriess.add("--Select Country--");
                        countriessid.add("-1");
                    }
                    for(int i=0; i<arrcountries.length(); i++) {
                        JSONObject json_data = arrcountries.getJSONObject(i);
                        String contryename = json_data.getString("CountryName");
                        String cntryid = json_data.getString("CountryId");
                        countriess.add(contryename);
                        countriessid.add(cntryid);
                    }
                    aa.notifyDataSetChanged();
                    // Position 0 is replaced by the profile's country once GetUserDetail replies.
                    spin.setSelection(0);
                    getuserdetail();
                }
                else {
                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                // This handler catches every exception, not only JSON errors, and reports each one
                // as a connection problem; getuserdetail is not started in that case.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
            // Only the id string is sent, so the country list does not depend on any earlier
            // selection.
            return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/GetCountryList", params);

        }
    }
}

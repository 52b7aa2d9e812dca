/*
 * Registration screen that collects name, mobile, email, gender and a state and city choice, then
 * posts them to a web service. Three spinners are each backed by a pair of parallel name and id
 * lists held in fields. Picking an entry stores its id in a static field and starts an AsyncTask
 * that fetches the next level's list. Each task's onPostExecute refills its lists in place,
 * notifies the adapter and restores the stored selection. The adapters must exist before any task
 * replies, so onCreate builds them before it starts the first state load.
 */
package com.pelrerix.abc.pelrerix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * A single listener serves all three spinners, and onItemSelected tells them apart by the parent
 * view's id.
 */
public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner spin, spin_state, spin_city;
    EditText txt_name,txt_mail,txt_mob,txt_address,txt_area,txt_pincode,txt_outletname,imgname,txt_balance;
    /**
     * Gender code: 1 means male and 2 means female. It is static, so it keeps its value across
     * instances of this activity in the same process. Its start value of 1 means a submit without
     * a tap sends "Male".
     */
    static int malefemale = 1;
    /**
     * Chosen ids are kept as strings, and "0" means nothing is chosen. GetState and GetCity pass
     * selectstate and selectcity to Integer.parseInt, so these fields must always hold integer
     * text.
     */
    static String  selectcountry = "" , selectcity = "0",selectcityid = "0" , selectstate = "0";
    RadioButton radio_male,radio_female;
    ArrayAdapter<String> aa,bb,cc;
    String[] countries = {"--Select Country--", "Amerika", "Argentina", "Brazil"};
    String[] city = {"London", "Paris", "Buenos Aires"};
    /**
     * Paired lists: index i of a name list and of its id list describe the same entry, and once a
     * reply fills them index 0 is a prompt with id "-1". The adapters wrap these same list
     * objects, so the lists are changed in place and never reassigned.
     */
    ArrayList<String> countriess = new ArrayList<String>();
    ArrayList<String> countriessid = new ArrayList<String>();
    ArrayList<String> states = new ArrayList<String>();
    ArrayList<String> statesid = new ArrayList<String>();
    ArrayList<String> cities = new ArrayList<String>();
    ArrayList<String> citiesid = new ArrayList<String>();



    /**
     * Binds the form fields, attaches adapters over the live lists, sets the radio handlers and
     * starts the first state load. The spinners stay empty until a task reply fills their lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_mail = (EditText) findViewById(R.id.txt_email);
        txt_mob = (EditText) findViewById(R.id.txt_num);
        txt_address = (EditText) findViewById(R.id.txt_address);
        txt_area = (EditText) findViewById(R.id.txt_area);
        txt_pincode = (EditText) findViewById(R.id.txt_pincode);
        txt_outletname = (EditText) findViewById(R.id.txt_outletname);
        radio_female  = (RadioButton) findViewById(R.id.radio_female);
        radio_male  = (RadioButton) findViewById(R.id.radio_mail);



        spin = (Spinner) findViewById(R.id.spin_country);
        // The adapter keeps a reference to countriess, so later clear and add calls on that list
        // show up after notifyDataSetChanged.
        aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, countriess);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        spin.setOnItemSelectedListener(this);


        spin_state = (Spinner)findViewById(R.id.spin_state);
        bb = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,states);
        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_state.setAdapter(bb);
        spin_state.setOnItemSelectedListener(this);

        spin_city = (Spinner)findViewById(R.id.spin_city);
        cc = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,cities);
        cc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_city.setAdapter(cc);
        spin_city.setOnItemSelectedListener(this);


        // The first state load runs with whatever selectstate holds; because the field is static,
        // a positive value left from an earlier instance is reselected when the reply arrives.
        GetState gg = new GetState();
        gg.execute();



        // The click handlers only set malefemale. Submission reads that field, not the radio
        // buttons' checked state.
        findViewById(R.id.radio_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malefemale = 1;

            }
        });
        findViewById(R.id.radio_female).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malefemale = 2;

            }
        });

    }

    /**
     * Public, void and taking a View, which is the signature a layout onClick attribute needs; it
     * delegates to the validation in buttonupdateclick.
     */
    public void btn_submit_click(View vv){
        buttonupdateclick();
    }

    /**
     * Position 0 of every spinner is the prompt entry. Any other position is mapped to a server id
     * through the id list that has the same index.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (parent.getId() == R.id.spin_country) {
            // Choosing the country prompt clears the stored state and city ids and moves both
            // lower spinners back to their prompts.
            if (position == 0) {
                selectstate = "0";
                spin_state.setSelection(0);

                selectcity = "0";
                spin_city.setSelection(0);

            } else {
                // Depends on countriessid matching the country spinner's entries index for index;
                // GetCountry is the only code that fills that list.
                selectcountry = countriessid.get(position);
                GetState ss = new GetState();
                ss.execute();
            }
        }
        if (parent.getId() == R.id.spin_state) {
            if (position == 0) {
                selectstate = "0";
                selectcity = "0";
                spin_city.setSelection(0);
            }else{
                // Example: with statesid ["-1","7","9"], position 2 stores "9", and GetCity then
                // posts _StateId=9 and reloads the city list.
                selectstate = statesid.get(position);
                GetCity ss =  new GetCity();
                ss.execute();
            }
        }
        if (parent.getId() == R.id.spin_city) {
            if (position == 0) {
                // Choosing the city prompt clears only the city id; the stored state stays as it
                // is.
                selectcity = "0";
            }else{
                selectcity = citiesid.get(position);

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Shows a prompt toast whenever a spinner reports that nothing is selected.
        Toast.makeText(getApplicationContext(),"Choose Countries :",Toast.LENGTH_SHORT).show();
    }



    /**
     * Fetches the signed-in user's profile, using stored credentials, and copies the first record
     * it gets into the form fields.
     */
    private void getuserdetail(){
        class GetUserDetail extends AsyncTask<Void,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msgggg",s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // A RESPONSESTATUS of "1" after trimming means success; any other value shows
                    // the server's message field instead.
                    if (resstatus.trim().equals("1")) {
                        String userdata = obj.get("data").toString();
                        // The data field holds a JSON array. If it is empty, arr.get(0) throws a
                        // JSONException, which the catch below turns into a toast.
                        JSONArray arr = new JSONArray(userdata);
                        JSONObject obdata = (JSONObject) arr.get(0);
                        String name = obdata.getString("UserName");
                        String email = obdata.getString("Email");
                        String phonenum = obdata.getString("Mobile");
                        String address = obdata.getString("Address");
                        String outletname = obdata.getString("OutletName");
                        String picode = obdata.getString("Pincode");
                        String gender = obdata.getString("Gender");
                        // The country index is fixed at "1", so spin.setSelection picks the second
                        // country entry. The state and city ids read here are only logged.
                        String country = "1";
                        String state = obdata.getString("StateId");
                        String city = obdata.getString("CityId");

                        txt_name.setText(name);
                        txt_mail.setText(email);
                        txt_mob.setText(phonenum);
                        txt_address.setText(address);
                        txt_outletname.setText(outletname);
                        txt_pincode.setText(picode);
                        Log.e("cccccccc",country + "   " + state +  "    " + city + "    "  + gender);
                        // Any gender text other than "male", after lowercasing and trimming,
                        // checks the female button.
                        if(gender.toLowerCase().trim().equals("male"))
                        {
                            radio_male.setChecked(true);
                        }
                        else{
                            radio_female.setChecked(true);
                        }


                        // If the country text does not parse as an integer, the exception is
                        // swallowed and the country spinner keeps its current selection.
                        try{
                            int nn = Integer.parseInt(country);
                            spin.setSelection(nn);
                        }
                        catch (Exception e){

                        }
                    }
                    else{
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reply text that is not valid JSON shows the parser's exception message.
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                // The request values come from the user stored by SharedPrefManager, so a user
                // must already be saved before this runs.
                User uu = SharedPrefManager.getUser();
                HashMap<String,String> params = new HashMap<>();
                // user id, device id and session are joined by non-breaking spaces
                params.put("_UserId",Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
                params.put("_UPassword",uu.getUpass());
                return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetUserDetail" ,params);
            }
        }
        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }


    /**
     * Maps malefemale to "Male" or "Female", checks name first and mobile second, and sends only
     * when both are non-empty after trimming. Example: a name of "  " trims to "", so only the
     * name error is shown and nothing is sent. Email and the stored ids are not checked, so ids of
     * "0" are sent as they are.
     */
    public void buttonupdateclick(){
        String gender = "";
        if(malefemale == 1){
            gender = "Male";
        }
        else{
            gender = "Female";
        }
        if (txt_name.getText().toString().trim().equalsIgnoreCase("")) {
            txt_name.setError("Please enter Name");
            txt_name.setFocusable(true);
        } else if (txt_mob.getText().toString().trim().equalsIgnoreCase("")) {
            txt_mob.setError("Please enter Mobile No");
            txt_mob.setFocusable(true);
        }
        else {
            registeruser(txt_name.getText().toString().trim(),txt_mob.getText().toString().trim(),txt_mail.getText().toString().trim(),gender,selectcity,selectstate);

        }


    }
    /**
     * The parameters are final so the local AsyncTask class can capture them. The values are the
     * trimmed texts and the static ids as they were when submit was pressed.
     */
    private void registeruser(final  String username, final  String mob, final  String email, final  String gender, final  String cityid, final  String stateid){
        class UserAddOnlineRequest extends AsyncTask<Void, Void, String> {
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
                    // Both outcomes show the server's message field; only the toast text differs,
                    // not the handling.
                    if (resstatus.trim().equals("1")) {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();

                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a worker thread, so it reads only the captured parameters and touches no
                // views.
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("userid", "USER_ID_PLACEHOLDER");
                params.put("Name", username);
                params.put("Mobile", mob);
                params.put("Email", email);
                params.put("Gender", gender);
                params.put("CityId", cityid);
                params.put("StateId", stateid);
                return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/UserAddOnlineRequest", params);
            }
        }
        UserAddOnlineRequest ul = new UserAddOnlineRequest();
        ul.execute();
    }



    /**
     * Loads the cities of the state stored in selectstate and rebuilds the city spinner from the
     * reply.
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
                    // The lists are reset on every reply, so an empty array leaves only the
                    // prompt and no city of an earlier state.
                    cities.clear();
                    citiesid.clear();
                    cities.add("--Select City--");
                    citiesid.add("-1");
                    for (int i = 0; i < arrcities.length(); i++) {
                        JSONObject json_data = arrcities.getJSONObject(i);

                        String cityname = json_data.getString("CityName");
                        String cityid = json_data.getString("CityId");

                        cities.add(cityname);
                        Log.e("cityiddd",cityid + "   " + cityname);
                        citiesid.add(cityid);
                    }
                    cc.notifyDataSetChanged();
                    // Example: selectcity "15" and citiesid ["-1","12","15"] gives nn_city 15, and
                    // the city at index 2 is selected.
                    int nn_city = Integer.parseInt(selectcity);
                    // A positive selectcity that is in the new list reselects that city after the
                    // reload. Otherwise (e.g. after a state change) the prompt entry is selected.
                    if(nn_city > 0 && citiesid.contains(selectcity)){
                        spin_city.setSelection(citiesid.indexOf(selectcity));
                        Log.e("cittttttttttt",selectcity + "    " + citiesid.indexOf(selectcity));
                    }
                    else{
                        spin_city.setSelection(0);
                    }


                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {

                // Any JSONException, including one from a reply that is not JSON, shows this
                // connectivity message whatever the actual cause.
                Toast.makeText(getApplicationContext(),"Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        }

        /**
         * Reads the static selectstate when the worker thread runs rather than when the task was
         * created, so a later change made before it runs is the one sent.
         */
        @Override
        protected String doInBackground(Void... params) {
            RequestHandler requestHandler = new RequestHandler();
            Log.e("select states",selectstate);
            HashMap<String, String> postparameters = new HashMap<>();
            postparameters.put("_UserId", "USER_ID_PLACEHOLDER");
            postparameters.put("_StateId", selectstate);

            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetCityList2", postparameters);


        }
    }




    /**
     * Loads the state list. Unlike GetCity, it replaces the lists only when the reply array is
     * non-empty, so an empty reply keeps the previous states on screen.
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
                         Log.e("statesidd",statename + "    " + stateid);

                    }
                    bb.notifyDataSetChanged();
                    // A positive selectstate is looked up in the new ids. indexOf gives -1 when
                    // the id is absent, and there is no contains check before the lookup as
                    // GetCity has.
                    int nn_state = Integer.parseInt(selectstate);
                    if(nn_state > 0){
                        spin_state.setSelection(statesid.indexOf(selectstate));
                    }
                    else{
                      spin_state.setSelection(0);
                    }


                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {

                // Parse failures of any kind show the same connectivity toast as in GetCity.
                Toast.makeText(getApplicationContext(),"Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Void... params) {
            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> postparameters = new HashMap<>();
            // The request carries only the user id field; the stored country is not sent.
            postparameters.put("_UserId", "USER_ID_PLACEHOLDER");

            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetStateList2", postparameters);


        }
    }


    /**
     * Loads the country list with the same pattern as GetState: lists are replaced only when the
     * reply is non-empty, and then the prompt is selected.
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
               // The selection always goes back to the prompt. If the listener fires for this
               // change, onItemSelected resets the stored state and city.
               spin.setSelection(0);

                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(getApplicationContext(), ressmsg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Void... params) {
            RequestHandler requestHandler = new RequestHandler();
            HashMap<String, String> postparameters = new HashMap<>();
            // This request's user id value differs from the one the state and city requests send.
            postparameters.put("_UserId", "COUNTRY_USER_ID_PLACEHOLDER");

            return requestHandler.sendPostRequest("https://payservice.example/Webservices/SecureService.asmx/GetCountryList", postparameters);


        }
    }
}

/*
 * Shows a form for adding a user, with text fields for name, outlet name, mobile, email, address
 * and pincode, and spinners for gender, state, city and role. Creating the view starts background
 * tasks that fetch states and roles from the web service. Choosing a state starts a city fetch for
 * that state. Each list is held as two parallel ArrayLists, one of names and one of ids, so a
 * spinner position indexes straight into the id list. When a reply has any rows, index 0 is a
 * prompt row with id "-1". Submitting maps the chosen positions to ids, checks them, posts the
 * form with the logged-in user's stored id, session and password, and clears the form on success.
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
import com.pelrerix.abc.pelrerix.models.BankAccount;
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
 * The fragment is its own OnItemSelectedListener, so one onItemSelected serves all four spinners
 * and tells them apart by the parent view's id.
 */
public class AddUserFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private static ViewPager mPager;
    private static int currentPage = 0;
    private static boolean  loaded=false;

    private OnFragmentInteractionListener mListener;

    private LinearLayoutManager linearLayoutManager;

    /**
     * The root view is inflated once and reused by later onCreateView calls. The tasks below use
     * it for findViewById and take their Toast context from it.
     */
    View vv;
    private RecyclerView myRecyclerView;

    /**
     * These fields are static, so every instance of this fragment shares them and they outlive any
     * one view. GetState1 sends selectcountry as _CountryId. GetCity sends selectstate as
     * _StateId, and after states load it picks the preselected state. selectcityid picks the
     * preselected city after cities load.
     */
    static String selectcountry="";
    static String selectcity="0";
    static String selectcityid="0";
    static String selectstate="0";
    /**
     * Set to 2 by radio_postpaid_click and to 1 by radio_prepaid_click.
     */
    static int malefemale=1;

    EditText txt_name;
    EditText txt_outletname;
    EditText txt_mobile;
    EditText txt_email;
    EditText txt_address;
    EditText txt_pincode;

   Spinner spin_city,spin_gender,spin_state,spin_role;
    String[] countries={"--Select Country--","Amerika","Argentina","Brazil"};
    ArrayAdapter<String> aa;
    ArrayAdapter<String> bb,bb_role;

    String[] city={"London","Paris","Buenos Aires"};
    ArrayAdapter<String> cc;

    /**
     * Backs the gender spinner. Position 0 is a prompt that buttonupdateclick rejects, and the
     * chosen text itself is what gets sent as Gender.
     */
    String[] gender={"---Select Gender--", "Male","Female"};
    ArrayAdapter<String> cc_gender;

    /**
     * Filled by GetState from a BankAccount array: names, ids as text, and the full BankAccount
     * objects, in the same order.
     */
    ArrayList<String> bankss=new ArrayList<String>();
    ArrayList<String> bankssid=new ArrayList<String>();
    ArrayList<BankAccount> banklist=new ArrayList<BankAccount>();
    ArrayList<String> countriess=new ArrayList<String>();

    ArrayList<String> countriessid=new ArrayList<String>();

    /**
     * states backs spin_state through bb, and statesid holds the matching ids. The adapter wraps
     * this same list object, so the tasks must change it in place with clear and add, then call
     * notifyDataSetChanged; assigning a new list would leave the spinner on the old one.
     */
    ArrayList<String> states=new ArrayList<String>();
    ArrayList<String> statesid=new ArrayList<String>();

    /**
     * Parallel role names and ids behind spin_role, filled by GetRole.
     */
    ArrayList<String> roles=new ArrayList<String>();
    ArrayList<String> rolesid=new ArrayList<String>();

    /**
     * Parallel city names and ids behind spin_city, refilled by GetCity each time a state is
     * chosen.
     */
    ArrayList<String> cities=new ArrayList<String>();
    ArrayList<String> citiesid=new ArrayList<String>();
    /**
     * Sent as the Pincode parameter by check_pincode.
     */
    private static String serachtext="";


    RadioButton radio_male,radio_female;
    public AddUserFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddUserFragment.
     */
    public static AddUserFragment newInstance(String param1, String param2) {
        AddUserFragment fragment = new AddUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments are set before the fragment is attached, so onCreate can read them, and
        // the framework keeps them when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When vv already exists, the same view tree is returned again. It must first be removed
        // from its old parent, because a view can have only one parent and adding it to the new
        // container would otherwise throw.
        if (vv == null) {

            // Inflate the layout for this fragment
            vv = inflater.inflate(R.layout.fragment_adduser,container,false);

        } else if (vv.getParent() != null) { ((ViewGroup) vv.getParent()).removeView(vv); }

        // These lookups run on every call and find the same widgets when vv is reused.
        txt_name=(EditText)vv.findViewById(R.id.txt_name);
        txt_outletname=(EditText)vv.findViewById(R.id.txt_outletname);
        txt_mobile=(EditText)vv.findViewById(R.id.txt_mobile);
        txt_address=(EditText)vv.findViewById(R.id.txt_address);
        txt_email=(EditText)vv.findViewById(R.id.txt_email);
        txt_pincode=(EditText)vv.findViewById(R.id.txt_pincode);



        spin_state=(Spinner)vv.findViewById(R.id.spin_state);
        // A new adapter is made on each call, but it wraps the shared states list. So it shows
        // whatever states are already loaded, or nothing until GetState1 replies.
        bb=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,states);
        bb.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spin_state.setAdapter(bb);

        spin_state.setOnItemSelectedListener(this);



        spin_city=(Spinner)vv.findViewById(R.id.spin_city);
        cc=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,cities);
        cc.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spin_city.setAdapter(cc);

        spin_city.setOnItemSelectedListener(this);


        // Gender uses a fixed array, so it needs no server fetch.
        spin_gender=(Spinner)vv.findViewById(R.id.spin_gender);
        cc_gender=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,gender);
        cc_gender.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spin_gender.setAdapter(cc_gender);

        spin_gender.setOnItemSelectedListener(this);



        spin_role=(Spinner)vv.findViewById(R.id.spin_role);
        bb_role=new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,roles);
        bb_role.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spin_role.setAdapter(bb_role);

        spin_role.setOnItemSelectedListener(this);


        // States and roles are requested off the main thread and applied in onPostExecute on the
        // main thread. Both tasks run on every onCreateView, so returning to this fragment reloads
        // both lists.
        GetState1 gg=new GetState1();
        gg.execute();


        GetRole ggrole=new GetRole();
        ggrole.execute();



        // The button only runs the checks in buttonupdateclick; adduser posts only if they pass.
        vv.findViewById(R.id.buttonupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonupdateclick();
            }
        });




        return vv;
    }

    /**
     * Converts dp to physical pixels with the display density, rounded to the nearest int; for
     * example, 16 dp at density 2.0 gives 32.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return  Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Does nothing while mListener is null, which includes any time after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from holding on to its former host.
        mListener = null;
    }

    /**
     * Only state choices act here; role, city and gender are read from their spinners in
     * buttonupdateclick. Because GetState1 calls setSelection, a preselected state also arrives
     * here and so loads its cities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if(parent.getId()==R.id.spin_role)
        {
        }
        if(parent.getId()==R.id.spin_state)
        {
            // Position 0 is the "--Select State--" row. It resets selectcity and moves the city
            // spinner to its first row, which is the city prompt when cities are loaded.
            if(position==0)
            {

                selectcity="0";
                spin_city.setSelection(0);
            }else
            {
                // The position matches statesid because both lists are filled in step. For
                // example, position 2 gives the second state's id from the reply, since index 0
                // holds "-1".
                selectstate=statesid.get(position);
                GetCity ss=new GetCity();
                ss.execute();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // The same toast shows for whichever of the four spinners loses its selection, for example
        // when its adapter becomes empty.
        Toast.makeText(getActivity(),"Choose Countries :",Toast.LENGTH_SHORT).show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Fetches a user's details with the given password and session and, on status "1", saves them
     * as the logged-in user. The _UserId sent here joins the Urls.useridvalue prefix,
     * SharedPrefManager.getImei() and the session only, with no user id, unlike the other
     * requests.
     */
    private void userprofile(final String MobileNo,final String Upass, final String session) {
        class GetUserDetail extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    // Every reply in this class is read the same way. It is a JSON object whose
                    // RESPONSESTATUS is "1" on success, and any other status shows the reply's
                    // message. A body that is not JSON, or that lacks a key read here, goes to the
                    // JSONException branch.
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {

                        // data holds a JSON array and only its first element is used. An empty
                        // array makes get(0) throw JSONException, which the catch below reports.
                        String userdata = obj.get("data").toString();
                        JSONArray arr=new JSONArray(userdata);
                        JSONObject objuser=(JSONObject)arr.get(0);
                        Toast.makeText(getActivity(),objuser.get("UName").toString(),Toast.LENGTH_LONG).show();
                        // The password stored in the User is the Upass passed in, not a value from
                        // the reply.
                        User user=new User(
                                objuser.getString("SessionID"),
                                objuser.getString("UserID"),
                                objuser.getString("UName"),
                                objuser.getString("UMail"),
                                objuser.getString("UMobile"),
                                objuser.getString("PrepaidWallet"),
                                objuser.getString("UserImage"),
                                Upass,
                                objuser.getString("Role")

                        );
                        // Later requests in this class read the user id, session and password back
                        // from this stored user through SharedPrefManager.getUser().
                        SharedPrefManager.getInstance(getActivity()).userLogin(user);

                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                // Parts of the user id are joined with a non-breaking space
                params.put("_UserId", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+session);
                params.put("_UPassword", Upass);
                params.put("_DeviceId", "8877445544114445");
                // The POST runs on the background thread, and its returned body is the string
                // onPostExecute parses.
                return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetUserDetail", params);

            }
        }
        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }

    /**
     * Loads the logged-in user's profile and copies its country, state and city ids into the
     * static selection fields. GetState1 and GetCity read those fields to preselect their spinners
     * when they next run.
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
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {

                        String userdata = obj.get("data").toString();
                        JSONArray arr=new JSONArray(userdata);

                        JSONObject obdata=(JSONObject)arr.get(0);

                        String UserName =obdata.getString("UserName");
                        String Email =obdata.getString("Email");
                        String Mobile =obdata.getString("Mobile");
                        String Address =obdata.getString("Address");
                        String AreaName =obdata.getString("AreaName");
                        String  Pincode =obdata.getString("Pincode");
                        String Gender =obdata.getString("Gender");
                        String CountryId =obdata.getString("CountryId");
                        String StateId =obdata.getString("StateId");
                        String CityId =obdata.getString("CityId");

                        Log.e("cccccccc",CountryId+"   "+StateId+"    "+CityId+"    "+Gender);

                        // Case and surrounding spaces are ignored, so " MALE " counts as male; any
                        // other value checks the female button.
                        if(Gender.toLowerCase().trim().equals("male"))
                        {
                            radio_male.setSelected(true);
                        }else
                        {

                            radio_female.setChecked(true);
                        }


                        // Both ids are parsed before any field is set, so a non-numeric CountryId
                        // or StateId throws and is ignored, leaving all three selection fields
                        // unchanged. selectstate takes the parsed integer's plain form, so StateId
                        // "07" becomes "7", while CityId is stored exactly as received.
                        try {

                            int nn_country = Integer.parseInt(CountryId);
                            int nn_state = Integer.parseInt(StateId);

                            selectcountry = CountryId;
                            selectstate = "" + nn_state;

                            selectcityid = CityId;

                            Log.e("countrydetails", selectcountry + "    " + selectstate + "    " + selectcity);
                        }catch(Exception e2)
                        {

                        }


                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu= SharedPrefManager.getUser();

                Log.e("msgg", Urls.useridvalue+ SharedPrefManager.getImei());

                HashMap<String, String> params = new HashMap<>();
                // The _UserId joins the prefix, the getImei() value, the user id and the session
                // id.
                params.put("_UserId", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetUserDetail", params);
            }
        }
        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }


    /**
     * Sets the shared malefemale flag to 2; radio_prepaid_click sets it back to 1.
     */
    public void radio_postpaid_click(View vv)
    {
        malefemale=2;
    }
    public void radio_prepaid_click(View vv)
    {
        malefemale=1;
    }


    /**
     * Each spinner position becomes an id from its parallel list, and the prompt row's id is "-1".
     * For example, with roles loaded as the prompt plus two roles, position 2 gives
     * rolesid.get(2), the second role's id, while position 0 gives "-1" and the toast. The text
     * fields are trimmed but not checked, so empty strings are sent as they are.
     */
    public void buttonupdateclick()
    {
        // A spinner without a loaded or selected item counts as not selected
        int role_spin=spin_role.getSelectedItemPosition();
        String rolesidd=(role_spin>=0 && role_spin<rolesid.size()) ? rolesid.get(role_spin) : "-1";
        int state_spin=spin_state.getSelectedItemPosition();
        String stateidd=(state_spin>=0 && state_spin<statesid.size()) ? statesid.get(state_spin) : "-1";
        int spin_cty=spin_city.getSelectedItemPosition();
        String ctyidd=(spin_cty>=0 && spin_cty<citiesid.size()) ? citiesid.get(spin_cty) : "-1";

        // Role, state and city are checked before gender, so a form missing both a city and a
        // gender shows only the first message.
        if(rolesidd.equals("-1") || stateidd.equals("-1") || ctyidd.equals("-1"))
        {

            Toast.makeText(getActivity(),"Please select Role, State and City",Toast.LENGTH_LONG).show();


        }else if(spin_gender.getSelectedItemPosition()==0)
        {
            Toast.makeText(getActivity(),"Please select Gender",Toast.LENGTH_LONG).show();
        }else
        {

            // Gender is sent as the spinner text ("Male" or "Female"). The state and city ids come
            // from the spinners here, not from the static selectstate field.
            adduser(txt_name.getText().toString().trim(),txt_outletname.getText().toString().trim(),
                    spin_gender.getSelectedItem().toString(), txt_mobile.getText().toString().trim(),txt_email.getText().toString().trim(),
                    txt_address.getText().toString().trim(),ctyidd,stateidd,txt_pincode.getText().toString().trim(),rolesidd);
        }

    }

    /**
     * Called after a successful add. Moving spin_state back to 0 triggers onItemSelected when the
     * selection actually changes, which also resets the city spinner. The loaded state, city and
     * role lists are kept.
     */
    public void clear_txt()
    {

        txt_name.setText("");
        txt_outletname.setText("");
        spin_gender.setSelection(0);
        txt_mobile.setText("");
        txt_email.setText("");
        txt_address.setText("");
        txt_pincode.setText("");

        spin_state.setSelection(0);
        spin_city.setSelection(0);
        spin_role.setSelection(0);

    }
    /**
     * Posts the form fields to the user-add service with the logged-in user's credentials. cityid,
     * stateid and roleid are ids taken from the parallel lists, not display names.
     */
    private void adduser(final String name, final String  outletnme,final String gender,final String mobile,final String email,
                               final String address,final String cityid,final String stateid,final String pincode,final String  roleid) {
        class AddUser extends AsyncTask<Void, Void, String> {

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
                    if (resstatus.trim().equals("1")) {

                        String  ressmsg=obj.get("message").toString();
                        // vv.getContext() stays available after the fragment detaches, whereas
                        // getActivity() then returns null.
                        Toast.makeText(vv.getContext(),ressmsg, Toast.LENGTH_LONG).show();
                        // The form is cleared only on success, so a rejected submission keeps what
                        // was typed.
                        clear_txt();

                    } else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(vv.getContext(),ressmsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    Toast.makeText(vv.getContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();

                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();


                User uu= SharedPrefManager.getUser();


                Log.e("updateuseridddd", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());

                HashMap<String, String> params = new HashMap<>();
                // This request names its credentials userid and password instead of the _UserId
                // and _UPassword keys the other requests use.
                params.put("userid", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("password", uu.getUpass());
                params.put("Name", name);
                params.put("OutletName", outletnme);
                params.put("Gender",gender);
                params.put("Mobile", mobile);
                params.put("Email",email);
                params.put("Address", address);
                params.put("CityId", cityid);
                params.put("StateId", stateid);
                params.put("Pincode",pincode);
                params.put("RoleId", roleid);


                return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/UserAdd",params);
            }
        }

        AddUser ul = new AddUser();
        ul.execute();
    }


    /**
     * Asks the service about the pincode in serachtext and, on success, walks the Products array,
     * reading each ProductName.
     */
    private void check_pincode() {
        class CheckPincode extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("msggg",s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if (resstatus.trim().equals("1")) {


                        // Products is read as text and parsed again as a JSONArray, the same
                        // pattern the other replies use for their arrays.
                        String productdata = obj.get("Products").toString();
                        JSONArray arr=new JSONArray(productdata);

                        for(int i=0;i<arr.length();i++)
                        {
                            JSONObject objproduct=(JSONObject)arr.get(i);
                            String productname=objproduct.getString("ProductName");

                        }



                    } else {

                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();


                User uu= SharedPrefManager.getUser();


                Log.e("msgg", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());


                HashMap<String, String> params = new HashMap<>();
                params.put("_UserId", Urls.useridvalue+ SharedPrefManager.getImei()+"\u00a0"+uu.getUserid()+"\u00a0"+uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                params.put("Pincode",serachtext);

                return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetPincodeAvailability",params);
            }
        }
        CheckPincode ul = new CheckPincode();
        ul.execute();
    }

    /**
     * Fills roles and rolesid from the reply's Role array. Both lists are cleared and given the
     * "--Select Role--"/"-1" row only when the array has entries, so an empty reply leaves the
     * previous roles in place. For example, [{rolename:A, roleid:3}] yields roles [prompt, A] and
     * rolesid ["-1", "3"].
     */
    class GetRole extends AsyncTask<Void,Void,String> {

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

                    String sroles = obj.get("Role").toString();
                    JSONArray arrroles = new JSONArray(sroles);
                    if (arrroles.length() > 0) {
                        roles.clear();
                        rolesid.clear();

                        roles.add("--Select Role--");
                        rolesid.add("-1");
                    }
                    for (int i = 0; i < arrroles.length(); i++) {

                        JSONObject json_data = arrroles.getJSONObject(i);
                        String rolename = json_data.getString("rolename");
                        String roleid = json_data.getString("roleid");

                        roles.add(rolename);
                        rolesid.add(roleid);

                        Log.e("rolesidd", rolename + "    " + roleid);
                    }

                    // bb_role wraps roles, so this redraws the spinner with the new rows.
                    bb_role.notifyDataSetChanged();

                    Log.e("slctiom", spin_role.getSelectedItemId()+"   sfdfdfg");

                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(vv.getContext(), ressmsg, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e1) {

                // Any JSON failure, including a body that is not JSON, is shown as a connection
                // problem.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();

            HashMap<String, String> params = new HashMap<>();
            // No password parameter is sent with the role request.
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());

            return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/getRole", params);
        }
    }

    /**
     * Requests the states of selectcountry and fills states and statesid the same way GetRole
     * fills roles, then preselects selectstate if one is set. That selection reaches
     * onItemSelected, which starts GetCity for the state.
     */
    class GetState1 extends AsyncTask<Void,Void,String> {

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

                        Log.e("statesidd", statename + "    " + stateid);
                    }

                    bb.notifyDataSetChanged();

                    // selectstate must parse as an integer. Its initial "0", or any non-positive
                    // value, selects the prompt row. A positive value selects the row holding that
                    // id; for example, selectstate "12" with statesid ["-1", "5", "12"] selects
                    // row 2.
                    int nn_state = Integer.parseInt(selectstate);
                    if (nn_state > 0) {
                        spin_state.setSelection(statesid.indexOf(selectstate));

                    } else {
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
            params.put("_CountryId", selectcountry);

            return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetStateList", params);
        }
    }

    /**
     * Fetches the cities of selectstate. Unlike states and roles, both lists are cleared even when
     * the reply is empty. A state with no cities therefore leaves the city spinner empty, and
     * buttonupdateclick reads that as no city chosen.
     */
    class GetCity extends AsyncTask<Void,Void,String> {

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
                    cities.clear();
                    citiesid.clear();
                    if (arrcities.length() > 0) {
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

                    cc.notifyDataSetChanged();

                    // selectcityid, set by getuserdetail, preselects that city once its state's
                    // cities arrive. For example, "40" with citiesid ["-1", "38", "40"] gives yyy
                    // 2. The field is not reset here, so later city loads look for the same id
                    // again.
                    int nn_city = Integer.parseInt(selectcityid);

                    if (nn_city > 0) {
                        int yyy=citiesid.indexOf(selectcityid);

                        spin_city.setSelection(yyy);
                        Log.e("cittttttttttt",selectcityid+"    "+yyy);

                    } else {
                        spin_city.setSelection(0);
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

            Log.e("select states",selectstate);
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
            // selectstate was set in onItemSelected just before this task was started.
            params.put("_StateId", selectstate);


            return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetCityList", params);
        }
    }


    /**
     * Requests the state list for selectcountry and fills states and statesid just as GetState1
     * does, including the preselection of selectstate. Its toasts use getActivity() instead of
     * vv's context.
     */
    class Getgender extends AsyncTask<Void,Void,String> {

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

                        Log.e("statesidd", statename + "    " + stateid);
                    }

                    bb.notifyDataSetChanged();

                    int nn_state = Integer.parseInt(selectstate);
                    if (nn_state > 0) {
                        spin_state.setSelection(statesid.indexOf(selectstate));
                    } else {
                        spin_state.setSelection(0);
                    }


                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(getActivity(), ressmsg, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e1) {

                Toast.makeText(getActivity(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();

            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
            params.put("_CountryId", selectcountry);

            return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetStateList", params);
        }
    }
    class GetState extends AsyncTask<Void,Void,String> {

        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The layout's progressBar is looked up from vv and shown before the request starts.
            progressBar = vv.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("bankssrrrrrrr", s);


            try {
                JSONObject obj = new JSONObject(s);
                String resstatus = obj.get("RESPONSESTATUS").toString();
                if (resstatus.trim().equals("1")) {

                    // Reads the reply's BankAccount array and builds one BankAccount object per
                    // entry, in the order the reply lists them.
                    String sbanks = obj.get("BankAccount").toString();
                    JSONArray arrbanks = new JSONArray(sbanks);
                    if (arrbanks.length() > 0) {
                        countriess.clear();
                        countriessid.clear();

                        bankss.add("--Select Country--");
                        bankssid.add("-1");
                    }
                    for (int i = 0; i < arrbanks.length(); i++) {

                        JSONObject json_data = arrbanks.getJSONObject(i);
                        // id is read as an int and stored in bankssid as its decimal string, so 17
                        // becomes "17". The bank name is trimmed before it goes into bankss.
                        int accountid = json_data.getInt("id");
                        String accouno = json_data.getString("AccountNo");
                        String accholdername = json_data.getString("AccountHolderName");
                        String bankName = json_data.getString("BankName").trim();
                        String ifscCode = json_data.getString("IFSCCode");
                        String branchName = json_data.getString("BranchName");
                        String mentionBy = json_data.getString("MentionBy");
                        String mentionDate = json_data.getString("MentionDate");

                        BankAccount account = new BankAccount(accountid, accouno, accholdername, bankName, ifscCode, branchName, mentionBy, mentionDate);
                        bankssid.add("" + accountid);
                        bankss.add(bankName);
                        banklist.add(account);

                    }

                    aa.notifyDataSetChanged();
                    spin_state.setSelection(0);


                } else {

                    String ressmsg = obj.get("message").toString();
                    Toast.makeText(getActivity(), ressmsg, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e1) {

                Toast.makeText(getActivity(), "Couldn't connect to server. Please Check your Internet Connection!", Toast.LENGTH_SHORT).show();
                e1.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(Void... voids) {

            RequestHandler requestHandler = new RequestHandler();
            User uu = SharedPrefManager.getUser();

            HashMap<String, String> params = new HashMap<>();
            // Only the combined user id is sent; this state-list request has no _CountryId.
            params.put("_UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00a0" + uu.getUserid() + "\u00a0" + uu.getSessionid());
            return requestHandler.sendPostRequest("https://remitportal.example/Webservices/SecureService.asmx/GetStateList", params);
        }
    }



}

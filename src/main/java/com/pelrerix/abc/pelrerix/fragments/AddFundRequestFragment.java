/*
 * Shows a fund request form, fills its bank details from a server list, and posts the completed
 * request. onCreateView inflates the layout once and reuses it, fills the user id and name from
 * the stored user, and wires the bank and payment mode spinners to this fragment as their shared
 * listener. It then starts GetBankAccounts, which fills the bankss, bankssid and banklist lists
 * behind the bank spinner adapter. Choosing a bank copies that account's details into the text
 * fields, and the add button validates the fields before addfundrequest posts them in a background
 * task. The remaining tasks share the static selectcountry, selectstate and selectcityid fields:
 * getuserdetail writes them, GetState sends selectcountry, and GetCity sends selectstate and
 * matches selectcityid.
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
 * One listener serves both spinners; onItemSelected switches on the spinner's view id, and only
 * the bank spinner's case changes anything.
 */
public class AddFundRequestFragment extends Fragment implements  AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static boolean loaded=false;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView myRecyclerView;
    View vv;
    /**
     * These statics are shared by every instance of the fragment and survive view recreation. The
     * "0" defaults parse to 0 in GetState and GetCity, which then select the placeholder row.
     */
    static String selectcountry="";static String selectcity="0";static String selectcityid="0";static  String selectstate="0";static  int malefemale=1;
    /**
     * Sent as the Pincode parameter by check_pincode.
     */
    private static String serachtext="";
    /**
     * These are looked up in onCreateView and again in buttonupdateclick, so they always point
     * into the current vv.
     */
    EditText txt_accoutno,txt_acc_holdername,txt_depositorbank,txt_txt_ifsc,txt_branchname,txt_userid,txt_username,txt_amount,txt_transactionid,txt_chequeno,txt_mobinbank,txt_remark;
    RadioButton radio_male,radio_female;
    ArrayAdapter<String> aa,aa_paymentmodes,bb,cc;
    Spinner spin_banks,spin_state,spin_city,spin_paymentmodes;
    String[] banks = {"--Select Bank--"};
    String[] countries = {"--Select Country--","Amerika", "Argentina", "Brazil",};
    String[] city = {"London", "Paris", "Buenos Aires"};
    /**
     * Index 0 is a placeholder that addfundrequest rejects by a case-insensitive comparison with
     * "--select mode--".
     */
    String[] paymentmodes = {"--Select Mode--", "NEFT", "RTGS", "CHEQUE","IMPS","CASH DEPOSIT"};
    /**
     * bankss and bankssid each hold a placeholder at index 0 (label and "-1"), but banklist does
     * not. A spinner position therefore maps to banklist at position minus one: position 2 reads
     * banklist.get(1).
     */
    ArrayList<String> bankss=new ArrayList<>();
    ArrayList<String> bankssid=new ArrayList<>();
    ArrayList<BankAccount> banklist=new ArrayList<>();
    /**
     * Parallel name and id lists for countries, states and cities. States and cities get a "-1"
     * placeholder id at index 0, so an id's list index equals its spinner position.
     */
    ArrayList<String> countriess=new ArrayList<>();
    ArrayList<String> countriessid=new ArrayList<>();
    ArrayList<String> states=new ArrayList<>();
    ArrayList<String> statesid=new ArrayList<>();
    ArrayList<String> cities=new ArrayList<>();
    ArrayList<String> citiesid=new ArrayList<>();
    public AddFundRequestFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so onCreate can read them back, including when
     * the system recreates the fragment.
     */
    public static AddFundRequestFragment newInstance(String param1, String param2) {
        AddFundRequestFragment fragment = new AddFundRequestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if(vv==null){
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            vv=  inflater.inflate(R.layout.fragment_addfundrequest, container, false);
        }else if(vv.getParent()!=null){
            ((ViewGroup)vv.getParent()).removeView(vv);
        }
        txt_accoutno=(EditText) vv.findViewById(R.id.txt_accoutno);
        txt_acc_holdername=(EditText) vv.findViewById(R.id.txt_acc_holdername);
        txt_depositorbank=(EditText) vv.findViewById(R.id.txt_depositorbank);
        txt_txt_ifsc=(EditText) vv.findViewById(R.id.txt_txt_ifsc);
        txt_branchname=(EditText) vv.findViewById(R.id.txt_branchname);
        txt_userid=(EditText) vv.findViewById(R.id.txt_userid);
        txt_username=(EditText) vv.findViewById(R.id.txt_username);
        txt_amount=(EditText) vv.findViewById(R.id.txt_amount);
        txt_transactionid=(EditText) vv.findViewById(R.id.txt_transactionid);
        txt_chequeno=(EditText) vv.findViewById(R.id.txt_chequeno);
        txt_mobinbank=(EditText) vv.findViewById(R.id.txt_mobinbank);
        txt_remark=(EditText) vv.findViewById(R.id.txt_remark);
        // Prefills the identity fields from the user kept by SharedPrefManager; the empty-string
        // concatenation turns the mobile value into text whatever its type.
        User uu=SharedPrefManager.getUser();
        txt_userid.setText(""+uu.getUmobile());
        txt_username.setText(uu.getUname());
        spin_banks=(Spinner)vv.findViewById(R.id.spin_bank);
        // The adapter is backed by the bankss list itself, so GetBankAccounts can change the list
        // and call notifyDataSetChanged to refresh the spinner. Until that happens the list may be
        // empty and the spinner has no selected item.
        aa = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, bankss);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_banks.setAdapter(aa);
        // The spinner reports its initial selection through onItemSelected as well; position 0 is
        // ignored there, so no fields are overwritten.
        spin_banks.setOnItemSelectedListener(this);
        spin_paymentmodes=(Spinner)vv.findViewById(R.id.spin_paymentmodes);
        aa_paymentmodes= new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, paymentmodes);
        aa_paymentmodes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_paymentmodes.setAdapter(aa_paymentmodes);
        spin_paymentmodes.setOnItemSelectedListener(this);
        // A new fetch runs on every onCreateView, including when the cached view is reused.
        GetBankAccounts gg=new GetBankAccounts();
        gg.execute();
        vv.findViewById(R.id.button_addrequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonupdateclick();
            }
        });
        return vv;
    }
    /**
     * Converts density-independent pixels to whole pixels using the display density, rounding the
     * result; for example, 16 dp at density 2.0 gives 32 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Forwards the uri only while a listener is set; onDetach sets mListener to null, so later
     * calls do nothing.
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
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // On selecting a spinner item

        // fill the account fields with the selected bank account
        switch (parent.getId())
        {
            case R.id.spin_bank:

                // Position 0 is the "--Select Bank--" placeholder and has no entry in banklist.
                // Choosing position 3 copies the fields of banklist.get(2).
                if(position!=0){
                    BankAccount account=banklist.get(position-1);

                    // The account number is converted to text before it is shown, whatever its
                    // type in BankAccount.
                    txt_accoutno.setText(""+account.getAccountNo());
                    txt_acc_holdername.setText(account.getAccountHolderName());
                    txt_depositorbank.setText(account.getBankName());
                    txt_txt_ifsc.setText(account.getIFSCCode());
                    txt_branchname.setText(account.getBranchName());

                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Called for either spinner when its selection disappears, for example when its adapter
        // becomes empty.
        Toast.makeText(getActivity(),"Choose Countries :" , Toast.LENGTH_SHORT).show();
    }
    /**
     * Fetches the user's details and stores them as the logged-in user. On status "1", the first
     * object in data becomes a User saved through SharedPrefManager.userLogin, and the pass
     * argument is stored in place of a server value. Any other status toasts the server's message.
     */
    private  void userprofile(final String username, final String pass, final  String session ){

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
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);
                    // RESPONSESTATUS is compared as trimmed text, so both a numeric 1 and the
                    // string "1" count as success.
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    if(resstatus.trim().equals("1")){
                        // data is read as text and parsed again as a JSON array; only element 0 is
                        // used.
                        String userdata=obj.get("data").toString();
                        JSONArray arr=new JSONArray(userdata);
                        JSONObject objuser = (JSONObject) arr.get(0);

                        Toast.makeText(getActivity(),objuser.get("UName").toString(),Toast.LENGTH_LONG).show();
                        User user = new User(
                                objuser.getString("SessionID"),
                                objuser.getString("UserID"),
                                objuser.getString("UName"),
                                objuser.getString("UMail"),
                                objuser.getString("UMobile"),
                                objuser.getString("PrepaidWallet"),
                                objuser.getString("UserImage"),
                                pass,
                                objuser.getString("Role")
                        );

                        SharedPrefManager.getInstance(getActivity()).userLogin(user);
                    }else {
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    // JSONException covers both a malformed body and a missing key, such as an
                    // absent UName; its message is toasted.
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();

                HashMap<String, String> params = new HashMap<>();

                // The _UserId value joins Urls.useridvalue plus the stored IMEI, then the session,
                // separated by a no-break space (U+00A0).
                params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+session);
                params.put("_UPassword", pass);
                params.put("_DeviceId", "8877445544114445");


                //returing the response
                return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetUserDetail", params);
            }
        }

        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }


    /**
     * Fetches the profile and copies its gender and its country, state and city ids into the radio
     * buttons and the static selection fields read by GetState and GetCity. A non-success status
     * toasts the server message.
     */
    private  void getuserdetail(){

        class GetUserDetail extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //converting response to json object
                Log.e("msgggg",s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    if(resstatus.trim().equals("1")){
                        String userdata=obj.get("data").toString();
                        JSONArray arr=new JSONArray(userdata);
                        JSONObject obdata = (JSONObject) arr.get(0);
                        String username=obdata.getString("UserName");
                        String email=obdata.getString("Email");
                        String mobile=obdata.getString("Mobile");
                        String address=obdata.getString("Address");
                        String area=obdata.getString("AreaName");
                        String pincode=obdata.getString("Pincode");
                        String gender=obdata.getString("Gender");
                        String country=obdata.getString("CountryId");
                        String state=obdata.getString("StateId");
                        String city=obdata.getString("CityId");

                        Log.e("cccccccc", country+"   "+state+"    "+city+"    "+gender);
                        // The comparison is lowercased and trimmed, so "Male " counts as male; any
                        // other value, including an empty one, takes the female branch.
                        if(gender.toLowerCase().trim().equals("male")){
                            radio_male.setSelected(true);
                        }else{
                            radio_female.setChecked(true);
                        }
                        // A non-numeric country or state makes parseInt throw, and the empty catch
                        // leaves the selection fields as they were. For example, country "x" skips
                        // every assignment below it.
                        try {
                            int nn = Integer.parseInt(country);
                            spin_banks.setSelection(nn);
                            int nn_state=Integer.parseInt(state);

                            selectcountry=country;
                            // The state id is stored as normalized integer text, so "07" becomes
                            // "7", while selectcityid keeps the raw text from the response.
                            selectstate=nn_state+"";
                            selectcityid=city;

                            Log.e("countrydetails", selectcountry+"    "+selectstate+"    "+selectcity);
                        }catch (Exception eee){

                        }



                    }else {
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu=SharedPrefManager.getUser();
                Log.e("msgg", Urls.useridvalue+SharedPrefManager.getImei());
                HashMap<String, String> params = new HashMap<>();

                // The _UserId value is the prefix and IMEI, the user id and the session id, joined
                // by no-break spaces; the same layout recurs in the tasks below.
                params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid() +"\u00a0"+uu.getSessionid());
                params.put("_UPassword", uu.getUpass());
                //returing the response
                return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetUserDetail", params);
            }
        }

        GetUserDetail ul = new GetUserDetail();
        ul.execute();
    }
    public void radio_postpaid_click(View vv){
        // Sets the shared static malefemale flag to 2; radio_prepaid_click sets it back to 1.
        malefemale=2;
    }
    public void radio_prepaid_click(View vv){
        malefemale=1;
    }
    /**
     * Looks the fields up again from vv, then passes every value trimmed to addfundrequest. The
     * bank spinner is null-checked because it has no item until the bank list has loaded. The
     * payment spinner always has items from the fixed paymentmodes array.
     */
    public  void  buttonupdateclick(){
        txt_accoutno=(EditText) vv.findViewById(R.id.txt_accoutno);
        txt_acc_holdername=(EditText) vv.findViewById(R.id.txt_acc_holdername);
        txt_depositorbank=(EditText) vv.findViewById(R.id.txt_depositorbank);
        txt_txt_ifsc=(EditText) vv.findViewById(R.id.txt_txt_ifsc);
        txt_branchname=(EditText) vv.findViewById(R.id.txt_branchname);
        txt_userid=(EditText) vv.findViewById(R.id.txt_userid);
        txt_username=(EditText) vv.findViewById(R.id.txt_username);
        txt_amount=(EditText) vv.findViewById(R.id.txt_amount);
        txt_transactionid=(EditText) vv.findViewById(R.id.txt_transactionid);
        txt_chequeno=(EditText) vv.findViewById(R.id.txt_chequeno);
        txt_mobinbank=(EditText) vv.findViewById(R.id.txt_mobinbank);
        txt_remark=(EditText) vv.findViewById(R.id.txt_remark);
        addfundrequest(spin_banks.getSelectedItem()==null ? "" : spin_banks.getSelectedItem().toString().trim(),txt_accoutno.getText().toString().trim(),txt_acc_holdername.getText().toString().trim(),txt_depositorbank.getText().toString().trim(),txt_txt_ifsc.getText().toString().trim(),txt_userid.getText().toString().trim(),txt_username.getText().toString().trim(),spin_paymentmodes.getSelectedItem().toString().trim(),txt_amount.getText().toString().trim(),txt_transactionid.getText().toString().trim(),txt_chequeno.getText().toString().trim(),txt_mobinbank.getText().toString().trim(),txt_remark.getText().toString().trim());
    }
    /**
     * Checks bank, payment mode, amount, transaction id and remark in that order; the first
     * failure shows a message and returns, so only one error appears at a time. The remaining
     * arguments are not validated. The request sends the account-number text as AccountId, and it
     * omits the bank label, holder name, depositor bank, IFSC code, user id and user name.
     */
    private  void addfundrequest(final String bank,final String acco,final String acc_holdername,final String depostbankname,final String ifsccode,final String userid,final String username,final String paymentmode,final String amount,final String transactionid,final String chequeno,final String mobileinbank,final String remark){
        // An empty bank means the spinner had nothing selected; the placeholder is matched
        // case-insensitively.
        if(bank.equals("") || bank.toLowerCase().equals("--select bank--")){
            Toast.makeText(getActivity(),"Please Select Bank",Toast.LENGTH_LONG).show();
            return;
        }else if(paymentmode.toLowerCase().equals("--select mode--")){
            Toast.makeText(getActivity(),"Please Select Payment Mode",Toast.LENGTH_LONG).show();
            return;
        }else if(amount.equals("")){
            // Errors on text fields appear on the field through setError rather than as a toast.
            txt_amount.setError("Amount no should not be Empty");
            return;
        }
        else if(transactionid.equals("")){
            txt_transactionid.setError("Transaction Id no should not be Empty");
            return;
        }
        else if(remark.equals("")){
            txt_remark.setError("Remark no should not be Empty");
            return;
        }
        class AddFundRequest extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //converting response to json object
                Log.e("msgggghhhhhh",s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    // Success and failure both toast the server's message; the status only decides
                    // which branch runs. vv.getContext() supplies the context from the fragment's
                    // retained view.
                    if(resstatus.trim().equals("1")){
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(vv.getContext(),ressmsg,Toast.LENGTH_LONG).show();


                    }else {
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(vv.getContext(),ressmsg,Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(vv.getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu=SharedPrefManager.getUser();

                Log.e("updateuseridddd", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());
                HashMap<String, String> params = new HashMap<>();

                // The same composite id as the other tasks, but the keys here have no leading
                // underscore (UserId, UPassword).
                params.put("UserId", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid() +"\u00a0"+uu.getSessionid() );
                params.put("UPassword", uu.getUpass());
                params.put("AccountId", acco);
                params.put("paymentMode",paymentmode);
                params.put("amount", amount);
                params.put("Transactionid", transactionid);
                params.put("ChequeNo",chequeno);
                params.put("MobileNoInBank", mobileinbank);
                params.put("Remark",remark);
                //returing the response
                return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/FundRequestAdd", params);
            }
        }

        AddFundRequest ul = new AddFundRequest();
        ul.execute();
    }
    /**
     * Posts the shared serachtext value as Pincode. On status "1" it reads ProductName from each
     * entry of the Products array; any other status toasts the server message.
     */
    private  void check_pincode(){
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
                    //converting response to json object
                    JSONObject obj = new JSONObject(s);
                    String resstatus=obj.get("RESPONSESTATUS").toString();
                    if(resstatus.trim().equals("1")){
                        String productdata=obj.get("Products").toString();
                        JSONArray arr=new JSONArray(productdata);
                        for(int i=0;i<arr.length();i++){
                            JSONObject objproduct = (JSONObject) arr.get(i);
                            String productname= objproduct.getString("ProductName");
                        }


                    }else {
                        String ressmsg=obj.get("message").toString();
                        Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                User uu=SharedPrefManager.getUser();

                Log.e("msgg", Urls.useridvalue+SharedPrefManager.getImei()+"\u00a0"+uu.getUserid());
                HashMap<String, String> params = new HashMap<>();

                params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei() +"\u00a0"+ uu.getUserid() +"\u00a0"+ uu.getSessionid());
                params.put( "_UPassword", uu.getUpass());
                params.put("Pincode",serachtext );

                //returing the response
                return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetPincodeAvailability", params);
            }
        }

        CheckPincode ul = new CheckPincode();
        ul.execute();
    }
    /**
     * Rebuilds the city lists from the Cities array of the response, then selects the city whose
     * id equals selectcityid. The state it asks for comes from the static selectstate.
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
                String resstatus=obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")){
                    String scities=obj.get("Cities").toString();
                    JSONArray arrcities=new JSONArray(scities);
                    // The lists are cleared only when the array has entries, so an empty response
                    // leaves the previous cities in place and adds no placeholder.
                    if(arrcities.length()>0){
                        cities.clear();
                        citiesid.clear();
                        cities.add("--Select City--");
                        citiesid.add("-1");
                    }
                    for(int i=0;i<arrcities.length();i++){
                        JSONObject json_data = arrcities.getJSONObject(i);
                        String cityname= json_data.getString("CityName");
                        String cityid=json_data.getString("CityId");
                        cities.add(cityname);
                        Log.e("cityiddd",cityid+"   "+cityname);
                        citiesid.add(cityid);
                    }
                    // cc must be the adapter backing the cities list for the spinner to show the
                    // new entries.
                    cc.notifyDataSetChanged();


                    // selectcityid must be numeric text; a non-numeric value makes parseInt throw
                    // NumberFormatException, which the JSONException catch does not handle. For
                    // example, "12" stored at citiesid index 4 selects spinner position 4.
                    int nn_city=Integer.parseInt(selectcityid);
                    if(nn_city >0) {
                        spin_city.setSelection(citiesid.indexOf(selectcityid));
                        Log.e("cittttttttttt", selectcityid + "    " + citiesid.indexOf(selectcityid));
                    }else{
                        spin_city.setSelection(0);
                    }
                }else {
                    String ressmsg=obj.get("message").toString();
                    Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                // Any JSONException, including a missing Cities key, shows this connectivity
                // message.
                Toast.makeText(getActivity(), "Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu=SharedPrefManager.getUser();
            Log.e("select states",selectstate);
            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei() +"\u00a0"+ uu.getUserid() +"\u00a0"+ uu.getSessionid());
            params.put("_StateId", selectstate);
            //returing the response
            return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetCityList", params);
        }
    }
    /**
     * Mirrors GetCity for states: it sends selectcountry, rebuilds states and statesid from the
     * States array, and selects the row whose id equals selectstate.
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
                String resstatus=obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")){
                    String sstates=obj.get("States").toString();
                    JSONArray arrstates=new JSONArray(sstates);
                    // The lists are cleared only when the response has entries, so an empty array
                    // keeps the earlier states.
                    if(arrstates.length()>0){
                        states.clear();
                        statesid.clear();
                        states.add("--Select State--");
                        statesid.add("-1");
                    }
                    for(int i=0;i<arrstates.length();i++){
                        JSONObject json_data = arrstates.getJSONObject(i);
                        String statename= json_data.getString("StateName");
                        String stateid=json_data.getString("StateId");
                        states.add(statename);
                        statesid.add(stateid);
                        Log.e("statesidd",statename+"    "+stateid);
                    }
                    bb.notifyDataSetChanged();

                    // selectstate "0" or any negative value selects the placeholder row. A
                    // positive id is looked up in statesid by exact text, which is why
                    // getuserdetail normalizes it.
                    int nn_state=Integer.parseInt(selectstate);
                    if(nn_state >0) {
                        spin_state.setSelection(statesid.indexOf(selectstate));
                    }else{
                        spin_state.setSelection(0);
                    }
                }else {
                    String ressmsg=obj.get("message").toString();
                    Toast.makeText(getActivity(),ressmsg,Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu=SharedPrefManager.getUser();

            HashMap<String, String> params = new HashMap<>();
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei() +"\u00a0"+ uu.getUserid() +"\u00a0"+ uu.getSessionid());
            params.put("_CountryId", selectcountry);
            //returing the response
            return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetStateList", params);
        }
    }
    // Loads the company bank accounts into the bank spinner
    class GetBankAccounts extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("bankssrrrrrrr",s);
            try {
                JSONObject obj = new JSONObject(s);
                String resstatus=obj.get("RESPONSESTATUS").toString();
                if(resstatus.trim().equals("1")){
                    String sbanks=obj.get("BankAccount").toString();
                    JSONArray arrbanks=new JSONArray(sbanks);
                    // The lists are cleared only when the server returns at least one account, so
                    // an empty array keeps the earlier banks and adds no placeholder.
                    if(arrbanks.length()>0){
                        bankss.clear();
                        bankssid.clear();
                        banklist.clear();
                        bankss.add("--Select Bank--");
                        bankssid.add("-1");
                    }
                    for(int i=0;i<arrbanks.length();i++){
                        JSONObject json_data = arrbanks.getJSONObject(i);
                        // A non-integer id makes getInt throw JSONException, which aborts the loop
                        // and shows the connectivity toast.
                        int accountid= json_data.getInt("id");
                        String accouno= json_data.getString("AccountNo");
                        String accholdername=json_data.getString("AccountHolderName");
                        // The trimmed bank name becomes the spinner label.
                        String bankName=json_data.getString("BankName").trim();
                        String ifscCode=json_data.getString("IFSCCode");
                        String branchName=json_data.getString("BranchName");
                        String mentionBy=json_data.getString("MentionBy");
                        String mentionDate=json_data.getString("MentionDate");
                        BankAccount account=new BankAccount(accountid,accouno,accholdername,bankName,ifscCode,branchName,mentionBy,mentionDate);
                        // All three lists are appended in the same iteration so that bankss and
                        // bankssid stay aligned and banklist stays one position behind them.
                        bankssid.add(""+accountid);
                        bankss.add(bankName);
                        banklist.add(account);

                    }
                    aa.notifyDataSetChanged();
                    // Selecting position 0 shows the placeholder. onItemSelected ignores that
                    // position, so the text fields keep whatever they already held.
                    spin_banks.setSelection(0);
                }else {
                    String ressmsg=obj.get("message").toString();
                    Toast.makeText(vv.getContext(),ressmsg,Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                // A missing key in any account, such as MentionDate, also ends up here and shows
                // the connectivity message.
                Toast.makeText(vv.getContext(), "Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler = new RequestHandler();
            User uu=SharedPrefManager.getUser();
            HashMap<String, String> params = new HashMap<>();
            // Only the composite user id and password are sent; the server decides which company
            // accounts are returned.
            params.put("_UserId", Urls.useridvalue+SharedPrefManager.getImei() +"\u00a0"+ uu.getUserid() +"\u00a0"+ uu.getSessionid());
            params.put( "_UPassword", uu.getUpass());
            //returing the response
            return requestHandler.sendPostRequest("https://fundservice.example/Webservices/SecureService.asmx/GetCompanyBankAccountList", params);
        }
    }
}

/*
 * Shows a splash screen that first makes sure two runtime permissions are granted, then starts a
 * background fetch of operator lists from a web service. The `GetOperator` task posts the request
 * off the UI thread. Its result is parsed on the UI thread, and each category's list is written
 * into the local `mydbrn` store before `LoginActivity` opens. The `db` field is the shared state:
 * `startactivty` assigns it just before running the task, so it must run before any parsing code.
 * `GetNumlist` follows the same request, parse and store pattern for a number list.
 */
package com.pelrerix.abc.pelrerix;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.mydbrn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Stays null until `startactivty` runs; `onPostExecute` and the `fill_` methods depend on that
     * order.
     */
    mydbrn db;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Asks for a 32-bit RGBA surface once the window is attached.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // If both permissions are already held, the fetch starts now; otherwise
        // `onRequestPermissionsResult` starts it after the user answers.
        if (checkPermission()) {
           startactivty();
        } else {
            requestPermission();
        }


    }
    public void startactivty(){

        // If any step throws, the exception is dropped and the task is not started.
        try {
            ImageView img_load=(ImageView) findViewById(R.id.img_load);
            // Glide is given the application context, so the image request follows the app's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext()).load(R.drawable.loading).into(img_load);
            db=new mydbrn(getApplicationContext());
            GetOperator go = new GetOperator();
            go.execute();



        } catch (Exception ex) {

        }
    }
    /**
     * Fades `lin_lay` with the alpha animation and moves `logo2` with the translate animation.
     * `clearAnimation` replaces any animation already running on each view.
     */
    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.logo2);
        iv.clearAnimation();
        iv.startAnimation(anim);
    }
    // Fetches the operator lists, caches them in the local database and opens the login screen.
    class GetOperator extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.v("getoperatorresponse",s);
            try {
                // The response must be a JSON object. Each category value is read with `toString`
                // and parsed again, so both a JSON array and a string holding an array work.
                JSONObject obj = new JSONObject(s);


                String operatorsText = obj.get("prepaidOperator").toString();
                Log.e("opppid",operatorsText);
               JSONArray operatorsArray = new JSONArray(operatorsText);
               // Clearing happens only when the new list has entries. If the server sends `[]` for
               // prepaid, the previously cached prepaid rows are kept.
               if(operatorsArray.length()>0){
                   db.deleteAll();
               }
                for (int i = 0; i < operatorsArray.length(); i++) {
                    JSONObject json_data = operatorsArray.getJSONObject(i);
                    String opename = json_data.getString("OPNAME");
                    String opid = json_data.getString("OPID");
                    String IReffOp = json_data.getString("IReffOp");
                    // Each row is passed as a list in the order OPID, OPNAME, IReffOp; the
                    // postpaid and DTH loops use the same order.
                    ArrayList<String> operators = new ArrayList<>();
                    operators.add(opid);
                    operators.add(opename);
                    operators.add(IReffOp);
                    db.insertoperator(operators);

                }

                // Same replace-if-non-empty pattern for postpaid operators. A missing key here
                // leaves the already rewritten prepaid rows in place and jumps to the catch.
                String postpaidText = obj.get("postpaidOperator").toString();
                JSONArray postpaidArray = new JSONArray(postpaidText);
                if(postpaidArray.length()>0){
                    db.deleteAll_postpaid();
                }
                for (int i = 0; i < postpaidArray.length(); i++) {
                    JSONObject json_data = postpaidArray.getJSONObject(i);
                    String opename = json_data.getString("OPNAME");
                    String opid = json_data.getString("OPID");
                    String IReffOp = json_data.getString("IReffOp");

                    ArrayList<String> operators = new ArrayList<>();
                    operators.add(opid);
                    operators.add(opename);
                    operators.add(IReffOp);
                    db.insertoperator_postpaid(operators);

                }
                // DTH operators follow the same pattern and field order.
                String dthText = obj.get("dthOperator").toString();
                JSONArray dthArray = new JSONArray(dthText);
                if(dthArray.length()>0){
                    db.deleteAll_dth();
                }
                for (int i = 0; i < dthArray.length(); i++) {
                    JSONObject json_data = dthArray.getJSONObject(i);
                    String opename = json_data.getString("OPNAME");
                    String opid = json_data.getString("OPID");
                    String IReffOp = json_data.getString("IReffOp");
                    ArrayList<String> operators = new ArrayList<>();
                    operators.add(opid);
                    operators.add(opename);
                    operators.add(IReffOp);
                    db.insertoperator_dth(operators);

                }
                // The utility categories have their own try/catch blocks. A missing or malformed
                // key there only shows a toast and does not stop the move to login.
                fill_electricity(obj);
                fill_landline(obj);
                fill_gas(obj);
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing removes the splash, so pressing back from login does not return here.
                finish();
            }
            catch (JSONException e) {
                // Reached when the response is not valid JSON or lacks a prepaid, postpaid or DTH
                // list. The user still goes to login with whatever rows were cached earlier.
                Toast.makeText(getApplicationContext(),"Couldn't connect to server. Please Check your Internet Connection!",Toast.LENGTH_SHORT).show();
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on a worker thread and posts `_UserId` as the only parameter. The returned
            // string is passed to `onPostExecute` on the UI thread.
            RequestHandler requestHandler= new RequestHandler();

            HashMap<String,String> params=new HashMap<String,String>();
            params.put("_UserId","YOUR_USER_ID");
            return requestHandler.sendPostRequest("https://recharge-api.example/Webservices/SecureService.asmx/getOperator",params);

        }
    }
    /**
     * Electricity rows hold only OPID and OPNAME, with no IReffOp. If a later entry fails to
     * parse, rows inserted before it stay and the error message is shown as a toast.
     */
    public void fill_electricity(JSONObject obj){
        try {
        String operatorsText = obj.get("electricityOperator").toString();
        JSONArray operatorsArray = new JSONArray(operatorsText);
            if(operatorsArray.length()>0){
                db.deleteAll_electricity();
            }
            for (int i = 0; i < operatorsArray.length(); i++) {
                JSONObject json_data = operatorsArray.getJSONObject(i);
                String opename = json_data.getString("OPNAME");
                String opid = json_data.getString("OPID");
                ArrayList<String> operators = new ArrayList<>();
                operators.add(opid);
                operators.add(opename);
                db.insertoperator_electricity(operators);

            }
        }
        catch (JSONException e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Landline rows follow the same two-field pattern and error handling as electricity.
     */
    public void fill_landline(JSONObject obj){
        try {
            String operatorsText = obj.get("landlineOperator").toString();
            JSONArray operatorsArray = new JSONArray(operatorsText);
            if(operatorsArray.length()>0){
                db.deleteAll_landline();
            }
            for (int i = 0; i < operatorsArray.length(); i++) {
                JSONObject json_data = operatorsArray.getJSONObject(i);
                String opename = json_data.getString("OPNAME");
                String opid = json_data.getString("OPID");
                ArrayList<String> operators = new ArrayList<>();
                operators.add(opid);
                operators.add(opename);
                db.insertoperator_landline(operators);

            }
        }
        catch (JSONException e) {
             Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Gas rows follow the same two-field pattern and error handling as electricity.
     */
    public void fill_gas(JSONObject obj){
        try {
            String operatorsText = obj.get("gasOperator").toString();
            JSONArray operatorsArray = new JSONArray(operatorsText);
            if(operatorsArray.length()>0){
                db.deleteAll_gas();
            }
            for (int i = 0; i < operatorsArray.length(); i++) {
                JSONObject json_data = operatorsArray.getJSONObject(i);
                String opename = json_data.getString("OPNAME");
                String opid = json_data.getString("OPID");
                ArrayList<String> operators = new ArrayList<>();
                operators.add(opid);
                operators.add(opename);
                db.insertoperator_gas(operators);

            }
        }
        catch (JSONException e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true only when both external storage write and phone state read are granted.
     */
    public boolean checkPermission() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);
        return SecondPermissionResult == PackageManager.PERMISSION_GRANTED
                && FirstPermissionResult == PERMISSION_GRANTED ;
    }
    /**
     * Passed with the request and matched in `onRequestPermissionsResult` to recognise its answer.
     */
    public static final int RequestPermissionCode = 1;

    private void requestPermission() {
        // The array order fixes the result indices: 0 is storage write and 1 is phone state.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE},
                RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case RequestPermissionCode:

                // Android returns empty result arrays when the request is interrupted; nothing
                // happens then.
                if (grantResults.length > 0) {
                    boolean ReadphonestatePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteexternalPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                    // The fetch starts only when both are granted. On denial the splash stays on
                    // screen after the toast.
                    if (ReadphonestatePermission && WriteexternalPermission ) {

                        Toast.makeText(SplashActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                        startactivty();
                    } else {
                        Toast.makeText(SplashActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Fetches a number list with the stored user id and caches it. It then opens login without
     * finishing the splash.
     */
    class GetNumlist extends AsyncTask<Void, Void, String> {
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject obj = new JSONObject(s);

                // Shows the raw response text to the user before parsing the status.
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
                String resstatus = obj.get("RESPONSESTATUS").toString();
                // The status is trimmed, so a value such as " 1 " also counts as success. Any
                // other value skips storing but still opens login.
                if(resstatus.trim().equals("1")) {
                    String numbersText = obj.get("NumberList").toString();
                    JSONArray numbersArray = new JSONArray(numbersText);
                    // As with the operator lists, an empty `NumberList` leaves the earlier cached
                    // numbers untouched.
                    if(numbersArray.length()>0){
                        db.deleteAllnumlist();
                    }
                    for (int i = 0; i < numbersArray.length(); i++) {
                        JSONObject json_data = numbersArray.getJSONObject(i);
                        String Id = json_data.getString("Id");

                        String Number = json_data.getString("Number");
                        String Operator = json_data.getString("Operator");
                        String Circle = json_data.getString("Circle");
                        ArrayList<String> numbers = new ArrayList<>();

                        // Row order is Id, Number, Operator, Circle.
                        numbers.add(Id);
                        numbers.add(Number);
                        numbers.add(Operator);
                        numbers.add(Circle);
                        db.insertnumlist(numbers);
                    }

                }



            }

            catch (JSONException e) {
                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Placed after the try/catch, so login opens after both success and a parse failure.
            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(i);

        }

        @Override
        protected String doInBackground(Void... voids) {
            RequestHandler requestHandler= new RequestHandler();

            HashMap<String,String> params=new HashMap<String,String>();
            // Uses the user id held in `Urls.useridvalue` instead of a fixed value.
            params.put("_UserId", Urls.useridvalue);
            return requestHandler.sendPostRequest("https://recharge-api.example/Webservices/SecureService.asmx/getNumberList",params);

        }
    }
    }

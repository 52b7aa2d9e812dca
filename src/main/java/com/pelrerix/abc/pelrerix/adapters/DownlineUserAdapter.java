/*
 * Binds a list of DownlineUser records into cards and lets the signed-in user move funds to any
 * listed user from one of two balances, M Bal or U Bal. Each card has two buttons that open the
 * same dialog layout under different titles. The dialog's Proceed handler reads the amount and the
 * Credit/Debit choice, then starts a background POST to one of two service methods. The reply is
 * parsed on the main thread, shown as a toast, and reported to the AdapterCallback so the host can
 * refresh. The constructor's context, list and callback are shared by all of these steps.
 */
package com.pelrerix.abc.pelrerix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.models.DownlineUser;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownlineUserAdapter extends RecyclerView.Adapter<DownlineUserAdapter.MyViewHolder> {

    /**
     * Used for inflating dialogs, reading nothing else, and as the owner of every toast; it must
     * be able to host a Dialog.
     */
    private Context mContext;
    private List<DownlineUser> downlineUserList;
    /**
     * Notified after each transfer reply that parses as JSON, whether the server reported success
     * or failure; it must be non-null or the reply handling throws.
     */
    private AdapterCallback mListener;

    /**
     * Implemented by the host so it can reload its data once a transfer reply has been handled.
     */
    public interface AdapterCallback {
        void onMethodCallback();
    }

    /**
     * Looks up the card's views once per inflated item, so each bind only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_username,txt_outletnamename,txt_mobile,txt_email,txt_role,txt_status,txt_balanceamt;
        Button btn_fundtransfer,btn_fundtransferubal;
        public MyViewHolder(View view) {
            super(view);

            txt_username = (TextView) view.findViewById(R.id.txt_username);
            txt_outletnamename = (TextView) view.findViewById(R.id.txt_outletnamename);
            txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            txt_email = (TextView) view.findViewById(R.id.txt_email);
            txt_role = (TextView) view.findViewById(R.id.txt_role);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            txt_balanceamt = (TextView) view.findViewById(R.id.txt_balanceamt);
            btn_fundtransfer = (Button) view.findViewById(R.id.btn_fundtransfer);
            btn_fundtransferubal = (Button) view.findViewById(R.id.btn_fundtransferubal);
        }
    }


    /**
     * Keeps the caller's list itself rather than a copy, so changes to that list appear only after
     * the host notifies the adapter.
     */
    public DownlineUserAdapter(Context mContext, List<DownlineUser> downlineUserList,AdapterCallback mListener) {
        this.mContext = mContext;
        this.downlineUserList = downlineUserList;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_downlineuser, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes straight into the shared list, so the list must not shrink between the
        // count RecyclerView was given and this bind.
        final DownlineUser downlineUser = downlineUserList.get(position);
        holder.txt_username.setText(downlineUser.getName());
        // The id is stored as the name view's tag and overwritten on every bind, so a recycled
        // card never keeps a previous row's id.
        holder.txt_username.setTag(downlineUser.getId());
        holder.txt_outletnamename.setText("Outlet Name : "+downlineUser.getOutlet_name());
        holder.txt_mobile.setText("Mobile : "+downlineUser.getMobile());
        holder.txt_email.setText("Email : "+downlineUser.getEmail());
        holder.txt_role.setText("Role : "+downlineUser.getRole());
        holder.txt_balanceamt.setText("Balance : "+downlineUser.getBalanceamt());
        // Status is trimmed before comparing, so "1" or " 1 " shows Active and any other value,
        // such as "0", shows InActive; a null status throws here.
        if(downlineUser.getStatus().trim().equals("1")){
            holder.txt_status.setText("Active");
        }else {
            holder.txt_status.setText("InActive");
        }

        // Listeners are replaced on every bind, so a recycled card always acts on its current
        // row's user; the id is turned into a string with "" + id.
        holder.btn_fundtransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fundtransfunc(downlineUser.getName(),downlineUser.getMobile(),""+downlineUser.getId());
            }
        });
        holder.btn_fundtransferubal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fundtransfunc_ubal(downlineUser.getName(),downlineUser.getMobile(),""+downlineUser.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return downlineUserList.size();
    }

    /**
     * Opens the M Bal transfer dialog for one user. Nothing is sent until Proceed is pressed, and
     * the user id is captured for the click handler.
     */
    public void fundtransfunc(String name1,String mob1,final String transferuserid){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_fundtransfer);
        dialog.setTitle("Fund Transfer (M Bal)");


        final TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        name.setText(name1);
        name.setTag(transferuserid);

        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        title.setText("Fund Transfer (M Bal)");

        TextView mob = (TextView) dialog.findViewById(R.id.txt_mob);
        mob.setText(mob1);

        // The dialog is shown before its Proceed button is wired up. Both steps run on the main
        // thread, so no click can arrive in between.
        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.btn_proceed);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are looked up at click time, so the handler reads whatever the user
                // has entered at that moment.
                EditText amtt = (EditText) dialog.findViewById(R.id.txt_amt);

                RadioButton radio_credit= dialog.findViewById( R.id.radio_credit );
                RadioButton radio_debit= dialog.findViewById( R.id.radio_debit );

                // Type stays empty when neither radio is checked. The Debit check runs second, so
                // it would win if both were checked.
                String typettx = "";
                if ( radio_credit.isChecked() )
                {
                    typettx = "Credit";
                }
                if ( radio_debit.isChecked() )
                {
                    typettx = "Debit";
                }
                Log.e("jfdd",typettx);
                // The amount goes through exactly as typed. The dialog closes at once, before the
                // request's reply arrives.
                fundtransfer(typettx,amtt.getText().toString(),transferuserid);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as fundtransfunc, but titled U Bal and sending through fundtransfer_ubal.
     */
    public void fundtransfunc_ubal(String name1,String mob1,final String transferuserid){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_fundtransfer);
        dialog.setTitle("Fund Transfer (U Bal)");

        final TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        name.setText(name1);
        name.setTag(transferuserid);

        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        title.setText("Fund Transfer (U Bal)");

        TextView mob = (TextView) dialog.findViewById(R.id.txt_mob);
        mob.setText(mob1);

        dialog.show();

        Button okbutton = (Button) dialog.findViewById(R.id.btn_proceed);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText amtt = (EditText) dialog.findViewById(R.id.txt_amt);

                RadioButton radio_credit= dialog.findViewById( R.id.radio_credit );
                RadioButton radio_debit= dialog.findViewById( R.id.radio_debit );

                String typettx = "";
                if ( radio_credit.isChecked() )
                {
                    typettx = "Credit";
                }
                if ( radio_debit.isChecked() )
                {
                    typettx = "Debit";
                }
                Log.e("jfdd",typettx);
                fundtransfer_ubal(typettx,amtt.getText().toString(),transferuserid);
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs the M Bal transfer as an AsyncTask: doInBackground posts the form on a worker thread,
     * and onPostExecute handles the reply on the main thread. A new task is made per call because
     * an AsyncTask instance can execute only once.
     */
    public void fundtransfer(final String type,final String amount,final String transferuserid) {
        class FundTransfer extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("confff",s);

                try {
                    // A non-JSON body, a missing key, an empty data array or a missing Message all
                    // throw JSONException. The catch then toasts the exception's message and skips
                    // the callback.
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    // For example, a RESPONSESTATUS of 1 shows the fixed success text, while 0
                    // shows the server's own message field.
                    if(resstatus.trim().equals("1")){
                        String userdata = obj.get("data").toString();
                        JSONArray arr = new JSONArray(userdata);
                        JSONObject json = (JSONObject) arr.get(0);
                        String message = json.getString("Message");

                        Toast.makeText(mContext, "Fund Transfer Successfully !!!", Toast.LENGTH_LONG).show();
                    }else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(mContext, ressmsg, Toast.LENGTH_LONG).show();
                    }

                    // Reached after both success and failure replies, so the host refreshes either
                    // way.
                    mListener.onMethodCallback();
                } catch (JSONException e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();

                // The signed-in user's stored details supply the identity, session and password
                // sent with the request.
                User uu = SharedPrefManager.getUser();

                Log.e("username",uu.getUmobile());
                Log.e("RoleId",uu.getRoleid());
                Log.e("typeee",type);

                HashMap<String, String> params = new HashMap<>();
                // The userid field is the Urls prefix followed directly by the stored IMEI, then
                // the user id and the session id, each preceded by a non-breaking space (U+00A0).
                params.put("userid", Urls.useridvalue+SharedPrefManager.getImei()+"\u00A0"+uu.getUserid()+"\u00A0"+uu.getSessionid());
                params.put("password", uu.getUpass());
                params.put("Type", type);
                params.put("Amount", amount);
                params.put("TransferUserId", transferuserid);


                // Blocks this worker thread until the POST returns; the returned string becomes
                // the argument of onPostExecute.
                return requestHandler.sendPostRequest("https://service.example/Webservices/SecureService.asmx/FundTransfer", params);
            }
        }
        FundTransfer ul = new FundTransfer();
        ul.execute();
    }

    /**
     * Request building and reply handling are identical to fundtransfer; only the service method
     * and the success text differ.
     */
    public void fundtransfer_ubal(final String type,final String amount,final String transferuserid) {
        class UtilityFundTransfer extends AsyncTask<Void, Void, String> {

            ProgressBar progressBar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("confff",s);

                try {
                    JSONObject obj = new JSONObject(s);
                    String resstatus = obj.get("RESPONSESTATUS").toString();
                    if(resstatus.trim().equals("1")){
                        String userdata = obj.get("data").toString();
                        JSONArray arr = new JSONArray(userdata);
                        JSONObject json = (JSONObject) arr.get(0);
                        String message = json.getString("Message");

                        Toast.makeText(mContext, "Fund Transferred Successfully !!!", Toast.LENGTH_LONG).show();
                    }else {
                        String ressmsg = obj.get("message").toString();
                        Toast.makeText(mContext, ressmsg, Toast.LENGTH_LONG).show();
                    }

                    mListener.onMethodCallback();
                } catch (JSONException e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();

                User uu = SharedPrefManager.getUser();

                Log.e("username",uu.getUmobile());
                Log.e("RoleId",uu.getRoleid());
                Log.e("typeee",type);

                HashMap<String, String> params = new HashMap<>();
                // Built the same way as in fundtransfer: prefix plus IMEI, then user id and
                // session id, each after a non-breaking space.
                params.put("userid", Urls.useridvalue+SharedPrefManager.getImei()+"\u00A0"+uu.getUserid()+"\u00A0"+uu.getSessionid());
                params.put("password", uu.getUpass());
                params.put("Type", type);
                params.put("Amount", amount);
                params.put("TransferUserId", transferuserid);


                return requestHandler.sendPostRequest("https://service.example/Webservices/SecureService.asmx/UtilityFundTransfer", params);
            }
        }
        UtilityFundTransfer ul = new UtilityFundTransfer();
        ul.execute();
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true only for the two known item ids, after a toast. Any other id falls
            // through to false, which leaves the item unconsumed.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    Toast.makeText(mContext, "Add to favourite", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_play_next:
                    Toast.makeText(mContext, "Play next", Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            return false;
        }
    }
}

/*
 * Binds a list of passbook entries to card_passbook rows in a RecyclerView and lets the user raise
 * a dispute on an entry. onBindViewHolder fills each row with the balance, a green credit or red
 * debit amount, a coloured status badge and an operator logo, and shows a dispute button only for
 * successful entries whose getIs_dsuted() is "0". The button opens disputeremarkdialog, which
 * collects a remark and passes it with the entry's reference id to adddispute. adddispute posts it
 * on a background thread and, on success, tells Main2Activity when that is the context.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.Main2Activity;
import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.models.Passbook;
import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.Urls;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Passbookadapter extends RecyclerView.Adapter<Passbookadapter.MyViewHolder> {

    /**
     * Used for resources, colours, toasts and the dialog, and checked in adddispute to decide
     * whether the screen is told the dispute succeeded.
     */
    private Context mContext;
    /**
     * Stored as passed, not copied, so getItemCount and onBindViewHolder read the caller's current
     * list.
     */
    private List<Passbook> passbookList;


    public class MyViewHolder extends RecyclerView.ViewHolder  {

        /**
         * Looked up once per inflated card in the constructor and reused each time RecyclerView
         * rebinds the holder to another position.
         */
        public TextView balance, transcid, datee, amt, remark, transtype,txt_liveid;
        public TextView status;
        public Button btn_dispute;

        public ImageView cmpny_logo;

        public MyViewHolder(View view) {
            super(view);



            balance = view.findViewById(R.id.txt_balance);
            transcid = view.findViewById(R.id.txt_transtide);
            datee = view.findViewById(R.id.txt_date);
            amt = view.findViewById(R.id.txt_amt);
            remark = view.findViewById(R.id.txt_remark1);
            transtype = view.findViewById(R.id.txt_transctiontrype);
            status = view.findViewById(R.id.txt_state);

            cmpny_logo = view.findViewById(R.id.cmpny_logo);
            btn_dispute = view.findViewById(R.id.btn_dispute);
            txt_liveid = view.findViewById(R.id.txt_liveid);
        }
    }


    public Passbookadapter(Context mContext, List<Passbook> passbookList) {
        this.mContext = mContext;
        this.passbookList = passbookList;
    }

    @Override
    public Passbookadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_passbook, parent, false);

        return new Passbookadapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Passbookadapter.MyViewHolder holder, int position) {

        // The currency symbol comes from string resources and prefixes the balance and the Cr/Dr
        // amount.
        String rupee = mContext.getResources().getString(R.string.Rs);
        final Passbook passbook = passbookList.get(position);


        holder.balance.setText("Balance : " +rupee+ passbook.getBalance());
        // Concatenating with "" turns the value into text; a null id is shown as the word "null".
        holder.transcid.setText("" + passbook.getTransactionid());
        holder.datee.setText("" + passbook.getDatetime());

        holder.txt_liveid.setText("Live Id : "+passbook.getLiveid());

        // Both checks trim first, and status also ignores case, so "0 " with " SUCCESS" shows the
        // button. Both branches set visibility because holders are reused: a row that once showed
        // the button would keep it if only the visible case were set.
        if(passbook.getIs_dsuted().trim().equals("0") && passbook.getStatus().trim().toLowerCase().equals("success"))
        {
            holder.btn_dispute.setVisibility(View.VISIBLE);
        }

        else{
            holder.btn_dispute.setVisibility(View.GONE);
        }

        // Captured as final so the anonymous listener can use it. The listener is replaced on
        // every bind, so a reused holder always disputes the entry now shown.
        final String refid =passbook.getReferenceid();
        holder.btn_dispute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty strings go to the hidden mobile and tag fields; only refid matters for the
                // request.
                disputeremarkdialog(refid,"", "");
            }
        });
        // Only a credit above zero counts as credit. An entry with credit 0 takes the else branch
        // and shows the debit amount in red, whatever that amount is.
        if(passbook.getCramount() > 0.0){

            int color = ContextCompat.getColor(mContext, R.color.green);

            holder.amt.setText("Cr : " +rupee+ passbook.getCramount());
            holder.amt.setTextColor(color);
        }
        else {
            int color = ContextCompat.getColor(mContext, R.color.red);


            holder.amt.setText("Dr : " +rupee+ passbook.getdramount());
            holder.amt.setTextColor(color);
        }



        holder.remark.setText("" + passbook.getRemark());
        holder.transtype.setText("" + passbook.getTransactiontype());

        // Status is matched after trimming and lowercasing, but the badge shows the value as
        // received. So " Success " matches and is shown with its spaces. Success, failed and
        // dispute have their own badge colour; any other status (e.g. pending) gets the pending one.
        if( passbook.getStatus().trim().toLowerCase().equals("success"))
        {


            int color = ContextCompat.getColor(mContext, R.color.green);

            int tcolor = ContextCompat.getColor(mContext, R.color.white);
            holder.status.setBackgroundColor(color);
            holder.status.setTextColor(tcolor);
            holder.status.setText(passbook.getStatus());

        }

        else if( passbook.getStatus().trim().toLowerCase().equals("failed"))

        {
            int color = ContextCompat.getColor(mContext, R.color.red);

            int tcolor = ContextCompat.getColor(mContext, R.color.white);
            holder.status.setBackgroundColor(color);
            holder.status.setTextColor(tcolor);
            holder.status.setText(passbook.getStatus());

        }

        else if( passbook.getStatus().trim().toLowerCase().equals("dispute"))

        {
            int color = ContextCompat.getColor(mContext, R.color.purple);

            int tcolor = ContextCompat.getColor(mContext, R.color.white);
            holder.status.setBackgroundColor(color);
            holder.status.setTextColor(tcolor);
            holder.status.setText(passbook.getStatus());

        }
        else
        {
            int color = ContextCompat.getColor(mContext, R.color.color_pending);

            int tcolor = ContextCompat.getColor(mContext, R.color.white);
            holder.status.setBackgroundColor(color);
            holder.status.setTextColor(tcolor);
            holder.status.setText(passbook.getStatus());

        }


        // Each name must match the whole operator string, ignoring case. So "airtel digital tv"
        // does not pick the "airtel" logo, and at most one branch applies. Any other operator
        // shows no logo.
        final String operator = passbook.getOperator();
        // Cleared first because the holder may still show the previous row's logo. An operator
        // that matches no name then ends with no image.
        holder.cmpny_logo.setImageDrawable(null);
        if (operator.equalsIgnoreCase("idea")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.idea));
        }
        if (operator.equalsIgnoreCase("airtel")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.airtel));
        }

        if (operator.equalsIgnoreCase("vodafone")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.vodafone));
        }

        if (operator.equalsIgnoreCase("jio")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.jio));
        }

        if (operator.equalsIgnoreCase("rcom")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rcom));
        }
        if (operator.equalsIgnoreCase("bsnl")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bsnl));
        }
        if (operator.equalsIgnoreCase("airtel digital tv")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.airteldigital));
        }
        if (operator.equalsIgnoreCase("dish tv")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dishtv));
        }
        if (operator.equalsIgnoreCase("reliance digital tv")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.reliancedigital));
        }
        if (operator.equalsIgnoreCase("sun direct")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sundirect));
        }
        if (operator.equalsIgnoreCase("tata sky")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tatasky));
        }
        if (operator.equalsIgnoreCase("videocon d2h")) {
            holder.cmpny_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videcond2h));
        }
    }

    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Handles two menu item ids by showing a short toast and returning true to mark the click
         * consumed. Any other id returns false.
         */
        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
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

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return passbookList.size();
    }


    /**
     * Sends one dispute request off the main thread. doInBackground builds and posts the form, and
     * onPostExecute parses the reply on the main thread.
     */
    private void adddispute(final String refrenc_id, final String remark) {

        class AddDispute extends AsyncTask<Void, Void, String>
        {
            ProgressBar progressBar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("msggg2",s);
                try {

                    // On RESPONSESTATUS "1", the screen is told the dispute is done, but only when
                    // the context is Main2Activity. Any other status shows the server's "message"
                    // as a toast. A reply that is not valid JSON, or a failure without "message",
                    // shows the parser's message as a toast.
                    JSONObject obj = new JSONObject(s);
                    String resstatus =obj.get("RESPONSESTATUS").toString();

                    if(resstatus.trim().equals("1"))
                    {
                        if(mContext instanceof Main2Activity)
                        {
                            ((Main2Activity)mContext).onCompletedispute(1);

                        }
                    }
                    else
                    {
                        String ressmsg =obj.get("message").toString();
                        Toast.makeText(mContext, ressmsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Form fields are credentials from SharedPrefManager plus the entry's reference id
                // and the remark as typed in the dialog.
                RequestHandler requestHandler = new RequestHandler();
                User uu = SharedPrefManager.getUser();

                HashMap<String, String> params = new HashMap<>();
                // Urls.useridvalue and the IMEI are joined with no separator. The user id and
                // session id each follow a no-break space (U+00A0), not an ordinary space.
                params.put("UserId", Urls.useridvalue + SharedPrefManager.getImei() + "\u00A0" + uu.getUserid() + "\u00A0" + uu.getSessionid());

                params.put("UPassword", uu.getUpass());
                params.put("ReferenceId", refrenc_id);
                params.put("Remark", remark);

                // Whatever sendPostRequest returns becomes s in onPostExecute, where it is logged
                // and parsed as JSON.
                return requestHandler.sendPostRequest("https://api.example/Webservices/SecureService.asmx/DisputeRequestAdd", params);

            }
        }
        // A new task is made on every call because an AsyncTask instance can run only once.
        AddDispute ul = new AddDispute();
        ul.execute();


    }
    /**
     * Opens the remark dialog for a dispute. refid is the reference id, kept in a hidden text
     * view. mob1 and tag1 go to hidden fields only.
     */
    public void disputeremarkdialog(final String refid, final String mob1, final String tag1) {

        // A new dialog is built on each tap, so no state carries over between disputes.
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_disputeremark);
        dialog.setTitle("Dispute Remark");


        TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        // The reference id is stored but hidden; the click handler uses the captured refid, not
        // this view's text.
        name.setText(refid);
        name.setVisibility(View.GONE);

        name.setTag(tag1);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("Dispute Remark");

        TextView mob = (TextView) dialog.findViewById(R.id.txt_mob);
        mob.setVisibility(View.GONE);
        mob.setText(mob1);
        dialog.show();


        Button okbutton = (Button) dialog.findViewById(R.id.btn_proceed);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The remark field in this dialog layout has the id txt_amt.
                EditText txt_remark = (EditText) dialog.findViewById(R.id.txt_amt);

                // A blank or whitespace-only remark keeps the dialog open with an error. Otherwise
                // the untrimmed text is sent.
                if (txt_remark.getText().toString().trim().equalsIgnoreCase("")) {
                    txt_remark.setError("Enter Remark !!");
                    txt_remark.requestFocus();
                } else {

                    adddispute(refid, txt_remark.getText().toString());

                    // The dialog closes right after the request starts, so the result appears
                    // later as a toast or as the callback to Main2Activity.
                    dialog.dismiss();

                }

            }
        });

    }



}

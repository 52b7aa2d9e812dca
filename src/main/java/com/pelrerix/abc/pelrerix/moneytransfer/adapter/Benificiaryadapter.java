/*
 * Shows a list of Benificary records as card_benificiary rows in a RecyclerView and turns the send
 * and delete icons on each row into calls on MsendmoneyActivity. The constructor keeps the
 * caller's list and context as given. getItemCount and onBindViewHolder read that list directly,
 * so it must not be null, and changes to it show only after the caller notifies the adapter. Click
 * handlers cast the context to MsendmoneyActivity, so the adapter must be built with that activity
 * or a click throws ClassCastException. show_send_pop builds a separate two-button dialog, and
 * MyMenuItemClickListener answers popup menu picks with toasts.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.moneytransfer.MsendmoneyActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Benificary;

import java.util.List;

/**
 * Adapter for displaying the beneficiaries in a RecyclerView
 */
public class Benificiaryadapter extends RecyclerView.Adapter<Benificiaryadapter.MyViewHolder> {




    private List<Benificary> benificiaryList;



    private Context mContext;

    /**
     * Initialize the dataset of the Adapter.
     *
     *
     */
    public Benificiaryadapter(Context pcontext, List<Benificary> pdata) {
        mContext = pcontext;
        benificiaryList = pdata;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when a row is inflated, so binding a recycled row repeats no findViewById
         * calls.
         */
        public TextView txt_id,txt_name,txt_accno,txt_bank,txt_ifsc;

        ImageView msend,mdelete;

        public MyViewHolder(View view) {
            super(view);

            txt_id = (TextView) view.findViewById(R.id.txt_id);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_accno = (TextView) view.findViewById(R.id.txt_accno);
            txt_bank = (TextView) view.findViewById(R.id.txt_bank);
            txt_ifsc = (TextView) view.findViewById(R.id.txt_ifsc);

            msend=(ImageView)view.findViewById(R.id.msend);
            mdelete=(ImageView)view.findViewById(R.id.mdelete);



        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate item layout and create ViewHolder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_benificiary, parent, false);
        return new MyViewHolder(itemView);



    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Get element at this position and replace the contents of the view
        // with that element
        final Benificary benificiary = benificiaryList.get(position);
        // Prefixing an empty string turns any getter result into text, so a null field shows as
        // the word null instead of throwing.
        holder.txt_id.setText(""+benificiary.getid());
        holder.txt_name.setText(""+benificiary.getname());
        holder.txt_accno.setText(""+benificiary.getaccno());
        holder.txt_bank.setText(""+benificiary.getbank());
        holder.txt_ifsc.setText(""+benificiary.getifsc());



        // Listeners are replaced on every bind so a recycled holder never acts on the beneficiary
        // it showed before; the final local pins this row's record.
        holder.msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MsendmoneyActivity)mContext).show_send_pop(benificiary.getid(),benificiary.getname(),benificiary.getbank(),benificiary.getaccno());
            }
        });

        // Delete receives the id turned into a string by the same concatenation, while send
        // receives getid() unchanged.
        holder.mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MsendmoneyActivity)mContext).delete_benificiary(""+benificiary.getid(),benificiary.getname(),benificiary.getbank(),benificiary.getaccno());
            }
        });




    }





    @Override
    public int getItemCount() {
        return benificiaryList.size();
    }



    /**
     * Fills the name and bank lines of a custom_dialog_recharge dialog with fixed prefixes, for
     * example Name : followed by the given name, then shows it.
     */
    public void show_send_pop(String Name, String type, String circle) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_dialog_recharge);
        dialog.setTitle("Custom Dialog");

        // set the custom dialog components
        TextView text = (TextView) dialog.findViewById(R.id.txt_number);
        text.setText("Name : " + Name);

        TextView Operator = (TextView) dialog.findViewById(R.id.txt_Operator);
        Operator.setText("Bank Name : " + type);



        dialog.show();


        // Both buttons only dismiss the dialog; nothing is reported back to the caller.
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Button dialog_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        // if button is clicked, close the custom dialog
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Click listener for popup menu items
     */

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true only for the two known item ids, telling the menu the pick was handled;
            // any other id falls through the empty default to false.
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

/*
 * Shows money transfer transactions as card_dmr rows, formatting the amounts with the R.string.Rs
 * text and colouring each status by its value. Each bind reads one Dmrtransac from the list held
 * by reference and writes its fields into the row's text views. It then wires the two icons to
 * DmrReportActivity methods with the row's id, transaction id, status and final amount.
 * show_send_pop and MyMenuItemClickListener work apart from the rows: one opens a two-button
 * dialog, the other answers menu picks with toasts.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.pelrerix.abc.pelrerix.moneytransfer.DmrReportActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Dmrtransac;

import java.util.List;

/**
 * Adapter for displaying the money transfer transactions in a RecyclerView
 */
public class Dmrreportadapter extends RecyclerView.Adapter<Dmrreportadapter.MyViewHolder> {




    /**
     * Held as passed in, not copied; it must not be null because getItemCount reads its size.
     */
    private List<Dmrtransac> transacList;



    /**
     * Click handlers cast this context to DmrReportActivity, so the adapter must be built with
     * that activity.
     */
    private Context mContext;

    /**
     * Initialize the dataset of the Adapter.
     *
     *
     */
    public Dmrreportadapter(Context pcontext, List<Dmrtransac> pdata) {
        mContext = pcontext;
        transacList = pdata;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view names do not match what they show: txt_name carries the transaction id,
         * txt_accno the final amount and txt_ifsc the date.
         */
        public TextView txt_id,txt_name,txt_accno,txt_status,txt_ifsc ,txt_amt, txt_transac_chrge;

        /** txt_status's colours as inflated, restored before each row is coloured. */
        ColorStateList status_colors;

        /**
         * Despite their names, these icons open DmrReportActivity's show_send_pop and
         * delete_benificiary for the transaction on this row.
         */
        ImageView msend,mdelete;

        public MyViewHolder(View view) {
            super(view);

            txt_id = (TextView) view.findViewById(R.id.txt_id);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_accno = (TextView) view.findViewById(R.id.txt_accno);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            status_colors = txt_status.getTextColors();
            txt_ifsc = (TextView) view.findViewById(R.id.txt_ifsc);
            txt_amt = (TextView) view.findViewById(R.id.txt_amt);
            txt_transac_chrge = (TextView) view.findViewById(R.id.txt_transac_chrge);

            msend=(ImageView)view.findViewById(R.id.msend);
            mdelete=(ImageView)view.findViewById(R.id.mdelete);



        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate item layout and create ViewHolder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_dmr, parent, false);
        return new MyViewHolder(itemView);



    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Get element at this position and replace the contents of the view
        // with that element
        final Dmrtransac transac = transacList.get(position);
        // Every line is built by string concatenation, so a null getter value shows as null; an
        // amount of 100 gives Amount : followed by the R.string.Rs text and then 100.
        holder.txt_id.setText(""+transac.getid());
        holder.txt_name.setText("Transaction Id : "+transac.gettransactionid());
        holder.txt_amt.setText("Amount : "+mContext.getResources().getString(R.string.Rs)+transac.getAmt());
        holder.txt_transac_chrge.setText("Transaction Charge : "+mContext.getResources().getString(R.string.Rs)+transac.getTransac_chrg());
        holder.txt_accno.setText("Final Amount : "+mContext.getResources().getString(R.string.Rs)+transac.getfinalamount());
        holder.txt_status.setText(""+transac.getstatus());
        holder.txt_ifsc.setText("Date : "+transac.getdate());


        // Status is trimmed and compared ignoring case, so " Success " matches; getstatus must not
        // be null here.
        holder.txt_status.setTextColor(holder.status_colors);
        // The three checks are separate ifs, but a trimmed status can equal at most one of the
        // words, so at most one colour is applied; " Pending " trims to Pending and takes the
        // pending colour.
        if(transac.getstatus().trim().equalsIgnoreCase("success"))
        {
            holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.color_success));
        }

        if(transac.getstatus().trim().equalsIgnoreCase("pending"))
        {
            holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.color_pending));
        }


        // A status other than success, pending or failed keeps the colour as inflated, not the
        // colour of the row this holder showed before.
        if(transac.getstatus().trim().equalsIgnoreCase("failed"))
        {
            holder.txt_status.setTextColor(mContext.getResources().getColor(R.color.color_failed));
        }


        // Listeners are reassigned on every bind and capture the final transac, so a recycled
        // holder acts on the transaction it now shows.
        holder.msend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DmrReportActivity)mContext).show_send_pop(transac.getid(),transac.gettransactionid(),transac.getstatus(),transac.getfinalamount());
            }
        });

        // The id goes to delete_benificiary as a string but to show_send_pop unchanged.
        holder.mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                ((DmrReportActivity)mContext).delete_benificiary(""+transac.getid(),transac.gettransactionid(),transac.getstatus(),transac.getfinalamount());
            }
        });




    }





    @Override
    public int getItemCount() {
        // Count comes straight from the held list, so rows added to it appear only after the
        // caller notifies the adapter.
        return transacList.size();
    }



    /**
     * Builds a custom_dialog_recharge dialog whose text lines read Name : and Bank Name : followed
     * by the first two arguments.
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


        // Both buttons only dismiss the dialog; no result reaches the caller.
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
            // Returns true only for action_add_favourite and action_play_next after showing a
            // toast; any other id reaches the empty default and returns false so the menu treats
            // it as unhandled.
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

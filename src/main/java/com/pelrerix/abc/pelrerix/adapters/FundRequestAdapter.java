/*
 * Binds FundRequest records into cards that show the deposit details and a status label coloured
 * by outcome. Most fields come from the request. The mobile number, however, comes from the
 * signed-in user in SharedPrefManager, so every row shows the same mobile.
 */
package com.pelrerix.abc.pelrerix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.models.FundRequest;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.List;

public class FundRequestAdapter extends RecyclerView.Adapter<FundRequestAdapter.MyViewHolder> {

    /**
     * Supplies resources and colours during binding and owns the menu toasts.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy; the host must notify the adapter after changing it.
     */
    private List<FundRequest> fundRequestList;

    /**
     * Looks up the card's views once per inflated item, so binding only sets text and colours.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView usermobile,status,depositaccount,remark,paymentmode,chequeno,mobileinbank,transactionid,amount,datee;
        public MyViewHolder(View view) {
            super(view);

            usermobile = (TextView) view.findViewById(R.id.txt_usermobile);
            status = (TextView) view.findViewById(R.id.txt_state);
            depositaccount = (TextView) view.findViewById(R.id.txt_depositaccount);
            remark = (TextView) view.findViewById(R.id.txt_remark1);
            paymentmode = (TextView) view.findViewById(R.id.txt_paymentmode);
            chequeno = (TextView) view.findViewById(R.id.txt_chequeno);
            mobileinbank = (TextView) view.findViewById(R.id.txt_mobileinbank);
            transactionid = (TextView) view.findViewById(R.id.txt_transtide);
            amount = (TextView) view.findViewById(R.id.txt_amt);
            datee = (TextView) view.findViewById(R.id.txt_date);
        }
    }


    public FundRequestAdapter(Context mContext, List<FundRequest> fundRequestList) {
        this.mContext = mContext;
        this.fundRequestList = fundRequestList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_fundrequest, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The currency symbol resource is placed before the amount; for an amount of 500 the label
        // reads "Balance : " + symbol + "500".
        final String rup = mContext.getResources().getString(R.string.Rs);
        final FundRequest fundRequest = fundRequestList.get(position);

        // Fetched on every bind, so each card shows the user's currently stored mobile, not one
        // tied to the request.
        User uu = SharedPrefManager.getUser();
        holder.usermobile.setText(uu.getUmobile());

        holder.amount.setText("Balance : "+ rup+fundRequest.getAmount());
        holder.depositaccount.setText("Deposit Account : "+fundRequest.getDepositaccount());
        // Concatenating with "" turns a null remark, status or date into the text "null" instead
        // of throwing.
        holder.remark.setText(""+fundRequest.getRemark());
        holder.paymentmode.setText("Mode : "+fundRequest.getPaymentmode());
        holder.chequeno.setText("Cheque no : "+fundRequest.getChequeno());
        holder.mobileinbank.setText("Mobile (In Bank) : "+fundRequest.getMobileinbank());
        holder.transactionid.setText("Transaction ID : "+fundRequest.getTransactionId());
        holder.status.setText(""+fundRequest.getStatus());
        holder.datee.setText(""+fundRequest.getMentiondate());
        // The comparison ignores case and surrounding spaces: " SUCCESS " goes green, "Failed"
        // goes red, and anything else, such as "Pending", gets the pending colour. Every branch
        // sets both colours, so a recycled card never keeps the previous row's look.
        if(fundRequest.getStatus().trim().toLowerCase().equals("success")){
            int bgColor = ContextCompat.getColor(mContext, R.color.green) ;
            int textColor = ContextCompat.getColor(mContext, R.color.white) ;
            holder.status.setBackgroundColor(bgColor);
            holder.status.setTextColor(textColor);
        }
        else if(fundRequest.getStatus().trim().toLowerCase().equals("failed")){
            int bgColor = ContextCompat.getColor(mContext, R.color.red) ;
            int textColor = ContextCompat.getColor(mContext, R.color.white) ;
            holder.status.setBackgroundColor(bgColor);
            holder.status.setTextColor(textColor);
        }
        else{
            int bgColor = ContextCompat.getColor(mContext, R.color.color_pending) ;
            int textColor = ContextCompat.getColor(mContext, R.color.white) ;
            holder.status.setBackgroundColor(bgColor);
            holder.status.setTextColor(textColor);
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it stays in step with the list as long as the
        // host notifies changes.
        return fundRequestList.size();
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
            // through to false, leaving the item unconsumed.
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

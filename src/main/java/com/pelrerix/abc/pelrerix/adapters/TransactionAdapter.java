/*
 * Binds a list of transactions to card_transaction rows in a RecyclerView. Each row shows the
 * signed-in user's name and mobile from SharedPrefManager, the transaction id, date, remark and
 * type, and the amount as a green credit or red debit. The context and list passed to the
 * constructor are kept as given and read on each bind.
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
import com.pelrerix.abc.pelrerix.models.Transaction;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.User;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the adapter always reads the caller's current list.
     */
    private List<Transaction> transactionList;


    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView txt_usermob,txt_username ,transcid, datee, amt, remark, transtype;
        public TextView status;


        public MyViewHolder(View view) {
            super(view);



            txt_usermob = view.findViewById(R.id.txt_usermobile);
            txt_username = view.findViewById(R.id.txt_name);
            transcid = view.findViewById(R.id.txt_transtide);
            datee = view.findViewById(R.id.txt_date);
            amt = view.findViewById(R.id.txt_amt);
            remark = view.findViewById(R.id.txt_remark1);
            transtype = view.findViewById(R.id.txt_transctiontrype);
            status = view.findViewById(R.id.txt_state);
        }
    }


    public TransactionAdapter(Context mContext, List<Transaction> transactionList) {
        this.mContext = mContext;
        this.transactionList = transactionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transaction, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String rupee = mContext.getResources().getString(R.string.Rs);
        final Transaction transaction = transactionList.get(position);
        // Read on every bind, and the same for each row: every card shows the current user's name
        // and mobile, not data from the transaction.
        User uu = SharedPrefManager.getUser();

        holder.txt_username.setText(uu.getUname());
        holder.txt_usermob.setText(uu.getUmobile());
        // Prefixing "" turns the value into text; a null shows as "null".
        holder.transcid.setText("" +transaction.getTransactionid());
        holder.datee.setText("" +transaction.getDatetime());

        // Only a credit above zero gives a green Cr line. A credit of 0 takes the else branch and
        // shows the debit amount in red.
        if(transaction.getCramount() > 0.0){

            int color = ContextCompat.getColor(mContext, R.color.green);

            holder.amt.setText("Cr : " +rupee + transaction.getCramount());
            holder.amt.setTextColor(color);
        }
        else {
            int color = ContextCompat.getColor(mContext, R.color.red);


            holder.amt.setText("Dr : " +rupee + transaction.getdramount());
            holder.amt.setTextColor(color);
        }

        holder.remark.setText("" +transaction.getRemark());
        holder.transtype.setText("" +transaction.getTransactiontype());
        // The status view shows the transaction type too: a transaction row carries no status.
        holder.status.setText("" +transaction.getTransactiontype());

    }



    /**
     * Click listener for popup menu items
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        /**
         * Shows a short toast for the two known menu ids and returns true. Any other id returns
         * false, leaving the click unhandled.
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
        // Throws if the list given to the constructor was null.
        return transactionList.size();
    }

}

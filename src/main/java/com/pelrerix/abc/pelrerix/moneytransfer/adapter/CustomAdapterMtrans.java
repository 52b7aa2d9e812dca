/*
 * Serves bank rows to a list or dropdown and filters them by bank name. Both lists start as the
 * same object; a filter run builds a new list from banklist and publishResults points filteredlist
 * at it. getCount, getItem and getView all read filteredlist, so positions always refer to the
 * current filtered view.
 */
package com.pelrerix.abc.pelrerix.moneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelrerix.abc.pelrerix.R;
import com.pelrerix.abc.pelrerix.moneytransfer.models.Mtrans_bank;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank picker rows, shown as code[name]. The filter keeps the banks whose lower-cased name
 * contains the query; getItem reads the filtered list.
 */
public class CustomAdapterMtrans extends BaseAdapter implements Filterable {

    private Context mContext;
    private List<Mtrans_bank> banklist;
    /**
     * Starts as the same list as banklist and is replaced, not changed, by each filter result, so
     * banklist always stays the full set.
     */
    private List<Mtrans_bank> filteredlist;

    public CustomAdapterMtrans(Context pcontext, List<Mtrans_bank> pdata) {
        mContext = pcontext;
        banklist = pdata;
        filteredlist = pdata;
    }

    @Override
    public int getCount() {
        return filteredlist.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so one bank's id changes when a filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and only its text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.smiple_list_view, parent, false);
        }
        Mtrans_bank bb = filteredlist.get(position);
        ((TextView) convertView.findViewById(R.id.textView)).setText(bb.getbankCode() + "[" + bb.getbankName() + "]");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Mtrans_bank> found = new ArrayList<>();
                for (Mtrans_bank bb : banklist) {
                    // Only the bank name is lower-cased, so a query matches only in lower case:
                    // "sbi" finds "SBI Bank", while "SBI" finds nothing. An empty query keeps
                    // every bank.
                    if (bb.getbankName().toLowerCase().contains(constraint)) {
                        found.add(bb);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread and swaps the list the adapter reads; the next filter
                // still starts from banklist.
                filteredlist = (List<Mtrans_bank>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

/*
 * Adapts a list of operator-name strings to single-text rows in a RecyclerView. Each bound row
 * gets a click listener that passes its name to a
 * BottomSheetFragmentelectricity.OnCompleteListener, supplied directly or taken from the context.
 */
package com.pelrerix.abc.pelrerix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.BottomSheetFragmentelectricity;
import com.pelrerix.abc.pelrerix.R;

import java.util.List;

/**
 * Binds operator names. The list is kept by reference, so the sheet may fill it later. A tap hands
 * the name to the listener: by default the host activity, as the gas and electricity screens are.
 */
public class GasOperatorAdapter extends RecyclerView.Adapter<GasOperatorAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> operatorList;
    private BottomSheetFragmentelectricity.OnCompleteListener mListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;

        public MyViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.textView);
        }
    }

    public GasOperatorAdapter(Context mContext, List<String> operatorList) {
        // The context is cast to the listener at construction, so a context that does not
        // implement it throws ClassCastException here rather than on a tap.
        this(mContext, operatorList, (BottomSheetFragmentelectricity.OnCompleteListener) mContext);
    }

    public GasOperatorAdapter(Context mContext, List<String> operatorList, BottomSheetFragmentelectricity.OnCompleteListener mListener) {
        this.mContext = mContext;
        this.operatorList = operatorList;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.smiple_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The name is fixed when the row is bound, and a recycled holder gets a new click listener
        // on every bind, so a tap reports the row's current name.
        final String name = operatorList.get(position);
        holder.txt_name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onComplete(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so names added by the owner show up
        // after it calls notifyDataSetChanged.
        return operatorList.size();
    }
}

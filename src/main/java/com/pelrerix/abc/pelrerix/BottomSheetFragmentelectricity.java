/*
 * Shows a RecyclerView of operator names in a bottom sheet and passes the tapped name to the host
 * activity. onCreateView opens the mydbrn store, builds a GasOperatorAdapter over the shared
 * datalist, then fills that list through operators(). A tap reaches the adapter's listener, which
 * calls deliver(). Subclasses override only operators() and deliver(), so the same view setup
 * serves every operator table.
 */
package com.pelrerix.abc.pelrerix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelrerix.abc.pelrerix.adapters.GasOperatorAdapter;
import com.pelrerix.abc.pelrerix.others.mydbrn;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists electricity operator names read from the local mydbrn store. A tap hands
 * the name to the host activity. The prepaid, postpaid and DTH sheets only change the table and
 * the host's listener.
 */
public class BottomSheetFragmentelectricity extends BottomSheetDialogFragment {

    View vv;
    /**
     * Created in onCreateView before prepareoperatorData runs, so operators() in this class and in
     * the subclasses can read from it.
     */
    mydbrn db;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll and
     * never replaced.
     */
    private List<String> datalist = new ArrayList<>();
    private RecyclerView recyclerView;
    private GasOperatorAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vv=inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        db=new mydbrn(getActivity());

        recyclerView = (RecyclerView) vv.findViewById(R.id.recycler_view);
        // The anonymous listener calls deliver() rather than the host directly, so a subclass's
        // override decides which host interface receives the name.
        mAdapter = new GasOperatorAdapter(getActivity(), datalist, new OnCompleteListener() {
            @Override
            public void onComplete(String text) {
                deliver(text);
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // Runs after setAdapter, so the notifyDataSetChanged inside reaches the adapter that is
        // now attached.
        prepareoperatorData();
        return vv;
    }

    ArrayList<String> operators() {
        return db.showoperator_electricity();
    }

    /**
     * The host activity must implement this class's OnCompleteListener, or the cast throws
     * ClassCastException when a row is tapped.
     */
    void deliver(String text) {
        ((OnCompleteListener) getActivity()).onComplete(text);
    }

    private void prepareoperatorData() {
        ArrayList<String> arr=operators();
        // The list is cleared only when the store returned rows, so an empty result leaves
        // datalist as it was.
        if(arr.size()>0){
            datalist.clear();
        }
        datalist.addAll(arr);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Callback that carries the chosen operator name back to the host.
     */
    public interface OnCompleteListener {
        void onComplete(String text);
    }
}

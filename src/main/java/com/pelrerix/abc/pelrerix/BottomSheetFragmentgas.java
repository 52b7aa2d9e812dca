/*
 * Bottom-sheet dialog that lists gas operator names from the local mydbrn database in a vertical,
 * divided RecyclerView backed by GasOperatorAdapter. onCreateView inflates the sheet, builds the
 * list around the shared datalist, and then calls prepareoperatorData. That method copies the
 * query result into datalist and tells the adapter to redraw.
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

public class BottomSheetFragmentgas extends BottomSheetDialogFragment {

    View vv;
    private OnCompleteListener mListener;
    mydbrn db;
    private List<String> datalist = new ArrayList<>();
    private RecyclerView recyclerView;
    private GasOperatorAdapter mAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vv=inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        db=new mydbrn(getActivity());

        recyclerView = (RecyclerView) vv.findViewById(R.id.recycler_view);
        // The adapter is handed datalist itself. prepareoperatorData later fills that list in
        // place and relies on notifyDataSetChanged to refresh the rows.
        mAdapter = new GasOperatorAdapter(getActivity(), datalist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // Runs after setAdapter, so the change notification reaches an adapter that is already
        // attached.
        prepareoperatorData();
        return vv;
    }

    private void prepareoperatorData() {

        ArrayList<String> arr=db.showoperator_gas();
        // Old names are cleared only when the query returned at least one row. An empty result
        // leaves whatever datalist already held on screen.
        if(arr.size()>0){
            datalist.clear();
        }
        for(int i=0;i<arr.size();i++){
            datalist.add(arr.get(i));
        }
        mAdapter.notifyDataSetChanged();

    }
    /**
     * Callback contract for passing a chosen operator name back as plain text.
     */
    public interface OnCompleteListener {
        void onComplete(String text);
    }


}

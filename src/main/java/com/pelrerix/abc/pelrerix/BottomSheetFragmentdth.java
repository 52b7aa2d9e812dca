package com.pelrerix.abc.pelrerix;

import java.util.ArrayList;

/**
 * Bottom sheet that lists DTH operator names read from the local mydbrn store.
 */
public class BottomSheetFragmentdth extends BottomSheetFragmentelectricity {

    @Override
    ArrayList<String> operators() {
        return db.showoperator_dth();
    }

    @Override
    void deliver(String text) {
        ((OnCompleteListener) getActivity()).onComplete(text);
    }

    /**
     * Callback that carries the chosen operator name back to the host.
     */
    public interface OnCompleteListener {
        void onComplete(String text);
    }
}

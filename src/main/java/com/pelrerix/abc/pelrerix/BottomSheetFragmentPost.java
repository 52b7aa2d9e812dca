package com.pelrerix.abc.pelrerix;

import java.util.ArrayList;

/**
 * Bottom sheet that lists postpaid operator names read from the local mydbrn store.
 */
public class BottomSheetFragmentPost extends BottomSheetFragmentelectricity {

    @Override
    ArrayList<String> operators() {
        return db.showoperator_postpaid();
    }

    @Override
    void deliver(String text) {
        ((OnCompleteListener) getActivity()).onCompletepost(text);
    }

    /**
     * Callback that carries the chosen operator name back to the host.
     */
    public interface OnCompleteListener {
        void onCompletepost(String text);
    }
}

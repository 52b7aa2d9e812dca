package com.pelrerix.abc.pelrerix;

import java.util.ArrayList;

/**
 * Bottom sheet that lists prepaid operator names read from the local mydbrn store.
 */
public class BottomSheetFragment extends BottomSheetFragmentelectricity {

    @Override
    ArrayList<String> operators() {
        return db.showoperator();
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

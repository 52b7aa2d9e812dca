package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the recharge and bill screens: operator cache, bottom sheets, dialogs, server balance. */
abstract class ScreensBase extends AppTest {

    /** Lets SplashActivity cache the operator lists (as on a real start), then logs in. */
    static Main2Activity loginWithOperators() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
        return login();
    }

    /** The balance the server reports, as the Add Money screen shows it (GetUserBalance). */
    static String serverBalance(Main2Activity home) {
        open(home, "Add Money");
        View v = shown(home);
        waitFor(() -> text(v, R.id.txt_balance).endsWith("₹"));
        return text(v, R.id.txt_balance);
    }

    /** The rows of the operator bottom sheet that is showing. */
    static List<TextView> sheetRows(AppCompatActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetDialogFragment && f.isAdded()) {
                sheet = f;
            }
        }
        assertNotNull("no operator sheet shown", sheet);
        RecyclerView rv = (RecyclerView) sheet.getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add((TextView) rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static List<String> sheetNames(AppCompatActivity a) {
        List<String> names = new ArrayList<>();
        for (TextView row : sheetRows(a)) {
            names.add(row.getText().toString());
        }
        return names;
    }

    /** Taps the operator of that name in the sheet that is showing. */
    static void pick(AppCompatActivity a, String name) {
        for (TextView row : sheetRows(a)) {
            if (row.getText().toString().equals(name)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not in the sheet");
    }

    /** Presses OK on the recharge confirm dialog and returns the dialog. */
    static Dialog confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", d != null && d.isShowing());
        d.findViewById(R.id.dialogButtonOK).performClick();
        return d;
    }

    /** Waits for a popup list dialog (R-offers, DTH customer info) and returns its list. */
    static ListView popupList() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.List) != null;
        });
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.List);
    }

    /** Runs the action and returns the text of the next toast (e.g. the reply to a payment). */
    static String nextToast(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }
}

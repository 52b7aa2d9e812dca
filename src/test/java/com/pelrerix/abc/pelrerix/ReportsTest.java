/*
 * Checks the transaction and recharge reports after a single recharge of 10. Each report lists
 * that recharge as one row until a search over an old date range leaves none. The recharge report
 * can also mark the row as disputed. Rows are awaited by letting frames run until both the adapter
 * count and the laid-out child count reach the expected number. Another test points the service at
 * an address that cannot answer and leaves each report before its reply. One more binds a single
 * view holder to two rows and checks that the second row keeps nothing from the first.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.adapters.Passbookadapter;
import com.pelrerix.abc.pelrerix.models.Passbook;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Transaction and recharge reports after a recharge made on the mobile recharge screen. */
public class ReportsTest extends ScreensBase {

    /** Caches the operators through the splash, logs in and recharges 9876501234 (AIRTEL) with 10. */
    static Main2Activity loginAndRecharge() {
        Main2Activity home = loginWithOperators();
        open(home, "Mobile Recharge");
        MobrechargeActivity rech = next(home, MobrechargeActivity.class);
        rech.findViewById(R.id.radio_prepaid).performClick();
        View screen = rech.getWindow().getDecorView();
        type(screen, R.id.txt_num, "9876501234");
        waitFor(() -> text(screen, R.id.txt_operator).equals("AIRTEL"));
        type(screen, R.id.txt_amt, "10");
        rech.findViewById(R.id.btn_proceed).performClick();
        // The latest dialog is the confirm dialog opened by proceed, and its OK sends the
        // recharge.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        waitForToast("Successfull");
        return home;
    }

    static View report(Main2Activity home, String entry) {
        open(home, entry);
        return shown(home);
    }

    /** The screen's recycler_view once it shows {@code n} rows (frames run, nothing laid out by hand). */
    static RecyclerView rows(View screen, int n) {
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        waitFor(() -> {
            // Each poll advances the main looper by 20 ms so layout frames run; the adapter count
            // alone could match before any child view exists.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
        });
        return rv;
    }

    /** Picks a date in the field's DatePickerDialog and presses OK. */
    static void pickDate(View report, int field, int year, int month, int day) {
        report.findViewById(field).performClick();
        // Clicking the field shows a DatePickerDialog, which is picked up as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so a month argument of 1 appears as 2 in the field,
        // as the to-date check in searchOldRange shows.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches 1-2-2020 .. 28-2-2020, a range without today's recharge. */
    static void searchOldRange(View report) {
        pickDate(report, R.id.txt_from_date, 2020, 1, 1);
        // Both ends fall before the recharge made in the test, so the search must come back with
        // no rows.
        pickDate(report, R.id.txt_to_date, 2020, 1, 28);
        assertEquals("28-2-2020", text(report, R.id.txt_to_date));
        report.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void transactionReportListsRechargeUntilDateRangeExcludesIt() {
        Main2Activity home = loginAndRecharge();
        View report = report(home, "Transaction Report");
        View row = rows(report, 1).getChildAt(0);
        // The debit of 10 is shown as a float, which gives the trailing .0.
        assertEquals("Dr : ₹10.0", text(row, R.id.txt_amt));
        assertEquals("Recharge of 10 on 9876501234", text(row, R.id.txt_remark1));
        // 5000 less the 10 recharge leaves 4990.
        waitFor(() -> text(report, R.id.txt_balancemain).equals("Account Balance : 4990.00"));

        searchOldRange(report);
        rows(report, 0);
    }

    @Test
    public void rechargeReportDisputeMarksRowAndDateRangeExcludesIt() {
        Main2Activity home = loginAndRecharge();
        View report = report(home, "Recharge Report");
        View row = rows(report, 1).getChildAt(0);
        assertEquals("Success", text(row, R.id.txt_state));

        row.findViewById(R.id.btn_dispute).performClick();
        Dialog dispute = ShadowDialog.getLatestDialog();
        // Proceeding without a remark is refused with an error on the remark field, and the same
        // dialog then takes the remark.
        dispute.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Enter Remark !!", ((EditText) dispute.findViewById(R.id.txt_amt)).getError().toString());
        type(dispute.getWindow().getDecorView(), R.id.txt_amt, "Not credited");
        dispute.findViewById(R.id.btn_proceed).performClick();

        // The row is looked up again on each poll rather than kept from before the dispute.
        waitFor(() -> text(rows(report, 1).getChildAt(0), R.id.txt_state).equals("Dispute"));
        // A disputed row no longer offers its dispute button.
        assertEquals(View.GONE, rows(report, 1).getChildAt(0).findViewById(R.id.btn_dispute).getVisibility());

        searchOldRange(report);
        rows(report, 0);
    }

    @Test
    public void reportsShownAgainAndLeftBeforeAFailedReplyDoNotCrash() {
        Main2Activity home = login();
        // The pelrerix.service property is set to a local address that cannot answer, so each
        // report request ends in the failed reply the test name speaks of.
        System.setProperty("pelrerix.service", "http://127.0.0.1:1");
        for (String entry : new String[]{"Transaction Report", "Recharge Report"}) {
            // A new latch for each entry holds its reply until the report has been shown again and
            // then left for another entry. settle then delivers the failure to a screen that is no
            // longer shown.
            CountDownLatch replies = holdRequests();
            report(home, entry);
            showAgain(home);
            open(home, "Change Password");
            replies.countDown();
            settle();
        }
    }

    @Test
    public void recycledRechargeRowShowsItsOwnStatusAndLogo() {
        Main2Activity home = login();
        Passbookadapter adapter = new Passbookadapter(home, java.util.Arrays.asList(
                new Passbook(1, 1, 0, 10, "prepaid", "", "R1", "", "Success", 0, "AIRTEL", "", "0"),
                new Passbook(1, 2, 0, 20, "gas", "", "R2", "", "Pending", 0, "Mahanagar Gas", "", "0")));
        // One holder is created and then bound to row 0 and row 1 in turn, as happens when a
        // RecyclerView reuses a row.
        Passbookadapter.MyViewHolder holder = adapter.createViewHolder(new android.widget.FrameLayout(home), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // After binding row 1 the status comes from row 1 alone, and no drawable may remain in the
        // logo view.
        assertEquals("Pending", holder.status.getText().toString());
        assertEquals(null, holder.cmpny_logo.getDrawable());
    }
}

/*
 * Tests sending a fund request and seeing it in the history. requestForm opens the form, waits
 * until the bank spinner holds its placeholder plus three banks, and selects a bank and payment
 * mode; the tests then fill amount, transaction id and remark and submit. Local checks refuse a
 * missing bank or an empty remark before any request, and a reply arriving after the form is
 * remade and left still shows its toast.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class FundRequestTest extends AppTest {

    /** Opens "Fund Request", waits for the company banks and picks the given bank and mode. */
    private static View requestForm(Main2Activity home, int bank, int mode) {
        open(home, "Fund Request");
        View v = shown(home);
        Spinner banks = v.findViewById(R.id.spin_bank);
        // Four entries: the "--Select Bank--" placeholder at 0 and three banks.
        waitFor(() -> banks.getCount() == 4);
        select(v, R.id.spin_bank, bank);
        select(v, R.id.spin_paymentmodes, mode);
        return v;
    }

    @Test
    public void requestIsSentAndListedWithItsStatus() {
        Main2Activity home = login();
        View v = requestForm(home, 2, 4);
        Spinner banks = v.findViewById(R.id.spin_bank);
        assertEquals("--Select Bank--", banks.getItemAtPosition(0));
        assertEquals("State Bank of India", banks.getSelectedItem());
        assertEquals("IMPS", ((Spinner) v.findViewById(R.id.spin_paymentmodes)).getSelectedItem());
        // Choosing a bank fills its account number, holder and IFSC fields.
        assertEquals("39876543210", text(v, R.id.txt_accoutno));
        assertEquals("Pelrerix Payments Pvt Ltd", text(v, R.id.txt_acc_holdername));
        assertEquals("SBIN0000691", text(v, R.id.txt_txt_ifsc));
        // The user id field shows the logged-in mobile.
        assertEquals(MOBILE, text(v, R.id.txt_userid));

        type(v, R.id.txt_amount, "1500");
        type(v, R.id.txt_transactionid, "IMPS778899");
        type(v, R.id.txt_remark, "Cash top-up");
        v.findViewById(R.id.button_addrequest).performClick();
        waitForToast("Fund request submitted");

        open(home, "Fund Request History");
        RecyclerView list = shown(home).findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // A new request is listed as Pending with the entered transaction id, account, mode and
        // remark.
        assertEquals("Pending", text(row, R.id.txt_state));
        assertEquals("Transaction ID : IMPS778899", text(row, R.id.txt_transtide));
        assertEquals("Deposit Account : 39876543210", text(row, R.id.txt_depositaccount));
        assertEquals("Mode : IMPS", text(row, R.id.txt_paymentmode));
        assertEquals("Cash top-up", text(row, R.id.txt_remark1));
    }

    @Test
    public void requestWithoutBankOrRemarkIsNotSent() {
        Main2Activity home = login();
        View v = requestForm(home, 0, 1);
        type(v, R.id.txt_amount, "1500");
        type(v, R.id.txt_transactionid, "NEFT1");
        type(v, R.id.txt_remark, "r");
        v.findViewById(R.id.button_addrequest).performClick();
        // Position 0 is the placeholder, so the form asks for a bank.
        assertEquals("Please Select Bank", toast());

        select(v, R.id.spin_bank, 1);
        type(v, R.id.txt_remark, "");
        v.findViewById(R.id.button_addrequest).performClick();
        // An empty remark is reported as the field's error, not as a toast.
        assertEquals("Remark no should not be Empty", ((EditText) v.findViewById(R.id.txt_remark)).getError().toString());

        open(home, "Fund Request History");
        View history = shown(home);
        // Waits until the history load ends, then expects no rows: neither attempt was sent.
        waitFor(() -> history.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void formShownAgainAsksForBankBeforeTheListAndLeftBeforeTheReplyStillTells() {
        Main2Activity home = login();
        // Holds the bank list load, so the tap below happens before any bank exists.
        CountDownLatch replies = holdRequests();
        open(home, "Fund Request");
        showAgain(home);
        shown(home).findViewById(R.id.button_addrequest).performClick();
        assertEquals("Please Select Bank", toast());
        // Releases the load; requestForm then waits for the banks in the remade view.
        replies.countDown();

        View v = requestForm(home, 1, 1);
        type(v, R.id.txt_amount, "1500");
        type(v, R.id.txt_transactionid, "NEFT42");
        type(v, R.id.txt_remark, "r");
        v.findViewById(R.id.button_addrequest).performClick();
        // Leaves before the submit reply arrives.
        open(home, "Change Password");
        waitForToast("Fund request submitted");
    }
}

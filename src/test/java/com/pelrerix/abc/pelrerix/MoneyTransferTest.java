/*
 * Drives the money transfer flow from the home screen. A sender is registered with the one-time
 * code taken from the printed SMS line and is then logged in. A beneficiary is added by searching
 * for a bank, and money is sent through an amount dialog and a fee confirmation. The results show
 * in the DMR balance and report. The static helpers look up the latest dialog or alert instead of
 * keeping references, so each step must show its dialog before the next helper looks. Other tests
 * cover a retried wrong code, an empty recipient list, a missing bank, an empty amount and a fee
 * with paise.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrerix.abc.pelrerix.moneytransfer.AddbenificiaryActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.DmrReportActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.MdetailActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.MloginActivity;
import com.pelrerix.abc.pelrerix.moneytransfer.MsendmoneyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Money transfer: sender registration and login, beneficiary, transfer, DMR report, delete, logout. */
public class MoneyTransferTest extends AppTest {

    /**
     * The same number is used to register and to log in, and it selects which printed SMS line
     * holds the code.
     */
    static final String SENDER = "9123456780";

    /**
     * android.R.id.content is the activity's content frame, so lookups from here skip the window
     * decor.
     */
    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper after the click lets posted work run and lets started dialogs
        // appear before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the shown dialog that holds the view {@code id}. */
    static Dialog dialogWith(int id) {
        // The wait requires the latest dialog to be showing and to hold the id, so a dismissed
        // dialog, or a showing one of another kind, is not returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the shown alert with this title. */
    static AlertDialog alert(String title) {
        // String.valueOf turns the shadow's title into a string so it can be compared even when it
        // is not a String.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the row's send icon and proceeds with this amount (IMPS). */
    static void sendFrom(View row, String amount) {
        // The amount dialog is recognised by a view only it holds; after typing the amount, OK is
        // pressed, and the caller waits for whatever follows.
        row.findViewById(R.id.msend).performClick();
        Dialog dialog = dialogWith(R.id.radioButton2);
        type(dialog.getWindow().getDecorView(), R.id.txt_amount, amount);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
    }

    /** Registers SENDER with the OTP the server texted (after any wrong codes given), then logs the sender in. */
    ActivityController<MdetailActivity> registerAndLogin(Main2Activity home, String... wrongCodes) {
        open(home, "Money Transfer");
        MloginActivity mlogin = next(home, MloginActivity.class);
        click(mlogin, R.id.radio_register);
        type(root(mlogin), R.id.txt_namereg, "Asha Devi");
        type(root(mlogin), R.id.txt_pincodereg, "110001");
        type(root(mlogin), R.id.txt_numberregister, SENDER);
        click(mlogin, R.id.btn_register);
        Dialog otp = dialogWith(R.id.editTextOtp);
        String sms = printedLine("SMS to " + SENDER);
        // Each wrong code must bring the error toast and leave the same dialog open, so the right
        // code can still be typed into it.
        for (String wrong : wrongCodes) {
            type(otp.getWindow().getDecorView(), R.id.editTextOtp, wrong);
            otp.findViewById(R.id.buttonConfirm).performClick();
            waitForToast("Invalid OTP");
            assertTrue("the code dialog stays open for another try", otp.isShowing());
        }
        // The code is the last word of the printed SMS line, taken from just after its final
        // space.
        type(otp.getWindow().getDecorView(), R.id.editTextOtp, sms.substring(sms.lastIndexOf(' ') + 1));
        otp.findViewById(R.id.buttonConfirm).performClick();
        waitForToast("Sender registered successfully, please login");

        // Login is the second mode of the same screen and is chosen by its radio button.
        click(mlogin, R.id.radio_login);
        type(root(mlogin), R.id.txt_number, SENDER);
        click(mlogin, R.id.btn_login);
        // A lambda can capture only effectively final locals, so a one-element array carries the
        // started intent out of the wait.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(mlogin).getNextStartedActivity()) != null);
        assertEquals(MdetailActivity.class.getName(), started[0].getComponent().getClassName());
        // The detail screen is built from the captured intent so it gets whatever extras login put
        // there; the controller is returned so a test can drive its lifecycle.
        return Robolectric.buildActivity(MdetailActivity.class, started[0]).setup();
    }

    /** Adds Meena (Punjab National Bank, picked through the bank search) as a beneficiary. */
    static void addBeneficiary(MdetailActivity detail) {
        click(detail, R.id.lnt_addbenificiary);
        AddbenificiaryActivity add = next(detail, AddbenificiaryActivity.class);
        // Lets the new screen finish its start-up work before the bank field is clicked.
        settle();
        click(add, R.id.txt_bank);
        Dialog banks = dialogWith(R.id.txt_bankname_srch);
        ListView list = banks.findViewById(R.id.List);
        type(banks.getWindow().getDecorView(), R.id.txt_bankname_srch, "Punjab");
        // The search text narrows the bank list to a single row before that row is picked.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("PUNB[Punjab National Bank]", text(list.getAdapter().getView(0, null, list), R.id.textView));
        list.performItemClick(null, 0, 0);
        assertEquals("Punjab National Bank", text(root(add), R.id.txt_bank));
        type(root(add), R.id.txt_name, "Meena");
        type(root(add), R.id.txt_mobile, "9000000001");
        type(root(add), R.id.txt_ifsc, "PUNB0123456");
        type(root(add), R.id.txt_acc_no, "1234567890");
        click(add, R.id.btn_add);
        waitForToast("Recipient added successfully");
    }

    @Test
    public void senderRegistersAddsBeneficiarySendsMoneyAndLogsOut() {
        ActivityController<MdetailActivity> dc = registerAndLogin(login());
        MdetailActivity detail = dc.get();
        assertEquals("Asha Devi", text(root(detail), R.id.txt_name));
        // The seeded DMR balance of 3000 shows once the detail screen's request has returned.
        waitFor(() -> text(root(detail), R.id.txt_balancemain).equals("DMR Balance : ₹3000.00"));

        addBeneficiary(detail);

        click(detail, R.id.lnt_sendmoney);
        MsendmoneyActivity send = next(detail, MsendmoneyActivity.class);
        View row = ReportsTest.rows(root(send), 1).getChildAt(0);
        assertEquals("Meena", text(row, R.id.txt_name));
        // An amount of 0 is refused with a toast before any fee dialog opens, so the same row can
        // be used again straight away.
        sendFrom(row, "0");
        waitForToast("Amount must be greater than zero");
        sendFrom(row, "500");
        Dialog confirm = dialogWith(R.id.txt_convfee);
        // A transfer of 500 carries a fee of 10.
        assertEquals("Conv Fee : 10", text(confirm.getWindow().getDecorView(), R.id.txt_convfee));
        assertEquals("Name : Meena", text(confirm.getWindow().getDecorView(), R.id.txt_number));
        confirm.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Transfer of ₹500 successful", shadowOf(alert("Fund Transfer")).getMessage().toString());

        // Cycling the controller runs the detail screen's pause, stop, restart and resume. The
        // wait then expects the balance after the transfer: 3000 − 500 − 10 fee = 2490.
        dc.pause().stop().restart().resume();
        waitFor(() -> text(root(detail), R.id.txt_balancemain).equals("DMR Balance : ₹2490.00"));

        click(detail, R.id.lnt_dmrreport);
        DmrReportActivity report = next(detail, DmrReportActivity.class);
        View transfer = ReportsTest.rows(root(report), 1).getChildAt(0);
        assertEquals("Transaction Id : DMT00000001", text(transfer, R.id.txt_name));
        // The final amount is the transfer plus its fee: 500 + 10 = 510.
        assertEquals("Final Amount : ₹510.00", text(transfer, R.id.txt_accno));
        // Tapping send on a report row is answered here with a Recipient not found toast.
        transfer.findViewById(R.id.msend).performClick();
        waitForToast("Recipient not found");

        // The send screen is still alive under the report, so its list is used to delete the only
        // recipient. After the positive button the list must fall to zero rows.
        ReportsTest.rows(root(send), 1).getChildAt(0).findViewById(R.id.mdelete).performClick();
        alert("Delete").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("No recipients found");
        ReportsTest.rows(root(send), 0);

        click(detail, R.id.btn_logout);
        assertEquals("User Logout Successfully!", toast());
        // The login screen started by logout must not be finishing, so it stays shown.
        assertFalse(next(detail, MloginActivity.class).isFinishing());
    }

    @Test
    public void wrongCodeCanBeRetriedEmptyListAndMissingBankAreShown() {
        // One wrong code is given before the right one.
        MdetailActivity detail = registerAndLogin(login(), "1234567").get();
        click(detail, R.id.lnt_sendmoney);
        MsendmoneyActivity send = next(detail, MsendmoneyActivity.class);
        waitForToast("No recipients found");
        // With no recipients the shimmer placeholder must be hidden.
        assertEquals(View.GONE, send.findViewById(R.id.shimmer_view_container).getVisibility());

        click(detail, R.id.lnt_addbenificiary);
        AddbenificiaryActivity add = next(detail, AddbenificiaryActivity.class);
        // Only the mobile is filled in and no bank was picked, so add is refused with an error on
        // the bank field.
        type(root(add), R.id.txt_mobile, "9000000001");
        click(add, R.id.btn_add);
        assertNotNull(((TextView) add.findViewById(R.id.txt_bank)).getError());
    }

    @Test
    public void emptyAmountIsAskedAgainAndAFeeWithPaiseIsShownAndSent() {
        MdetailActivity detail = registerAndLogin(login()).get();
        addBeneficiary(detail);
        click(detail, R.id.lnt_sendmoney);
        MsendmoneyActivity send = next(detail, MsendmoneyActivity.class);
        // An empty amount leaves the amount dialog open with an error on its field, so the same
        // dialog takes the second amount.
        sendFrom(ReportsTest.rows(root(send), 1).getChildAt(0), "");
        Dialog dialog = dialogWith(R.id.radioButton2);
        assertNotNull(((TextView) dialog.findViewById(R.id.txt_amount)).getError());
        type(dialog.getWindow().getDecorView(), R.id.txt_amount, "1234");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        // A 1234 transfer shows a fee of 12.34, kept with its paise.
        assertEquals("Conv Fee : 12.34", text(dialogWith(R.id.txt_convfee).getWindow().getDecorView(), R.id.txt_convfee));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Transfer of ₹1234 successful", shadowOf(alert("Fund Transfer")).getMessage().toString());
    }
}

/*
 * Exercises the mobile recharge screen, opened from home after a login that caches the operators.
 * Typing a number makes the screen detect its operator, proceed opens a confirm dialog, and its OK
 * sends the recharge. The outcome is read from the message field, a toast, the stored wallet and
 * the balance reported for home. Prepaid and postpaid each show their own operator sheet, an offer
 * fills the amount, and the plans link carries the chosen operator. Bad input is stopped either on
 * the screen or by the server.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrerix.abc.pelrerix.others.SharedPrefManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MobrechargeActivityTest extends ScreensBase {

    /**
     * Set by openScreen, which each test calls first, since the helpers below read home, screen
     * and v.
     */
    private Main2Activity home;
    private MobrechargeActivity screen;
    private View v;

    private void openScreen() {
        home = loginWithOperators();
        open(home, "Mobile Recharge");
        screen = next(home, MobrechargeActivity.class);
        v = screen.getWindow().getDecorView();
        screen.findViewById(R.id.radio_prepaid).performClick(); // prepost is static
    }

    /**
     * Typing the number starts operator detection, and the wait ends only once the expected
     * operator name is shown, so a number that maps to another operator keeps the test waiting.
     */
    private void typeNumber(String number, String operatorShown) {
        type(v, R.id.txt_num, number);
        waitFor(() -> text(v, R.id.txt_operator).equals(operatorShown));
    }

    /**
     * Waits until the reply has put text in the message field, then returns that text as the
     * outcome.
     */
    private String rechargeMessage() {
        waitFor(() -> !text(v, R.id.txt_rechargesg).isEmpty());
        return text(v, R.id.txt_rechargesg);
    }

    @Test
    public void prepaidRechargeOfKnownSeriesDebitsWallet() {
        openScreen();
        typeNumber("9876501234", "AIRTEL");
        type(v, R.id.txt_amt, "199");
        screen.findViewById(R.id.btn_proceed).performClick();
        Dialog d = confirm();
        assertEquals("Operator : AIRTEL", text(d.getWindow().getDecorView(), R.id.txt_Operator));
        assertEquals("Recharge of 199 is Successful on 9876501234", rechargeMessage());
        assertEquals("Successfull", toast());
        // The seeded wallet of 5000 less the 199 recharge gives 4801; the stored value is a
        // string, so it is parsed and compared with a small tolerance.
        assertEquals(4801f, Float.parseFloat(SharedPrefManager.getUser().getUwallet()), 0.001f);
        // The same 4801 must appear on home, formatted with two decimals and the rupee sign.
        assertEquals("Account Balance : 4801.00₹", serverBalance(home));
    }

    @Test
    public void operatorSheetROffersAndPlansLink() {
        openScreen();
        typeNumber("7000123456", "JIO");
        screen.findViewById(R.id.edt_operator).performClick();
        assertEquals(Arrays.asList("AIRTEL", "JIO", "VODAFONE", "IDEA", "BSNL"), sheetNames(screen));
        pick(screen, "VODAFONE");
        assertEquals("VODAFONE", text(v, R.id.txt_operator));

        screen.findViewById(R.id.btn_roffer).performClick();
        ListView offers = popupList();
        assertEquals(2, offers.getCount());
        assertEquals("RS179 \n\nUnlimited calls, 2GB total, 300 SMS, 28 days", offers.getItemAtPosition(0));
        // Position 1 is the second offer, and clicking it copies that offer's price of 269 into
        // the amount field.
        offers.performItemClick(null, 1, 1);
        assertEquals("269", text(v, R.id.txt_amt));

        screen.findViewById(R.id.txt_plans).performClick();
        PlansActivity plans = next(screen, PlansActivity.class);
        // The url extra is compared whole, so its operator and circle parameters must match
        // exactly.
        assertEquals("http://planprovider.example/rechargeplan.aspx?oid=VF&cid=MH",
                plans.getIntent().getStringExtra("url"));
    }

    @Test
    public void postpaidUsesPostpaidOperators() {
        openScreen();
        typeNumber("9876501234", "AIRTEL");
        // Switching to postpaid resets the detected operator to the prompt, so an operator must be
        // picked from the postpaid sheet.
        screen.findViewById(R.id.radio_postpaid).performClick();
        assertEquals("Select Operator", text(v, R.id.txt_operator));
        screen.findViewById(R.id.edt_operator).performClick();
        assertEquals(Arrays.asList("Airtel Postpaid", "Jio Postpaid", "Vodafone Postpaid", "Idea Postpaid", "BSNL Postpaid"),
                sheetNames(screen));
        pick(screen, "Airtel Postpaid");
        type(v, R.id.txt_amt, "349");
        screen.findViewById(R.id.btn_proceed).performClick();
        confirm();
        assertEquals("Recharge of 349 is Successful on 9876501234", rechargeMessage());
        // 5000 less 349 leaves 4651.
        assertEquals(4651f, Float.parseFloat(SharedPrefManager.getUser().getUwallet()), 0.001f);
        assertEquals("Account Balance : 4651.00₹", serverBalance(home));
    }

    @Test
    public void refusedBeforeAndBySending() {
        openScreen();
        // Nothing is filled in, so the operator check refuses first, with a toast.
        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Select Operator!!!", toast());

        // With nine digits the operator is still detected, but proceed is stopped by the length
        // check, and no confirm dialog opens.
        typeNumber("987650123", "AIRTEL");
        type(v, R.id.txt_amt, "100");
        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Please Enter 10 digit mobile number.",
                ((EditText) v.findViewById(R.id.txt_num)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(v, R.id.txt_num, "9876501234");
        // 5001 is one more than the 5000 wallet: the screen lets it through to the confirm dialog,
        // the server refuses it, and both the wallet and the balance stay at 5000.
        type(v, R.id.txt_amt, "5001");
        screen.findViewById(R.id.btn_proceed).performClick();
        confirm();
        assertEquals("Insufficient balance", rechargeMessage());
        assertEquals("Insufficient balance", toast());
        assertEquals("5000.00", SharedPrefManager.getUser().getUwallet());
        assertEquals("Account Balance : 5000.00₹", serverBalance(home));
    }
}

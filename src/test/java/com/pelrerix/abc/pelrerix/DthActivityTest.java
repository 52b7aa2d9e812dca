/*
 * Tests the DTH recharge activity: the operator sheet lists five operators in order, customer info
 * for the number appears in a one-entry popup that closes on tap, and a confirmed recharge shows
 * its message and lowers the balance; without an operator nothing opens.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DthActivityTest extends ScreensBase {

    @Test
    public void customerInfoThenRecharge() {
        Main2Activity home = loginWithOperators();
        open(home, "DTH Recharge");
        DthActivity dth = next(home, DthActivity.class);
        View v = dth.getWindow().getDecorView();

        dth.findViewById(R.id.txt_operator).performClick();
        assertEquals(Arrays.asList("Tata Sky", "Dish TV", "Airtel Digital TV", "Sun Direct", "Videocon D2H"), sheetNames(dth));
        pick(dth, "Tata Sky");
        assertEquals("Tata Sky", text(v, R.id.txt_operator));

        type(v, R.id.txt_num, "1234567890");
        dth.findViewById(R.id.btn_customerinfo).performClick();
        ListView info = popupList();
        assertEquals(1, info.getCount());
        // The single entry joins name, balance, monthly recharge and next recharge date on
        // separate lines.
        assertEquals("Name : Suresh Sharma \nBalance : 152.40 \nMonthly Recharge : 350\nNext Rech : 3/15/2026",
                info.getItemAtPosition(0));
        info.performItemClick(null, 0, 0);
        // Tapping the entry dismisses the popup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(v, R.id.txt_amt, "350");
        dth.findViewById(R.id.btn_proceed).performClick();
        confirm();
        // The reply arrives in the background, so wait until the message field is filled.
        waitFor(() -> !text(v, R.id.txt_rechargesg).isEmpty());
        assertEquals("Recharge of 350 is Successful on 1234567890", text(v, R.id.txt_rechargesg));
        // 5000.00 - 350 = 4650.00.
        assertEquals("Account Balance : 4650.00₹", serverBalance(home));
    }

    @Test
    public void operatorMustBePicked() {
        Main2Activity home = loginWithOperators();
        open(home, "DTH Recharge");
        DthActivity dth = next(home, DthActivity.class);
        type(dth.getWindow().getDecorView(), R.id.txt_num, "1234567890");
        type(dth.getWindow().getDecorView(), R.id.txt_amt, "350");
        dth.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Select Operator!!!", toast());
        // The operator check stops the flow before any confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

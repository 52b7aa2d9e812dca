/*
 * Each test logs in through loginWithOperators, opens a bill screen from the home list, picks an
 * operator from the sheet opened by tapping txt_operator, enters number and amount and confirms;
 * the reply is read from the toast and the wallet from serverBalance, which starts at 5000.00.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Electricity and gas bills (ElectricityActivity, GasActivity), paid from the main wallet. */
public class BillPaymentTest extends ScreensBase {

    @Test
    public void electricityBillIsPaid() {
        Main2Activity home = loginWithOperators();
        open(home, "Electricity Bill");
        ElectricityActivity bill = next(home, ElectricityActivity.class);
        View v = bill.getWindow().getDecorView();
        bill.findViewById(R.id.txt_operator).performClick();
        // Only checks that these names are present, while the gas sheet below must match its list
        // exactly and in order.
        assertTrue(sheetNames(bill).containsAll(Arrays.asList("BSES Rajdhani", "Tata Power Delhi", "Indraprastha Gas")));
        pick(bill, "BSES Rajdhani");
        assertEquals("BSES Rajdhani", text(v, R.id.txt_operator));
        type(v, R.id.txt_num, "1100223344");
        type(v, R.id.txt_amt, "500");
        bill.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Successfull", nextToast(() -> confirm()));
        // Starting balance 5000.00 minus 500 gives 4500.00.
        assertEquals("Account Balance : 4500.00₹", serverBalance(home));
    }

    @Test
    public void gasBillIsPaid() {
        Main2Activity home = loginWithOperators();
        open(home, "Gas Bill");
        GasActivity bill = next(home, GasActivity.class);
        View v = bill.getWindow().getDecorView();
        bill.findViewById(R.id.txt_operator).performClick();
        assertEquals(Arrays.asList("Indraprastha Gas", "Mahanagar Gas", "Gujarat Gas"), sheetNames(bill));
        pick(bill, "Mahanagar Gas");
        assertEquals("Mahanagar Gas", text(v, R.id.txt_operator));
        type(v, R.id.txt_num, "2200334455");
        type(v, R.id.txt_amt, "250");
        bill.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Successfull", nextToast(() -> confirm()));
        // 5000.00 - 250 = 4750.00.
        assertEquals("Account Balance : 4750.00₹", serverBalance(home));
        // The payment also appears as the first row of the recharge report, typed "gas".
        View row = ReportsTest.rows(ReportsTest.report(home, "Recharge Report"), 1).getChildAt(0);
        assertEquals("gas", text(row, R.id.txt_transctiontrype));
    }

    @Test
    public void refusedBillPayments() {
        Main2Activity home = loginWithOperators();
        open(home, "Electricity Bill");
        ElectricityActivity bill = next(home, ElectricityActivity.class);
        View v = bill.getWindow().getDecorView();
        type(v, R.id.txt_num, "1100223344");
        // 5000.01 is one paisa over the 5000.00 balance, but no operator is picked yet.
        type(v, R.id.txt_amt, "5000.01");
        bill.findViewById(R.id.btn_proceed).performClick();
        // The operator check runs first, before any confirmation dialog opens.
        assertEquals("Select Operator!!!", toast());
        assertNull(ShadowDialog.getLatestDialog());

        bill.findViewById(R.id.txt_operator).performClick();
        pick(bill, "Tata Power Delhi");
        bill.findViewById(R.id.btn_proceed).performClick();
        // With an operator the same amount reaches the server and is refused; the balance stays
        // 5000.00.
        assertEquals("Insufficient balance", nextToast(() -> confirm()));
        assertEquals("Account Balance : 5000.00₹", serverBalance(home));
    }
}

/*
 * Drives the add-money screen from the home list against the per-test backend: quick-amount
 * buttons build the amount, proceeding creates an order and opens EasyUpiActivity with a UPI pay
 * intent, a cancelled payment shows a failure, an amount under one is refused locally, and a
 * screen remade and left while its requests are held starts nothing.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddMoneyTest extends AppTest {

    @Test
    public void quickAmountsGetAnOrderAndAnUnpaidUpiPaymentFails() {
        Main2Activity home = login();
        open(home, "Add Money");
        View v = shown(home);
        waitFor(() -> text(v, R.id.txt_balance).contains("5000.00"));

        // The buttons add up: 100+500+1000+2000+100 = 3700, and the second 100 shows that a
        // repeated tap adds again.
        for (int id : new int[]{R.id.btn_100, R.id.btn_500, R.id.btn_1000, R.id.btn_2000, R.id.btn_100}) {
            v.findViewById(id).performClick();
        }
        assertEquals("3700", text(v, R.id.txt_money));
        v.findViewById(R.id.btn_proceed).performClick();

        EasyUpiActivity upi = next(home, EasyUpiActivity.class);
        // The first order the fresh backend issues in this test.
        assertEquals("ORD000001", upi.getIntent().getStringExtra("orderid"));
        assertEquals("3700", upi.getIntent().getStringExtra("amount"));

        ShadowActivity.IntentForResult chooser = shadowOf(upi).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pay = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        Uri uri = pay.getData();
        assertEquals("upi", uri.getScheme());
        assertEquals("pay", uri.getAuthority());
        assertEquals("ORD000001", uri.getQueryParameter("tr"));
        assertEquals("3700", uri.getQueryParameter("am"));

        // RESULT_CANCELED with no data must count as unpaid and lead to the failure screen.
        shadowOf(upi).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        AddwallletresponseActivity result = next(upi, AddwallletresponseActivity.class);
        assertEquals("Payment Failed.", text(result.getWindow().getDecorView(), R.id.txt_payment_result));
        assertTrue(upi.isFinishing());
    }

    @Test
    public void amountUnderOneIsRefusedWithoutAnOrder() {
        Main2Activity home = login();
        open(home, "Add Money");
        View v = shown(home);
        type(v, R.id.txt_money, "0");
        v.findViewById(R.id.btn_proceed).performClick();
        // Runs the posted toast before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Amount should not be less than 1 Rs.", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void screenShownAgainAndLeftBeforeItsRepliesOpensNoPayment() {
        Main2Activity home = login();
        // Requests queued after this wait on the latch, so no reply arrives until countDown.
        CountDownLatch replies = holdRequests();
        open(home, "Add Money");
        showAgain(home);
        type(shown(home), R.id.txt_money, "100");
        shown(home).findViewById(R.id.btn_proceed).performClick();
        // Leaves for another screen before the held replies arrive; settle then delivers them.
        open(home, "Change Password");
        replies.countDown();
        settle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}

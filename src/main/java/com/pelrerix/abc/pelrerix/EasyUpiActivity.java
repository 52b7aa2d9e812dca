package com.pelrerix.abc.pelrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks a UPI app to pay the add-money order given in the "orderid" and "amount" extras, then shows
 * the outcome on AddwallletresponseActivity. Without a UPI app on the device the payment is not
 * made and the outcome is a failure.
 */
public class EasyUpiActivity extends AppCompatActivity {

    private static final String PAYEE = "YOUR_UPI_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderid = getIntent().getStringExtra("orderid");
        String amount = getIntent().getStringExtra("amount");
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", PAYEE)
                .appendQueryParameter("pn", getString(R.string.app_name))
                .appendQueryParameter("tr", orderid)
                .appendQueryParameter("tn", "Add money " + orderid)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("cu", "INR")
                .build();
        Intent myPayIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(Intent.createChooser(myPayIntent, "Pay with..."), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String res = data == null ? null : data.getStringExtra("response");
        boolean success = res != null ? res.toLowerCase().contains("success") : resultCode == RESULT_OK;
        Intent ii = new Intent(this, AddwallletresponseActivity.class);
        ii.putExtra("status", success ? "success" : "failed");
        ii.putExtra("message", success ? "Payment Successfull." : "Payment Failed.");
        startActivity(ii);
        finish();
    }
}

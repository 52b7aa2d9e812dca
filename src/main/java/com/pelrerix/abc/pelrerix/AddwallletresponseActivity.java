/*
 * Shows the result of a wallet payment. It reads the "message" and "status" extras from the
 * launching intent into the result text view, and offers a link that starts Main2Activity.
 */
package com.pelrerix.abc.pelrerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AddwallletresponseActivity extends AppCompatActivity {

    ImageView img_payres;
    TextView txt_payres;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addwallletresponse);
        img_payres=(ImageView)findViewById(R.id.img_payresult);
        txt_payres=(TextView)findViewById(R.id.txt_payment_result);

        findViewById(R.id.txt_backtohome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh Main2Activity from the application context; this screen is not
                // finished, so it stays on the back stack.
                Intent ii = new Intent(getApplicationContext(), Main2Activity.class);
                startActivity(ii);

            }
        });


        Intent iin= getIntent();
        Bundle b = iin.getExtras();

        if(b!=null)
        {
            String payresult =(String) b.get("message");
            String paystatus=(String)b.get("status");

            if("failed".equals(paystatus)){
                txt_payres.setText(payresult);
            }
            // The "failed" status check and the "success" test only pick a branch, and every
            // branch writes the same message, so the shown text is always the raw "message" extra.
            // When extras exist, "message" must be non-null because toLowerCase is called on it.
            if(payresult.toLowerCase().contains("success")){
                txt_payres.setText(payresult);
            }
            else {

                txt_payres.setText(payresult);
            }
        }
    }
}

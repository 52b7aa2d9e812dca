/*
 * Shows a fixed list of menu entries and maps the tapped position to an action. Positions 0 to 4
 * start a service activity. Positions 5 to 14 put a fragment in the container below the list. Any
 * other position, which is only the Logout entry, closes the screen and logs out. Entries and
 * switch cases match by index, so an entry added or moved in one must be matched in the other.
 * onCompletedispute lets a report row ask the shown recharge report to reload.
 */
package com.pelrerix.abc.pelrerix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelrerix.abc.pelrerix.fragments.AddFundRequestFragment;
import com.pelrerix.abc.pelrerix.fragments.AddUserFragment;
import com.pelrerix.abc.pelrerix.fragments.AddwalletFragment;
import com.pelrerix.abc.pelrerix.fragments.ChangePasswordFragment;
import com.pelrerix.abc.pelrerix.fragments.DownlineUserFragment;
import com.pelrerix.abc.pelrerix.fragments.FundRequestReportFragment;
import com.pelrerix.abc.pelrerix.fragments.ProfileFragment;
import com.pelrerix.abc.pelrerix.fragments.RechargeReportFragment;
import com.pelrerix.abc.pelrerix.fragments.SupportFragment;
import com.pelrerix.abc.pelrerix.fragments.TransactionReportFragment;
import com.pelrerix.abc.pelrerix.moneytransfer.MloginActivity;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;

/**
 * Home screen after login: a list of entries that opens each service screen, or shows a fragment
 * in the container below the list.
 */
public class Main2Activity extends AppCompatActivity {

    /**
     * Each entry's index is the case number in open(); for example "Add Money" is index 5 and
     * shows AddwalletFragment.
     */
    static final String[] entries = {"Mobile Recharge", "DTH Recharge", "Electricity Bill", "Gas Bill",
            "Money Transfer", "Add Money", "Fund Request", "Fund Request History", "Add User",
            "Downline Users", "Profile", "Change Password", "Transaction Report", "Recharge Report",
            "Support", "Logout"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The returned instance is not kept; the call is made for its effect on SharedPrefManager,
        // whose static getUser and getImei the fragments shown here read.
        SharedPrefManager.getInstance(this);

        ListView lv = (ListView) findViewById(R.id.List);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.smiple_list_view, R.id.textView, entries));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                open(position);
            }
        });
    }

    /**
     * The default branch also catches position 15 ("Logout"); finish() runs before logout.
     */
    void open(int position) {
        switch (position) {
            case 0: startActivity(new Intent(this, MobrechargeActivity.class)); break;
            case 1: startActivity(new Intent(this, DthActivity.class)); break;
            case 2: startActivity(new Intent(this, ElectricityActivity.class)); break;
            case 3: startActivity(new Intent(this, GasActivity.class)); break;
            case 4: startActivity(new Intent(this, MloginActivity.class)); break;
            case 5: show(AddwalletFragment.newInstance("", "")); break;
            case 6: show(AddFundRequestFragment.newInstance("", "")); break;
            case 7: show(new FundRequestReportFragment()); break;
            case 8: show(AddUserFragment.newInstance("", "")); break;
            case 9: show(new DownlineUserFragment()); break;
            case 10: show(ProfileFragment.newInstance("", "")); break;
            case 11: show(ChangePasswordFragment.newInstance("", "")); break;
            case 12: show(TransactionReportFragment.newInstance("", "")); break;
            case 13: show(RechargeReportFragment.newInstance("", "")); break;
            case 14: show(SupportFragment.newInstance("", "")); break;
            default:
                finish();
                SharedPrefManager.getInstance(this).logout();
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one is shown at a time. No
        // back-stack entry is added, so Back leaves the activity instead of returning to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    // Called by Passbookadapter once a dispute is accepted: the recharge report shows it.
    public void onCompletedispute(int i) {
        // Only a RechargeReportFragment currently in the container is refreshed; with any other
        // fragment, or none, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof RechargeReportFragment) {
            ((RechargeReportFragment) fragment).refresh_report();
        }
    }
}

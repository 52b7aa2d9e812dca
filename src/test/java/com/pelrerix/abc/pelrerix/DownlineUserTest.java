/*
 * Covers adding a downline user and moving main balance to them. addUser fills and submits the
 * form, firstRow waits for the listed user, credit sends a transfer from that row's dialog, and
 * balanceShownInRow reads the row's balance. The new user's password is taken from the line the
 * backend printed for NEW_MOBILE, then used to log in as that user.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerix.abc.pelrerix.others.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownlineUserTest extends AppTest {

    private static final String NEW_MOBILE = "9123456780";

    /** Fills "Add User" with state Maharashtra, city Pune and the given role position, and submits. */
    private static View addUser(Main2Activity home, int role) {
        open(home, "Add User");
        View v = shown(home);
        Spinner roles = v.findViewById(R.id.spin_role);
        Spinner states = v.findViewById(R.id.spin_state);
        Spinner cities = v.findViewById(R.id.spin_city);
        // Waits for the role and state lists to load before counting them.
        settle();
        assertEquals(5, roles.getCount());
        assertEquals(8, states.getCount());
        select(v, R.id.spin_state, 2);
        // Picking a state loads its cities, so the city list is only checked after this second
        // settle.
        settle();
        assertEquals("Maharashtra", states.getSelectedItem());
        assertEquals("Pune", cities.getItemAtPosition(2));
        select(v, R.id.spin_city, 2);
        select(v, R.id.spin_role, role);
        select(v, R.id.spin_gender, 2);
        type(v, R.id.txt_name, "Asha Patil");
        type(v, R.id.txt_outletname, "Asha Telecom");
        type(v, R.id.txt_mobile, NEW_MOBILE);
        type(v, R.id.txt_email, "asha@example.com");
        type(v, R.id.txt_address, "4 FC Road");
        type(v, R.id.txt_pincode, "411004");
        v.findViewById(R.id.buttonupdate).performClick();
        return v;
    }

    /** Opens "Downline Users" and returns the first row once the list has loaded. */
    private static View firstRow(Main2Activity home) {
        open(home, "Downline Users");
        RecyclerView list = shown(home).findViewById(R.id.recycler_view);
        // The list must show exactly one row: only the user added by this test.
        waitFor(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    /** Taps "Fund Transfer (M Bal)" on the first listed row and sends a credit of the amount. */
    private static void credit(Main2Activity home, String amount) {
        RecyclerView list = shown(home).findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.btn_fundtransfer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must belong to the added user's mobile.
        assertEquals(NEW_MOBILE, ((TextView) dialog.findViewById(R.id.txt_mob)).getText().toString());
        dialog.findViewById(R.id.radio_credit).performClick();
        ((TextView) dialog.findViewById(R.id.txt_amt)).setText(amount);
        dialog.findViewById(R.id.btn_proceed).performClick();
    }

    private static String balanceShownInRow(Main2Activity home) {
        RecyclerView list = shown(home).findViewById(R.id.recycler_view);
        // Returns empty when the list has no rows, e.g. during a reload, so waitFor keeps polling
        // rather than failing on getChildAt(0).
        return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), R.id.txt_balanceamt);
    }

    @Test
    public void addedUserIsListedAndAFundTransferMovesBothBalances() {
        Main2Activity home = login();
        View form = addUser(home, 3);
        waitForToast("User added successfully");
        // A successful add clears the form.
        assertEquals("", text(form, R.id.txt_name));
        String sms = printedLine("SMS to " + NEW_MOBILE);
        // The password is everything after the last space of that printed line.
        String password = sms.substring(sms.lastIndexOf(' ') + 1);

        View row = firstRow(home);
        assertEquals("Asha Patil", text(row, R.id.txt_username));
        assertEquals("Mobile : " + NEW_MOBILE, text(row, R.id.txt_mobile));
        assertEquals("Role : Retailer", text(row, R.id.txt_role));
        // A new user starts with 0.00.
        assertEquals("Balance : 0.00", text(row, R.id.txt_balanceamt));
        assertEquals("Active", text(row, R.id.txt_status));

        credit(home, "750");
        waitForToast("Fund Transfer Successfully !!!");
        waitFor(() -> balanceShownInRow(home).equals("Balance : 750.00"));

        open(home, "Add Money");
        View wallet = shown(home);
        // The sender's wallet drops by the same amount: 5000.00 - 750 = 4250.00.
        waitFor(() -> text(wallet, R.id.txt_balance).contains("4250.00"));

        open(home, "Logout");
        next(home, LoginActivity.class);
        login(NEW_MOBILE, password);
        // The credited 750.00 is the new user's wallet after logging in with the printed password.
        assertEquals("750.00", SharedPrefManager.getUser().getUwallet());
    }

    @Test
    public void userWithoutRoleIsNotAdded() {
        Main2Activity home = login();
        // Role position 0 picks no role, so the form is refused on the device.
        addUser(home, 0);
        assertEquals("Please select Role, State and City", toast());
        shadowOf(Looper.getMainLooper()).idle();
        // No SMS line means the backend never created the user.
        assertNull(printedLine("SMS to " + NEW_MOBILE));
    }

    @Test
    public void transferOverTheBalanceShowsServerMessage() {
        Main2Activity home = login();
        addUser(home, 3);
        waitForToast("User added successfully");
        firstRow(home);
        // 5000.01 is one paisa more than the sender's 5000.00.
        credit(home, "5000.01");
        waitForToast("Insufficient balance");
        // The row stays at 0.00 and the sender's wallet at 5000.00 below.
        waitFor(() -> balanceShownInRow(home).equals("Balance : 0.00"));

        open(home, "Add Money");
        View wallet = shown(home);
        waitFor(() -> text(wallet, R.id.txt_balance).contains("5000.00"));
    }

    @Test
    public void formShownAgainAndLeftBeforeTheReplyStillAddsTheUser() {
        Main2Activity home = login();
        open(home, "Add User");
        showAgain(home);
        addUser(home, 3);
        // Leaves the remade form before the reply; the success toast must still appear.
        open(home, "Change Password");
        waitForToast("User added successfully");
    }
}

/*
 * Checks the change-password screen: a matching change is sent and both the stored user and the
 * server take the new password, a mismatch is refused before any request, a wrong old password
 * shows the server's text, and a reply arriving after the screen is remade and left is still
 * applied.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelrerix.abc.pelrerix.others.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordTest extends AppTest {

    /**
     * Opens the screen, fills the old, new and confirm fields, submits, and returns the view for
     * checks afterwards.
     */
    private static View changePassword(Main2Activity home, String old, String fresh, String confirm) {
        open(home, "Change Password");
        View v = shown(home);
        type(v, R.id.txt_old_pass, old);
        type(v, R.id.txt_newpassword, fresh);
        type(v, R.id.txt_confnewpass, confirm);
        v.findViewById(R.id.btn_proceed).performClick();
        return v;
    }

    @Test
    public void newPasswordIsUsedAndOnlyItLogsIn() {
        Main2Activity home = login();
        changePassword(home, PASSWORD, "Fresh#2024", "Fresh#2024");
        waitForToast("Password Updated Successfully !!!");
        assertEquals("Fresh#2024", SharedPrefManager.getUser().getUpass());

        open(home, "Add Money");
        View wallet = shown(home);
        // A wallet load after the change shows the session still works.
        waitFor(() -> text(wallet, R.id.txt_balance).contains("5000.00"));

        open(home, "Logout");
        next(home, LoginActivity.class);
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old.getWindow().getDecorView(), R.id.txt_mobile, MOBILE);
        type(old.getWindow().getDecorView(), R.id.txt_password, PASSWORD);
        old.findViewById(R.id.btn_login).performClick();
        // The old password is refused by the server; login below must then reach the home screen
        // with the new one, or its wait times out.
        waitForToast("Invalid mobile number or password");

        login(MOBILE, "Fresh#2024");
    }

    @Test
    public void mismatchIsRefusedWithoutSending() {
        Main2Activity home = login();
        View v = changePassword(home, PASSWORD, "Fresh#2024", "Fresh#2025");
        assertEquals("New Password and Confirm new password doesn't match!!", toast());
        // The progress bar stays GONE, so no request was started.
        assertEquals(View.GONE, v.findViewById(R.id.progressBar).getVisibility());
        assertEquals(PASSWORD, SharedPrefManager.getUser().getUpass());
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() {
        Main2Activity home = login();
        // One character short of the real password.
        changePassword(home, "retailer12", "Fresh#2024", "Fresh#2024");
        waitForToast("Old password is incorrect");
        assertEquals(PASSWORD, SharedPrefManager.getUser().getUpass());
    }

    @Test
    public void screenShownAgainAndLeftBeforeTheReplyStillStoresTheNewPassword() {
        Main2Activity home = login();
        open(home, "Change Password");
        showAgain(home);
        changePassword(home, PASSWORD, "Fresh#2024", "Fresh#2024");
        // Reopening leaves the remade screen before its reply arrives.
        open(home, "Change Password");
        waitForToast("Password Updated Successfully !!!");
        assertEquals("Fresh#2024", SharedPrefManager.getUser().getUpass());
    }
}

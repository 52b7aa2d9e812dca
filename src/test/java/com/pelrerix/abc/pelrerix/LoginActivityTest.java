/*
 * Checks the login screen end to end. A seeded retailer signs in, and the stored user holds its
 * mobile, password and wallet. Logout empties that user and returns to login. A wrong password
 * surfaces the server's refusal as a toast and starts no screen. An empty form marks the mobile
 * field.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    @Test
    public void seededRetailerReachesHomeAndLogsOut() {
        Main2Activity home = login();
        User uu = SharedPrefManager.getUser();
        assertEquals(MOBILE, uu.getUmobile());
        assertEquals(PASSWORD, uu.getUpass());
        assertEquals("5000.00", uu.getUwallet());

        // After logout getUser still returns an object, which the next line relies on; only its
        // name is expected to be null.
        open(home, "Logout");
        assertNull(SharedPrefManager.getUser().getUname());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.txt_mobile, MOBILE);
        type(login.getWindow().getDecorView(), R.id.txt_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("Invalid mobile number or password");
        // No activity may be queued, so a refused login leaves the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsMarked() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Mobile Number.", ((android.widget.EditText) login.findViewById(R.id.txt_mobile)).getError().toString());
    }
}

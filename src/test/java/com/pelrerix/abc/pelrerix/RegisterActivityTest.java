/*
 * Checks the registration screen opened from the login link. The state and city spinners load from
 * the server. A complete form is accepted once and refused as a duplicate the second time. An
 * empty name is marked and nothing is sent. A state with no city is sent with city 0. The sent
 * values are read back from the line the server prints.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends ScreensBase {

    @Before
    public void clearChoices() {
        // RegisterActivity keeps the chosen state/city and gender in statics.
        RegisterActivity.selectstate = "0";
        RegisterActivity.selectcity = "0";
        RegisterActivity.selectcityid = "0";
        RegisterActivity.malefemale = 1;
    }

    /** Opens registration from the login screen's link (as the app does) and waits for the states. */
    private static RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        RegisterActivity r = next(login, RegisterActivity.class);
        loadedStates(r);
        return r;
    }

    private static Spinner loadedStates(RegisterActivity r) {
        Spinner states = (Spinner) r.findViewById(R.id.spin_state);
        // More than one entry means the server's states have arrived after the prompt.
        waitFor(() -> states.getCount() > 1);
        return states;
    }

    @Test
    public void registrationRequestIsSent() {
        RegisterActivity r = openRegister();
        View v = r.getWindow().getDecorView();

        Spinner states = loadedStates(r);
        // The 8 entries are the prompt at position 0 and seven loaded states, so position 2 is the
        // second state.
        assertEquals(8, states.getCount());
        assertEquals("Maharashtra", states.getItemAtPosition(2));
        states.setSelection(2);
        // Idling the main looper delivers the selection callback, which asks for that state's
        // cities.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner cities = (Spinner) r.findViewById(R.id.spin_city);
        // The three entries are the prompt and two cities, so index 2 is the second city.
        waitFor(() -> cities.getCount() == 3);
        assertEquals("Pune", cities.getItemAtPosition(2));
        cities.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        type(v, R.id.txt_name, "Asha Patil");
        type(v, R.id.txt_num, "9123456780");
        type(v, R.id.txt_email, "asha@example.com");
        // nextToast performs the click and returns the toast that follows it, so each submit is
        // checked against its own toast.
        assertEquals("Registration request submitted", nextToast(() -> r.findViewById(R.id.btn_submit).performClick()));
        // The server now holds the request: sending it again is refused with its message.
        assertEquals("A registration request for this mobile number is already pending",
                nextToast(() -> r.findViewById(R.id.btn_submit).performClick()));
    }

    @Test
    public void emptyNameIsMarkedAndNothingSent() {
        RegisterActivity r = openRegister();
        type(r.getWindow().getDecorView(), R.id.txt_num, "9123456780");
        r.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter Name", ((EditText) r.findViewById(R.id.txt_name)).getError().toString());
        settle();
        assertNull(toast());
    }

    @Test
    public void chosenStateIsSentWithoutACity() {
        RegisterActivity r = openRegister();
        View v = r.getWindow().getDecorView();
        select(v, R.id.spin_state, 2);
        type(v, R.id.txt_name, "Asha Patil");
        type(v, R.id.txt_num, "9123456780");
        assertEquals("Registration request submitted", nextToast(() -> r.findViewById(R.id.btn_submit).performClick()));
        // State index 2 is sent as 2, while the untouched city goes as 0.
        assertEquals("Registration request from 9123456780: Asha Patil, state 2, city 0",
                printedLine("Registration request from"));
        // Back on the state prompt, no state is sent.
        select(v, R.id.spin_state, 0);
        // A new number is used so the server does not refuse this request as already pending.
        type(v, R.id.txt_num, "9123456781");
        assertEquals("Registration request submitted", nextToast(() -> r.findViewById(R.id.btn_submit).performClick()));
        assertEquals("Registration request from 9123456781: Asha Patil, state 0, city 0",
                printedLine("Registration request from"));
    }
}

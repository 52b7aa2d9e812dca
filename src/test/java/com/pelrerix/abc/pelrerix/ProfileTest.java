/*
 * Checks the profile form reached from the home menu. Its fields load from the server, and the
 * saved city showing is the sign that loading has finished. Updates are confirmed by a toast and
 * read back by opening the entry again. Cases cover an edited address and outlet name, a city
 * picked after a state change, a gender tap that is never saved, a short pincode the server
 * refuses, a reply arriving after the form was left, and a country change that drops the chosen
 * state. opened and formerCountrysStateIsDropped take the menu entry, so the same steps can run
 * against another entry that shows this form.
 */
package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ProfileTest extends AppTest {

    private static View profile(Main2Activity home, String city) {
        return opened(home, "Profile", city);
    }

    /** Opens the entry ("Profile" or "Support") and returns its view once the saved city is shown. */
    static View opened(Main2Activity home, String entry, String city) {
        // Waiting for the saved city to be selected is taken as the sign that the form has loaded;
        // settle then lets any pending selection callbacks run before the caller types.
        open(home, entry);
        View v = shown(home);
        Spinner cities = v.findViewById(R.id.spin_city);
        waitFor(() -> city.equals(cities.getSelectedItem()));
        settle();
        return v;
    }

    private static Object selected(View root, int spinner) {
        return ((Spinner) root.findViewById(spinner)).getSelectedItem();
    }

    @Test
    public void savedChangesAreShownWhenTheProfileIsOpenedAgain() {
        Main2Activity home = login();
        View v = profile(home, "New Delhi");
        assertEquals("Ravi Kumar", text(v, R.id.txt_name));
        assertEquals("ravi.kumar@example.com", text(v, R.id.txt_email));
        assertEquals(MOBILE, text(v, R.id.txt_num));
        assertEquals("Ravi Mobile Point", text(v, R.id.txt_outletname));
        assertEquals("12 Market Road", text(v, R.id.txt_address));
        assertEquals("110005", text(v, R.id.txt_pincode));
        // The seeded profile shows radio_mail checked.
        assertTrue(((RadioButton) v.findViewById(R.id.radio_mail)).isChecked());
        assertEquals("India", selected(v, R.id.spin_country));
        assertEquals("Delhi", selected(v, R.id.spin_state));

        type(v, R.id.txt_address, "7 Lajpat Nagar");
        type(v, R.id.txt_outletname, "Ravi Mobiles");
        v.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Profile updated successfully");

        // After the entry is opened again, the edited address and outlet name are shown, and the
        // fields that were not edited keep their values.
        View again = profile(home, "New Delhi");
        assertEquals("7 Lajpat Nagar", text(again, R.id.txt_address));
        assertEquals("Ravi Mobiles", text(again, R.id.txt_outletname));
        assertEquals("Ravi Kumar", text(again, R.id.txt_name));
        assertEquals("Delhi", selected(again, R.id.spin_state));
    }

    @Test
    public void aCityPickedAfterAStateChangeIsSavedAndShownAgain() {
        Main2Activity home = login();
        View v = profile(home, "New Delhi");
        // State index 3 is picked; its city list then has three entries, the prompt and two
        // cities, with the prompt selected.
        select(v, R.id.spin_state, 3);
        Spinner cities = v.findViewById(R.id.spin_city);
        waitFor(() -> cities.getCount() == 3);
        settle();
        assertEquals("--Select City--", cities.getSelectedItem());
        // City index 2 is saved, and reopening then waits for that city, which also shows its
        // state as the selected one.
        select(v, R.id.spin_city, 2);
        v.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Profile updated successfully");

        View again = profile(home, "Mysuru");
        assertEquals("Karnataka", selected(again, R.id.spin_state));
    }

    @Test
    public void savingKeepsTheGenderTheProfileShows() {
        Main2Activity home = login();
        View v = profile(home, "New Delhi");
        // The tap is never saved, so reopening still shows radio_mail, and the next save keeps
        // radio_mail as the form shows it.
        v.findViewById(R.id.radio_female).performClick();

        View again = profile(home, "New Delhi");
        assertTrue(((RadioButton) again.findViewById(R.id.radio_mail)).isChecked());
        type(again, R.id.txt_address, "9 Ring Road");
        again.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Profile updated successfully");

        View last = profile(home, "New Delhi");
        assertEquals("9 Ring Road", text(last, R.id.txt_address));
        assertTrue(((RadioButton) last.findViewById(R.id.radio_mail)).isChecked());
    }

    @Test
    public void invalidPincodeShowsServerMessage() {
        Main2Activity home = login();
        View v = profile(home, "New Delhi");
        // With four digits the server refuses the update, so reopening still shows the stored
        // 110005.
        type(v, R.id.txt_pincode, "1100");
        v.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Enter a valid 6-digit pincode");

        View again = profile(home, "New Delhi");
        assertEquals("110005", text(again, R.id.txt_pincode));
    }

    @Test
    public void shownAgainFromTheBackStackThenLeftBeforeTheReplyStillShowsIt() {
        Main2Activity home = login();
        profile(home, "New Delhi");
        leaveBeforeTheReply(home);
    }

    /** Shows the screen again, then presses update with a short pincode and leaves before the reply. */
    static void leaveBeforeTheReply(Main2Activity home) {
        // The form is brought back from the back stack, and its view is looked up again rather
        // than reused.
        showAgain(home);
        settle();
        View v = shown(home);
        type(v, R.id.txt_pincode, "1100");
        // Replies are held until the latch is counted down, which happens only after another entry
        // is opened. The reply therefore reaches a form that is no longer shown, and its toast
        // must still appear.
        CountDownLatch replies = holdRequests();
        v.findViewById(R.id.buttonupdate).performClick();
        open(home, "Change Password");
        replies.countDown();
        settle();
        assertEquals("Enter a valid 6-digit pincode", toast());
    }

    @Test
    public void aStateOfTheFormerCountryIsDroppedOnACountryChange() {
        formerCountrysStateIsDropped("Profile");
    }

    static void formerCountrysStateIsDropped(String entry) {
        Main2Activity home = login();
        View v = opened(home, entry, "New Delhi");
        // State index 3 is picked first, then country index 2, whose state list holds only the
        // prompt and one state.
        select(v, R.id.spin_state, 3);
        settle();
        select(v, R.id.spin_country, 2);
        Spinner states = v.findViewById(R.id.spin_state);
        waitFor(() -> states.getCount() == 2);
        settle();
        assertEquals("--Select State--", states.getSelectedItem());
        v.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Profile updated successfully");
        // The update made after the country change leaves the stored state alone, so reopening
        // shows the seeded state again.
        assertEquals("Delhi", selected(opened(home, entry, "New Delhi"), R.id.spin_state));
    }
}

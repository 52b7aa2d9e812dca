package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrerix.abc.pelrerix.fragments.SupportFragment;

import org.junit.Test;

public class SupportTest extends AppTest {

    @Test
    public void supportPageOpensInTheContainer() {
        Main2Activity home = login();
        open(home, "Support");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SupportFragment);
        View v = shown(home);
        assertSame(home.findViewById(R.id.container), v.getParent());
        ViewGroup page = (ViewGroup) ((ViewGroup) v).getChildAt(0);
        assertEquals("Support", ((TextView) page.getChildAt(0)).getText().toString());
        assertTrue(((TextView) page.getChildAt(1)).getText().toString().startsWith("Support: write to the support desk"));
    }

    private static View support(Main2Activity home, String city) {
        return ProfileTest.opened(home, "Support", city);
    }

    private static boolean female(View v) {
        return ((RadioButton) v.findViewById(R.id.radio_female)).isChecked();
    }

    @Test
    public void detailsLoadAndChangesAreSavedWithTheGenderShown() {
        Main2Activity home = login();
        View v = support(home, "New Delhi");
        assertEquals("Ravi Kumar", text(v, R.id.txt_name));
        v.findViewById(R.id.radio_female).performClick();
        select(v, R.id.spin_state, 3);
        Spinner cities = v.findViewById(R.id.spin_city);
        waitFor(() -> cities.getCount() == 3);
        settle();
        select(v, R.id.spin_city, 2);
        type(v, R.id.txt_address, "7 Lajpat Nagar");
        v.findViewById(R.id.buttonupdate).performClick();
        waitForToast("Profile updated successfully");

        View again = support(home, "Mysuru");
        assertEquals("7 Lajpat Nagar", text(again, R.id.txt_address));
        assertTrue(female(again));
        again.findViewById(R.id.radio_mail).performClick();
        support(home, "Mysuru").findViewById(R.id.buttonupdate).performClick();
        settle();
        assertTrue(female(support(home, "Mysuru")));
    }

    @Test
    public void aStateOfTheFormerCountryIsDroppedOnACountryChange() {
        ProfileTest.formerCountrysStateIsDropped("Support");
    }

    @Test
    public void shownAgainFromTheBackStackThenLeftBeforeTheReplyStillShowsIt() {
        Main2Activity home = login();
        support(home, "New Delhi");
        ProfileTest.leaveBeforeTheReply(home);
    }
}

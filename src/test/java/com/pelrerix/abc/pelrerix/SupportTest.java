package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
}

package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.pelrerix.abc.pelrerix.others.mydbrn;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    @Test
    public void operatorListsAreCachedThenLoginOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertNull(toast());

        mydbrn db = new mydbrn(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("AIRTEL", "JIO", "VODAFONE", "IDEA", "BSNL"), db.showoperator());
        assertEquals(Arrays.asList("Tata Sky", "Dish TV", "Airtel Digital TV", "Sun Direct", "Videocon D2H"), db.showoperator_dth());
        assertTrue(db.showoperator_electricity().containsAll(Arrays.asList("BSES Rajdhani", "Indraprastha Gas", "Gujarat Gas")));
        assertEquals(Arrays.asList("Indraprastha Gas", "Mahanagar Gas", "Gujarat Gas"), db.showoperator_gas());
        assertEquals(5, db.showoperator_postpaid().size());
        assertEquals(3, db.showoperator_landline().size());
    }

    @Test
    public void noServiceShowsToastAndOpensLogin() {
        System.setProperty("pelrerix.service", "http://127.0.0.1:1");
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        assertEquals("Couldn't connect to server. Please Check your Internet Connection!", toast());
    }

    @Test
    public void deniedPermissionStays() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(SplashActivity.RequestPermissionCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{0, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Permission Denied", toast());
    }
}

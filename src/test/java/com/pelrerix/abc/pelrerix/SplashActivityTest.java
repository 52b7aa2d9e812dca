package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelrerix.abc.pelrerix.others.mydbrn;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("pelrerix.service");
    }

    @Test
    public void noServiceShowsToastAndOpensLogin() throws Exception {
        System.setProperty("pelrerix.service", "http://127.0.0.1:1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Couldn't connect to server. Please Check your Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionStays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        splash.onRequestPermissionsResult(SplashActivity.RequestPermissionCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{0, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operatorListsAreCachedThenLoginOpens() throws Exception {
        HttpServer server = BackendServer.start(0);
        try {
            System.setProperty("pelrerix.service", "http://127.0.0.1:" + server.getAddress().getPort());
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());

            mydbrn db = new mydbrn(app);
            assertEquals(Arrays.asList("AIRTEL", "JIO", "VODAFONE", "IDEA", "BSNL"), db.showoperator());
            assertEquals(Arrays.asList("Tata Sky", "Dish TV", "Airtel Digital TV", "Sun Direct", "Videocon D2H"), db.showoperator_dth());
            assertTrue(db.showoperator_electricity().containsAll(Arrays.asList("BSES Rajdhani", "Indraprastha Gas", "Gujarat Gas")));
            assertEquals(Arrays.asList("Indraprastha Gas", "Mahanagar Gas", "Gujarat Gas"), db.showoperator_gas());
            assertEquals(5, db.showoperator_postpaid().size());
            assertEquals(3, db.showoperator_landline().size());
        } finally {
            server.stop(0);
        }
    }
}

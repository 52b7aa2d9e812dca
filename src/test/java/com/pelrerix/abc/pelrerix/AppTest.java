package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelrerix.abc.pelrerix.moneytransfer.SharedPrefManagermtransfer;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Runs the app against the backend replacement of stubs/, started on a free port for each test, and
 * keeps what the backend prints (its SMS stand-in) in {@link #printed}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String MOBILE = "9876543210";
    static final String PASSWORD = "retailer123";

    protected HttpServer server;
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startBackend() throws Exception {
        // The app's preference managers keep their first context in static fields.
        for (Class<?> c : new Class<?>[]{SharedPrefManager.class, SharedPrefManagermtransfer.class}) {
            for (String name : new String[]{"mInstance", "mCtx"}) {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        stdout = System.out;
        final PrintStream original = stdout;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        server = BackendServer.start(0);
        System.setProperty("pelrerix.service", "http://127.0.0.1:" + server.getAddress().getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        settle();
        server.stop(0);
        System.clearProperty("pelrerix.service");
        System.setOut(stdout);
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets every request the app has queued (AsyncTask's serial executor) finish and deliver its
     * reply, including requests those replies start, so that none lands in the next test. Under
     * Robolectric a spinner's selection fires onItemSelected more than once, so a list load can be
     * repeated and land late.
     */
    static void settle() {
        for (int round = 0; round < 3; round++) {
            AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor(done::get);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the activity that {@code from} starts next, and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Logs in through LoginActivity and returns the home screen it opens. */
    static Main2Activity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.txt_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, Main2Activity.class);
    }

    static Main2Activity login() {
        return login(MOBILE, PASSWORD);
    }

    /** Taps an entry of the home screen's list. */
    static void open(Main2Activity home, String entry) {
        ListView list = (ListView) home.findViewById(R.id.List);
        int position = java.util.Arrays.asList(Main2Activity.entries).indexOf(entry);
        assertTrue(entry, position >= 0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the screen shown in the home screen's container. */
    static View shown(Main2Activity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last line the backend printed that contains the given text. */
    String printedLine(String contains) {
        String found = null;
        synchronized (printed) {
            for (String line : printed.toString().split("\n")) {
                if (line.contains(contains)) {
                    found = line.trim();
                }
            }
        }
        return found;
    }

    /** Detaches and attaches the shown screen: it makes its view again, as when coming back to it. */
    static void showAgain(Main2Activity home) {
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.container);
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
    }

    /** Holds the requests queued from now on (a slow network) until the latch is counted down. */
    static CountDownLatch holdRequests() {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return latch;
    }
}

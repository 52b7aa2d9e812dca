package com.pelrerix.abc.pelrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelrerix.abc.pelrerix.others.RequestHandler;
import com.pelrerix.abc.pelrerix.others.SharedPrefManager;
import com.pelrerix.abc.pelrerix.others.User;
import com.pelrerix.abc.pelrerix.others.mydbrn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The operator cache, the stored user and the request handler the screens rest on. */
public class RulesTest extends AppTest {

    static final String LOGIN = "https://elsewhere.example/Webservices/SecureService.asmx/Login";
    final List<String> paths = new CopyOnWriteArrayList<>();
    HttpServer empty;

    @After
    public void stopEmptyListServer() {
        if (empty != null) {
            empty.stop(0);
        }
    }

    /** A server that answers every call with empty operator lists and keeps the paths asked for. */
    String emptyListServer() throws Exception {
        empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            byte[] body = ("{\"prepaidOperator\":[],\"postpaidOperator\":[],\"dthOperator\":[],"
                    + "\"electricityOperator\":[],\"landlineOperator\":[],\"gasOperator\":[]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        return "http://127.0.0.1:" + empty.getAddress().getPort();
    }

    static void splash() {
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    static void assertCached(mydbrn db) {
        // MobrechargeActivity looks prepaid names up upper-cased; GasActivity looks gas operators
        // up in the gas table.
        assertEquals(List.of("1"), db.showopid("AIRTEL"));
        assertEquals(3, db.showoperator_gas().size());
        for (String gas : db.showoperator_gas()) {
            assertEquals(gas, 1, db.showopidgas(gas).size());
        }
    }

    @Test
    public void operatorCacheFindsOperatorsAndEmptyServerListsKeepThem() throws Exception {
        splash();
        mydbrn db = new mydbrn(RuntimeEnvironment.getApplication());
        assertCached(db);

        System.setProperty("pelrerix.service", emptyListServer());
        splash();
        assertEquals(List.of("/Webservices/SecureService.asmx/getOperator"), paths);
        assertCached(db);
        assertEquals(5, db.showoperator().size());
    }

    @Test
    public void requestHandlerReachesServiceForAnyHostAndGivesEmptyReplyWhenDown() {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", MOBILE);
        params.put("UPassword", PASSWORD);
        assertTrue(new RequestHandler().sendPostRequest(LOGIN, params).contains("\"Login successful\""));
        // An error status still gives the body, which carries the server's message.
        assertTrue(new RequestHandler().sendPostRequest(LOGIN.replace("Login", "NoSuchCall"), params)
                .contains("Unknown method: NoSuchCall"));

        System.setProperty("pelrerix.service", "http://127.0.0.1:1");
        assertEquals("", new RequestHandler().sendPostRequest(LOGIN, params));
    }

    @Test
    public void storedUserRoundTripsAndLogoutKeepsDeviceId() {
        // As in the app, the first screen to ask for the manager (here LoginActivity) is its context.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.userLogin(new User("S1", "1001", "Ravi", "r@example.com", MOBILE, "5000.00", "img.png", PASSWORD, "4"));
        prefs.putimei("358240051111110");
        User u = SharedPrefManager.getUser();
        assertEquals(List.of("S1", "1001", "Ravi", "r@example.com", MOBILE, "5000.00", "img.png", PASSWORD, "4"),
                List.of(u.getSessionid(), u.getUserid(), u.getUname(), u.getUmail(), u.getUmobile(), u.getUwallet(),
                        u.getUimage(), u.getUpass(), u.getRoleid()));

        prefs.logout();
        assertFalse(prefs.isLoggedIn());
        assertNull(SharedPrefManager.getUser().getSessionid());
        assertEquals("358240051111110", SharedPrefManager.getImei());
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberListCacheIsReplacedAsSplashDoes() {
        // The calls SplashActivity.GetNumlist makes with a non-empty NumberList.
        mydbrn db = new mydbrn(RuntimeEnvironment.getApplication());
        db.insertnumlist(new java.util.ArrayList<>(List.of("1", MOBILE, "AIRTEL", "Delhi")));
        assertEquals(1, db.count_rownumlist());
        db.deleteAllnumlist();
        assertEquals(0, db.count_rownumlist());
    }
}

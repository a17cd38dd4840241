/*
 * Starts a JDK HttpServer on a free loopback port before each test, points the app's base URL at
 * it and sets the token, then lets each test send a real login and wait for its callback. The
 * server handler runs on the server's own thread and records the method, path, two headers and the
 * JSON body into atomic fields. Tests read those fields once the app's callback has fired. login()
 * pumps Robolectric's main looper until one of the two Outcome slots is filled, and stopServer
 * frees the port after each test.
 */
package cn.dorbevik.toshow.callback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.LoginApi;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.util.StringUtils;

/**
 * The app's own LoginApi.login, sent through RequestManager and Volley to a small server on this
 * machine: a positive status reaches ResultHandler.onSuccess, a negative one reaches onError with
 * the server's status and message, and an address where nothing listens reaches onError with -1000
 * and the network message.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Encoded once; the handler compares the incoming password field with this exact string, so an
     * encoding of any other word, such as "wrong", takes the failure branch.
     */
    private static final String PASSWORD = StringUtils.encodePassword("secret");

    private HttpServer server;
    /**
     * Written on the server thread and read on the test thread, hence AtomicReference; each stays
     * null when no request arrives, which the unreachable-server test relies on.
     */
    private final AtomicReference<String> seenPath = new AtomicReference<>();
    private final AtomicReference<String> seenMethod = new AtomicReference<>();
    private final AtomicReference<String> seenToken = new AtomicReference<>();
    private final AtomicReference<String> seenDevice = new AtomicReference<>();
    private final AtomicReference<JsonObject> seenBody = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and binding to loopback keeps the server off
        // other interfaces; the backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at "/" catches every path, so a wrong path still gets recorded and
        // fails the path assertion rather than going unanswered.
        server.createContext("/", this::answer);
        server.start();
        // The trailing slash matters because the request arrives as /api/token/login, so the app
        // joins its relative path onto this base.
        pointAppAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The success test expects this value back in the X-Token header.
        AppState.token = "token-7";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Answers api/token/login as the backend does: the right password logs in, any other fails. */
    private void answer(HttpExchange exchange) throws IOException {
        seenPath.set(exchange.getRequestURI().getPath());
        seenMethod.set(exchange.getRequestMethod());
        seenToken.set(exchange.getRequestHeaders().getFirst("X-Token"));
        seenDevice.set(exchange.getRequestHeaders().getFirst("X-Device"));
        JsonObject body = new Gson().fromJson(read(exchange.getRequestBody()), JsonObject.class);
        seenBody.set(body);
        // The password alone picks the answer: status 1 with a result carrying uid 7 and token
        // "t7", or status -3 with no result.
        String answer = PASSWORD.equals(body.get("password").getAsString())
                ? "{\"status\":1,\"message\":\"ok\",\"result\":{\"uid\":7,\"token\":\"t7\",\"isnewuser\":0}}"
                : "{\"status\":-3,\"message\":\"wrong password\"}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The HTTP code is 200 in both branches, so a failure reaches onError only through the
        // body's negative status; the length is the UTF-8 byte count, not the character count.
        exchange.sendResponseHeaders(200, bytes.length);
        // Closing the response stream ends the exchange and lets the client read the body.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void successReachesOnSuccess() {
        Outcome outcome = login("13800138000", PASSWORD);

        assertNull(outcome.error.get());
        LoginResponse response = outcome.success.get();
        assertNotNull(response);
        assertEquals(1, response.getStatus());
        assertEquals(7, response.getResult().getUid());
        assertEquals("t7", response.getResult().getToken());

        assertEquals("POST", seenMethod.get());
        assertEquals("/api/token/login", seenPath.get());
        assertEquals("13800138000", seenBody.get().get("phone").getAsString());
        assertEquals("token-7", seenToken.get());
        // Only presence is checked, since the device value is not set by this test.
        assertTrue(seenDevice.get() != null && !seenDevice.get().isEmpty());
    }

    @Test
    public void negativeStatusReachesOnErrorWithStatusAndMessage() {
        Outcome outcome = login("13800138000", StringUtils.encodePassword("wrong"));

        assertNull(outcome.success.get());
        ApiError error = outcome.error.get();
        assertNotNull(error);
        assertEquals(-3, error.getCode());
        assertEquals("wrong password", error.getMessage());
    }

    @Test
    public void unreachableServerReachesOnErrorWithNetworkMessage() throws IOException {
        int closedPort;
        // Binding port 0 and closing the socket right away yields a port that was free a moment
        // ago, so a connection to it should be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + closedPort + "/");

        Outcome outcome = login("13800138000", PASSWORD);

        assertNull(outcome.success.get());
        ApiError error = outcome.error.get();
        assertNotNull(error);
        assertEquals(-1000, error.getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable),
                error.getMessage());
        // Null here means no request reached the test server, which stays on its own port.
        assertNull(seenPath.get());
    }

    private static void pointAppAt(String url) {
        // Writes the same URL to the system property and both ApiPaths fields, so each of them
        // points at the server for the call that follows.
        System.setProperty("toshow.baseUrl", url);
        ApiPaths.baseUrl = url;
        ApiPaths.apiBaseUrl = url;
    }

    private static Outcome login(String phone, String password) {
        final Outcome outcome = new Outcome();
        new LoginApi().login(phone, password, new ResultHandler<LoginResponse>() {
            @Override
            protected void onSuccess(LoginResponse response) {
                outcome.success.set(response);
            }

            @Override
            protected void onError(ApiError error) {
                outcome.error.set(error);
            }
        });
        // Volley answers on the main looper: run it until the answer is there, at most ~10 s.
        for (int i = 0; i < 1000 && outcome.success.get() == null && outcome.error.get() == null; i++) {
            // idle() runs the tasks queued on the main looper, which is where Volley delivers the
            // answer; the 10 ms sleep between rounds gives the network thread time. 1000 rounds of
            // 10 ms make the ~10 s limit, after which both slots may still be null and the
            // caller's assertNotNull fails.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        return outcome;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reading the whole stream before decoding keeps a multi-byte UTF-8 character intact even
        // when it is split across two 4096-byte reads.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Two slots, one per callback; the wait loop in login stops as soon as either is set.
     */
    private static final class Outcome {
        final AtomicReference<LoginResponse> success = new AtomicReference<>();
        final AtomicReference<ApiError> error = new AtomicReference<>();
    }
}

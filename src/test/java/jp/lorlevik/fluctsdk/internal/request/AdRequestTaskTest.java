/*
 * Runs AdRequestTask against a small HTTP server on the local machine and checks which callback it
 * reaches and what request the server saw. Each test goes through send, which records the callback
 * result as a string in outcomes. The server handler records each request's path, query and
 * User-Agent in requests, and the assertions compare those strings.
 */
package jp.lorlevik.fluctsdk.internal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTaskTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();

    /** An ad server on this machine: /ad answers 200 with "ad body", anything else 500. */
    @Before
    public void startAdServer() throws Exception {
        // Port 0 lets the system choose a free port; send reads it back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI() + " UA=" + ex.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = (ex.getRequestURI().getPath().equals("/ad") ? "ad body" : "no ad").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ad") ? 200 : 500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopAdServer() {
        server.stop(0);
    }

    /**
     * Every request carries spot="a b", which the server should see encoded as spot=a+b.
     */
    private void send(String path, boolean skipAdInfo) throws InterruptedException {
        HttpRequest request = new HttpRequest.Builder("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .addQueryParameter("spot", "a b").build();
        AdRequestTask task = new AdRequestTask(RuntimeEnvironment.getApplication(), request, skipAdInfo);
        task.setCallback(new AdRequestTask.Callback() {
            public void onSuccess(HttpResponse response, AdRequestTask.AdvertisingInfoHolder adInfo) {
                outcomes.add("success " + response.getStatusCode() + " " + response.getBody());
            }

            public void onError(HttpResponse response, Exception e, AdRequestTask.AdvertisingInfoHolder adInfo) {
                outcomes.add("error " + (response == null ? null : response.getStatusCode() + " " + response.getBody()) + " " + e);
            }
        });
        task.execute();
        // Waits up to 200 × 25 ms, that is 5 seconds, and idles the main looper each time so a
        // callback posted to the main thread can run; the loop stops once an outcome is recorded.
        for (int i = 0; i < 200 && outcomes.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsRequestWithUserAgentAndAdInfoAndReportsSuccess() throws Exception {
        send("/ad", false);
        assertEquals("success 200 ad body", outcomes.get(0));
        // Expects spot first, then ifa as a 36-character id, then lmt=0.
        assertTrue(requests.get(0), requests.get(0).matches("/ad\\?spot=a\\+b&ifa=[0-9a-f-]{36}&lmt=0 UA=.+"));
        // getFirst gives null when the header is missing, which would show here as "UA=null".
        assertFalse(requests.get(0).endsWith("UA=null"));
    }

    @Test
    public void errorStatusReachesOnErrorWithoutException() throws Exception {
        send("/none", false);
        // A 500 status is expected to reach onError with the response and a null exception.
        assertEquals("error 500 no ad null", outcomes.get(0));
    }

    @Test
    public void skipAdInfoSendsNoIfaOrLmt() throws Exception {
        send("/ad", true);
        assertEquals("success 200 ad body", outcomes.get(0));
        // With skipAdInfo set, the query is expected to end after spot.
        assertTrue(requests.get(0), requests.get(0).startsWith("/ad?spot=a+b UA="));
    }

    @Test
    public void unreachableServerReachesOnErrorWithException() throws Exception {
        // Stopping the server before sending makes the connection fail, so onError is expected
        // with no response and a ConnectException.
        server.stop(0);
        send("/ad", false);
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("error null java.net.ConnectException"));
    }
}

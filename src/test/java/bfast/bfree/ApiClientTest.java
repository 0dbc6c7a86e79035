/*
 * Exercises ApiClient against the stub HTTPS server. One test checks that a reply carrying a
 * signed length yields its body only when that length equals the body's length. The other checks
 * that requests do not pile up threads and that a failed image load gives null. Each request runs
 * on a worker thread through call, while the test idles the main looper so Volley's answer can be
 * delivered.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import b.ApiClient;
import c.StringCodec;
import com.sun.net.httpserver.HttpsServer;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.StubServer;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void replyWhoseSignedLengthDoesNotMatchGivesNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This body is 12 characters long, so n=12 is the only length that should pass.
        String body = "{\"points\":5}";
        // Test data: on the server's port, a reply to /signed?n=N signed as N characters long
        StubServer.start();
        // The first server started is reached by reflection so the test can add its own path to
        // it.
        Field field = StubServer.class.getDeclaredField("servers");
        field.setAccessible(true);
        HttpsServer server = ((List<HttpsServer>) field.get(null)).get(0);
        server.createContext("/signed", ex -> {
            // The query after "n=" is only the length digits, so that number is what gets signed.
            // The signature follows the body after "#2##2".
            byte[] out = (body + "#2##2" + sign(app, ex.getRequestURI().getQuery().substring(2))).getBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        try {
            String url = System.getProperty("bfree.server") + "signed?n=";
            // n=12 matches, so requestString returns the body and requestJson parses it to read
            // points 5.
            assertEquals(body, call(() -> new ApiClient().requestString(url + body.length(), app)));
            assertEquals(5, call(() -> new ApiClient().requestJson(url + body.length(), app)).getInt("points"));
            // n=11 is one short, and requestString gives an empty string instead of the body.
            assertEquals("", call(() -> new ApiClient().requestString(url + (body.length() - 1), app)));
            // n=13 is one too many, and requestJson gives null rather than a partial object.
            assertNull(call(() -> new ApiClient().requestJson(url + (body.length() + 1), app)));
        } finally {
            // Removing the path in finally leaves the shared server unchanged for later tests even
            // when an assertion fails.
            server.removeContext("/signed");
        }
    }

    @Test
    public void requestsReleaseTheirThreadsAndAFailedImageGivesNoStream() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.start();
        String url = System.getProperty("bfree.server") + "token";
        // This first call happens before counting, so threads created once for the first request
        // are part of the baseline.
        call(() -> new ApiClient().requestString(url, app));
        int threads = Thread.activeCount();
        for (int i = 0; i < 3; i++) {
            call(() -> new ApiClient().requestString(url, app));
        }
        AppDriver.idleUntil(() -> Thread.activeCount() < threads + 3); // each request's dispatcher threads end with it
        // A failed image path must give null, not a stream.
        assertNull(call(() -> new ApiClient().requestImageStream(System.getProperty("bfree.server") + "coin/none", app)));
    }

    private static String sign(Context app, String text) {
        try {
            Cipher cipher = Cipher.getInstance(app.getString(2131886580));
            // The IV is as long as the cipher's block size and random for each signature; it is
            // written in front of the ciphertext.
            byte[] iv = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(app.getString(2131886405).getBytes(), app.getString(2131886578)), new IvParameterSpec(iv));
            return StringCodec.encode(iv) + StringCodec.encode(cipher.doFinal(StringCodec.prepare(text).getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the request on its own thread, as the app's tasks do, while the main looper delivers Volley's answer. */
    private static <T> T call(Callable<T> request) throws Exception {
        // get rethrows a failure of the request wrapped in ExecutionException, so the test fails
        // with the request's own error.
        FutureTask<T> task = new FutureTask<>(request);
        new Thread(task).start();
        AppDriver.idleUntil(task::isDone);
        return task.get();
    }
}

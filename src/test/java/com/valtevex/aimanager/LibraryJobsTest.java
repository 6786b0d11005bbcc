/*
 * Exercises two standalone library paths under Robolectric. calc chains the expression pipeline:
 * the text is tokenized, the token deque is reordered to postfix, and the postfix deque is
 * evaluated to a BigDecimal Result. Any failing stage short-circuits to Result.error(). The
 * network test starts a loopback HTTP server and wraps a request to it in a RequestConfig.
 * CallTask runs that request, with a Repeater passing callbacks to a hand-written listener, and
 * the test waits on a latch counted down in onFinished before checking the status and body the
 * listener collected.
 */
package com.valtevex.aimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.repeater.Repeater;
import anetwork.channel.repeater.RequestConfig;
import anetwork.channel.repeater.RequestImpl;
import com.sun.net.httpserver.HttpServer;
import expr.calc.ExpressionEvaluator;
import expr.calc.Result;
import expr.calc.ShuntingYard;
import expr.calc.Tokenizer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import network.request.delegate.CallTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two library jobs no screen uses: the expression calculator and the network delegate. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * Each stage's isError flag is checked before its value is read, so the evaluator only ever
     * receives a complete postfix deque.
     */
    private static Result<BigDecimal> calc(String text) {
        Result<java.util.ArrayDeque<Tokenizer.Token>> tokens = Tokenizer.tokenize(text);
        if (tokens.isError) return Result.error();
        Result<java.util.ArrayDeque<Tokenizer.Token>> postfix = ShuntingYard.infixToPostfix(tokens.value);
        if (postfix.isError) return Result.error();
        return ExpressionEvaluator.calculateExpression(postfix.value);
    }

    @Test
    public void calculatorEvaluatesAndRejectsMalformedInput() {
        // Comparisons use compareTo because BigDecimal.equals also compares scale, so 9 and 9.0
        // would differ; 2*(3+4)-5 traces as 2*7-5 = 9.
        assertEquals(0, new BigDecimal("9").compareTo(calc("2*(3+4)-5").value));
        assertEquals(0, new BigDecimal("-8").compareTo(calc("-2^3").value));
        assertEquals(0, new BigDecimal("5").compareTo(calc("2 + 3").value));
        assertEquals(0, new BigDecimal("123456789").compareTo(calc("123456789/1").value));
        // A malformed operator sequence must set isError, while division by zero must set isEmpty
        // instead, so the two failure kinds are told apart by different flags.
        assertTrue(calc("2+*3").isError);
        assertTrue(calc("1/0").isEmpty);
    }

    @Test
    public void delegateDeliversTheResponseToItsListener() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "hi there".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body length, so the response is sent with a fixed
            // length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(body); }
        });
        server.start();
        try {
            // Set before the request is built, so this degrade list is already in force when
            // CallTask runs.
            NetworkConfigCenter.setDegradeRequestList("{\"127.0.0.1\":\"*\"}");
            // A one-element array lets the anonymous listener hand the status code back, since
            // captured locals must be effectively final.
            final int[] code = {0};
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final CountDownLatch done = new CountDownLatch(1);
            ParcelableNetworkListener listener = new ParcelableNetworkListener() {
                // Copies exactly getSize() bytes from each event into the shared buffer, so chunks
                // accumulate in arrival order.
                @Override public void onDataReceived(DefaultProgressEvent e) { body.write(e.getBytedata(), 0, e.getSize()); }
                @Override public void onFinished(DefaultFinishEvent e) { done.countDown(); }
                @Override public boolean onResponseCode(int c, ParcelableHeader h) { code[0] = c; return false; }
                @Override public void onInputStreamGet(ParcelableInputStream s) { }
                @Override public byte getListenerState() { return 0; }
                @Override public IBinder asBinder() { return null; }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
            RequestConfig config = new RequestConfig(new ParcelableRequest(new RequestImpl(url)), 1, true);
            new CallTask(config, new Repeater(listener, config)).start();
            // The latch is the only synchronisation with the delivering thread; code and body are
            // read only after await succeeds, and the 20 second bound turns a missing onFinished
            // into a failure instead of a hang.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertEquals(200, code[0]);
            assertEquals("hi there", body.toString("UTF-8"));
        } finally {
            // stop(0) shuts the server down without a grace period, and it runs even when an
            // assertion above fails.
            server.stop(0);
        }
    }
}

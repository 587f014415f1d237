/*
 * Runs a JDK HTTP server on a free local port that records every request body in one queue and
 * replies from a second queue of status and body pairs supplied by the test. A test points its
 * client at url(), queues answers, reads what was sent with takeBody, and uses await to drain the
 * Robolectric main looper until a callback fills a result. stop shuts the server down.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad config server's stand-in for tests: it answers each request with the next answer a test gives it.
 */
class LocalConfigServer {

    private final HttpServer server;
    /**
     * Each entry is an Integer status followed by a byte[] body, and requests consume entries in
     * the order they were queued.
     */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> bodies = new LinkedBlockingQueue<>();

    LocalConfigServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(exchange.getRequestBody().readAllBytes());
            Object[] answer = answers.poll();
            byte[] data = answer == null ? new byte[0] : (byte[]) answer[1];
            // With no queued answer the reply is 404 with an empty body. A length of -1 tells
            // HttpServer that no body follows, while 0 would mean chunked encoding.
            exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
    }

    String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    void answer(int status, byte[] body) {
        answers.add(new Object[]{status, body});
    }

    void answer(String json) {
        answer(200, json.getBytes());
    }

    byte[] takeBody() throws InterruptedException {
        // Waits up to ten seconds for a request, then fails the test with the message below if
        // none arrived.
        byte[] body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", body);
        return body;
    }

    /**
     * Runs the main looper, where Volley hands its answers, until the reference is set.
     */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives other threads time between looper drains. After ten seconds
            // the loop stops and the assertion reports the missing answer.
            Thread.sleep(10);
        }
        assertNotNull("no answer came back", result.get());
        return result.get();
    }

    void stop() {
        server.stop(0);
    }
}

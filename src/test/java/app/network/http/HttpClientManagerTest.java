/*
 * Runs HttpClientManager's synchronous GET against a JDK HttpServer that is started on a free
 * loopback port before each test and stopped after it. The handler serves only /config, giving 200
 * to GET and 405 to any other method. The tests therefore see a success, the server's own 404 for
 * an unregistered path, and the failure result when nothing is listening.
 */
package app.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port. base is built from the real port once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            int status = "GET".equals(exchange.getRequestMethod()) ? 200 : 405;
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getReadsTheServersAnswer() {
        HttpResponse response = HttpClientManager.getInstance().getSync(base + "/config");
        assertEquals(200, response.getStatusCode());
        assertEquals("{\"code\":0}", response.getUrl());
    }

    @Test
    public void missingPageAndDeadServerGiveTheirCodes() {
        assertEquals(404, HttpClientManager.getInstance().getSync(base + "/none").getStatusCode());
        // With the server stopped, the next connection fails. The client reports this as status -1
        // with a null getUrl instead of throwing.
        server.stop(0);
        HttpResponse response = HttpClientManager.getInstance().getSync(base + "/config");
        assertEquals(-1, response.getStatusCode());
        assertNull(response.getUrl());
    }
}

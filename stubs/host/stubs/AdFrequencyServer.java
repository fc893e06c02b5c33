// Stand-in for the ad-frequency server (stubs/host), on this machine only. It answers a POST whose
// JSON body names its app id with {"data":{"adFrequency":N}}, N its own setting, and anything else
// with an error.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFrequencyServer {
    private final HttpServer server;
    private final String appId;
    private final int frequency;
    private final AtomicInteger answered = new AtomicInteger();

    public AdFrequencyServer(int port, String appId, int frequency) throws IOException {
        this.appId = appId;
        this.frequency = frequency;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base address to set as the game's development server. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** How many app-id requests got their frequency. */
    public int getAnswered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        String reply;
        if (!exchange.getRequestMethod().equals("POST")) {
            status = 405;
            reply = "{\"error\":\"POST the app id\"}";
        } else {
            String askedFor;
            try {
                askedFor = new JSONObject(body).optString("appId");
            } catch (JSONException e) {
                askedFor = null;
            }
            if (appId.equals(askedFor)) {
                status = 200;
                reply = "{\"data\":{\"adFrequency\":" + frequency + "}}";
                answered.incrementAndGet();
            } else {
                status = askedFor == null ? 400 : 404;
                reply = "{\"error\":\"unknown app\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

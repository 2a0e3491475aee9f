// Stand-in for the analytics collector that EventTracker posts to (https://analytics.example/event),
// which can't be had here: the JDK's HTTP server on the loopback address that keeps the events of
// each POSTed JSON array and answers 204.
package collector;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Collector {
    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();

    public Collector() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/event", exchange -> {
            try {
                JSONArray posted = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (events) {
                    for (int i = 0; i < posted.length(); i++) {
                        events.add(posted.getJSONObject(i));
                    }
                }
                exchange.sendResponseHeaders(204, -1);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** The endpoint to hand to an EventTracker. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/event";
    }

    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        server.stop(0);
    }
}

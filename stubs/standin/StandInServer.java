/*
 * Stand-in for the HTTP servers of the ad platforms and the game hub (they can't be had here). Listens on loopback at
 * PORT, where the manifest's settings point; answers each known path with a data file from data/ beside it and
 * records every request it gets, so that tests can read what the app sent. Started in-process by tests and the start.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
    public static final int PORT = 18399;

    /** Every request as "METHOD path?query" followed, when a body came, by a line break and the body. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /** The requests whose path starts with the given one. */
    public static List<String> requests(String pathPrefix) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String request : REQUESTS) {
            if (request.substring(request.indexOf(' ') + 1).startsWith(pathPrefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        REQUESTS.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.length == 0 ? "" : "\n" + new String(body, StandardCharsets.UTF_8)));
        InputStream data = StandInServer.class.getResourceAsStream("data" + path + (path.contains(".") ? "" : ".json"));
        byte[] answer = data == null ? new byte[0] : readAll(data);
        exchange.getResponseHeaders().set("Content-Type", path.contains(".") ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(data == null ? 404 : 200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

/*
 * Stand-in for the HTTP servers of the ad platforms and the game hub (they can't be had here). Listens on loopback at
 * PORT, where the manifest's settings point; answers each path with the data file from data/ beside it of that path or
 * of its nearest parent, and records every request it gets, so that tests can read what the app sent. Started
 * in-process by tests and the start.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        REQUESTS.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : "\n" + body));
        byte[] answer = data(path);
        if (answer != null && path.equals("/m4399ad/materials")) {
            answer = unitMaterials(new String(answer, StandardCharsets.UTF_8), body).getBytes(StandardCharsets.UTF_8);
        } else if (answer != null && path.equals("/uniplay/ad")) {
            answer = slotAd(new String(answer, StandardCharsets.UTF_8), body).getBytes(StandardCharsets.UTF_8);
        } else if (answer != null && (path.equals("/qys/flash") || path.equals("/qys/video"))) {
            answer = signedSlotAds(new String(answer, StandardCharsets.UTF_8), query).getBytes(StandardCharsets.UTF_8);
        }
        boolean json = !path.substring(path.lastIndexOf('/')).contains(".");
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null || answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    /** The data file of the path, else of its nearest parent that has one (a JSON file where no extension is given). */
    private static byte[] data(String path) throws IOException {
        for (String p = path; p.lastIndexOf('/') > 0; p = p.substring(0, p.lastIndexOf('/'))) {
            String file = p.substring(p.lastIndexOf('/')).contains(".") ? p : p + ".json";
            InputStream data = StandInServer.class.getResourceAsStream("data" + file);
            if (data != null) {
                return readAll(data);
            }
        }
        return null;
    }

    /** Of the m4399 ad server's materials, those of the units asked for; code 103 when there is none. */
    private static String unitMaterials(String all, String request) {
        try {
            JSONArray units = new JSONObject(request).getJSONArray("units");
            JSONArray materials = new JSONObject(all).getJSONArray("materials");
            JSONArray found = new JSONArray();
            for (int i = 0; i < materials.length(); i++) {
                for (int j = 0; j < units.length(); j++) {
                    if (materials.getJSONObject(i).getString("adpKey").equals(units.getString(j))) {
                        found.put(materials.getJSONObject(i));
                    }
                }
            }
            return found.length() == 0 ? "{\"code\":103,\"message\":\"no material\"}"
                    : new JSONObject().put("code", 200).put("message", "success").put("materials", found).toString();
        } catch (JSONException e) {
            return "{\"code\":400,\"message\":\"bad request\"}";
        }
    }

    /**
     * The Uniplay ad server's ad of the slot asked for ("feed", "fvideo", "cvideo"), from the app's own ads where the
     * data has an entry for its id; res 1 when it has none.
     */
    private static String slotAd(String ads, String request) {
        try {
            JSONObject all = new JSONObject(ads);
            JSONObject asked = new JSONObject(request);
            JSONObject app = all.optJSONObject(asked.optString("appid"));
            return (app != null ? app : all).getJSONObject(asked.getString("slotid")).toString();
        } catch (JSONException e) {
            return "{\"res\":1,\"msg\":\"no ad\"}";
        }
    }

    /**
     * The QYS ad server's ads of the slot whose secret signed the request (apiToken = md5(id + slot + timestamp)), in
     * its reply envelope; code 403 when no slot did.
     */
    private static String signedSlotAds(String slots, String query) {
        try {
            java.util.Map<String, String> params = new java.util.HashMap<>();
            for (String pair : query.split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            JSONObject all = new JSONObject(slots).getJSONObject("slots");
            for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
                String slot = it.next();
                String token = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest
                        .getInstance("MD5").digest((params.get("id") + slot + params.get("timestamp"))
                                .getBytes(StandardCharsets.UTF_8))));
                if (token.equals(params.get("apiToken"))) {
                    return new JSONObject().put("code", 0).put("msg", "ok").put("data", all.getJSONArray(slot)).toString();
                }
            }
        } catch (Exception e) {
            // not signed
        }
        return "{\"code\":403,\"msg\":\"sign error\"}";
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

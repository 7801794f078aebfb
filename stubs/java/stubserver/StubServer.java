// Stand-in for two outside services that can't be had here: the geocoding service that the dealer
// map asks for a city or zip code, and the site that serves the owners' manuals. One small HTTP
// server on 127.0.0.1; its places table and PDF folder lie in stubs/server.
//   GET /maps/api/geocode/json?address=X  looks X up in places.txt
//   GET /pdf/NAME.pdf, /pdf/manuals/NAME.pdf  serve pdf/NAME.pdf, pdf/manuals/NAME.pdf (404 when missing)
// Alone: java -cp target/classes stubserver.StubServer [port [folder]]  (port 0 takes a free one)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final File folder;
    private final Map<String, String[]> places = new HashMap<String, String[]>();

    public StubServer(int port, File folder) throws IOException {
        this.folder = folder;
        // Each line: name, latitude and longitude, tab-separated.
        for (String line : Files.readAllLines(new File(folder, "places.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 3) places.put(fields[0].trim().toLowerCase(Locale.ROOT), fields);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/maps/api/geocode/json", this::geocode);
        server.createContext("/pdf/", this::manual);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void geocode(HttpExchange exchange) throws IOException {
        String address = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("address=")) address = URLDecoder.decode(pair.substring(8), "UTF-8");
        }
        String[] place = places.get(address.trim().toLowerCase(Locale.ROOT));
        String body = place == null ? "{\"status\":\"ZERO_RESULTS\",\"results\":[]}"
                : "{\"status\":\"OK\",\"results\":[{\"geometry\":{\"location\":{\"lat\":" + place[1].trim()
                        + ",\"lng\":" + place[2].trim() + "}}}]}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void manual(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pdf/".length());
        File file = new File(new File(folder, "pdf"), name);
        if (name.matches("(manuals/)?[\\w-]+\\.pdf") && file.isFile()) {
            send(exchange, 200, "application/pdf", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server");
        StubServer stub = new StubServer(port, folder);
        System.out.println("Stub server on http://127.0.0.1:" + stub.port() + "/");
    }
}

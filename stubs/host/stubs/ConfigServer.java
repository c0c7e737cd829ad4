package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Stand-in for the app's remote config server. GET /config answers with the config of the
 * branchId and currencyId headers sent (config-BRANCH-CURRENCY.json in the data folder,
 * stubs/data when started from the command line) when the
 * "Authorization: Bearer" token is the hex SHA-256 of "branchId+APP+currencyId", and with 401
 * otherwise; /splash.png is the splash image. Start it with
 * {@code java stubs/host/stubs/ConfigServer.java [port] [app]} (8765 and "mobileApps" by default;
 * another app name makes it refuse the app's token).
 */
public final class ConfigServer {
    private final HttpServer server;
    private final Path data;
    private final String app;

    public ConfigServer(int port, String app, Path data) throws IOException {
        this.app = app;
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/config", this::config);
        server.createContext("/splash.png", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(data.resolve("splash.png"))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        String branchId = exchange.getRequestHeaders().getFirst("branchId");
        String currencyId = exchange.getRequestHeaders().getFirst("currencyId");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (branchId == null || currencyId == null || !("Bearer " + token(branchId, currencyId)).equals(auth)) {
            send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = data.resolve("config-" + branchId + "-" + currencyId + ".json");
        if (!Files.exists(file)) {
            send(exchange, 404, "text/plain", "no config".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", Files.readAllBytes(file));
    }

    private String token(String branchId, String currencyId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((branchId + "+" + app + "+" + currencyId).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new ConfigServer(port, args.length > 1 ? args[1] : "mobileApps", Path.of("stubs/data"));
        System.out.println("Config server on http://localhost:" + port + "/config");
    }
}

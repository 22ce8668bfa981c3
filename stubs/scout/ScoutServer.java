/*
 * Stand-in for the Scout modelling server, for the tests and for tries by hand; not the real
 * server. It serves the layer files of a folder, DIR/{uuid}.json, as GET /layers/{uuid}, answers
 * 401 when the Basic credentials differ from those it was started with and 404 for an unknown uuid.
 *
 * By hand: java stubs/scout/ScoutServer.java PORT DIR USER PASSWORD
 */
package scout;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Stand-in Scout server on localhost.
 */
public class ScoutServer {
    private static final String LAYERS_PATH = "/layers/";

    /**
     * @param port port on localhost, 0 for any free one
     * @return the started server
     */
    public static HttpServer start(int port, Path dir, String user, String password) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(LAYERS_PATH, exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(LAYERS_PATH.length()) + ".json");
            int status = !expected.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                    : Files.isRegularFile(file) ? 200 : 404;
            byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), args[2], args[3]);
        System.out.println("Scout stand-in serving " + args[1] + " on http://localhost:" + server.getAddress().getPort());
    }
}

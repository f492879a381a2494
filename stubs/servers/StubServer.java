// Stand-in servers for runs and tests: a small HTTP server on 127.0.0.1 (a free port) that serves the
// files of a folder and whatever handlers a stand-in adds (feedback, app list, Instagram, Twitter).
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubServer {
    public final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    /** The base URL, such as http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public StubServer handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    /** Serves each file under dir at prefix + its relative path; 404 for anything else. */
    public StubServer serveFiles(String prefix, final File dir) {
        return handle(prefix, exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath().substring(prefix.length()));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        });
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public void stop() {
        server.stop(0);
    }
}

// Stands in for Instagram's web site and API (www.instagram.com and its media CDN) in runs and
// tests: on 127.0.0.1 it serves, from a data folder (stubs/data/instagram), a post's JSON for its
// link with "?__a=1" (p/<code>.json), the story tray (reels_tray.json), one user's stories
// (reel_media/<pk>.json) and the media files they name (media/). JSON is answered only to requests
// whose Cookie holds a sessionid; "{server}" in the data stands for this server's address.
// The sign-in page (login.html) sets the session cookies when its form is sent.
// Run: java -cp target/classes servers.InstagramServer stubs/data/instagram
// and point the app at it with -Dinstagram.base.url=<printed address>/
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class InstagramServer extends StubServer {
    public final File dataDir;

    public InstagramServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        serveFiles("/media/", new File(dataDir, "media"));
        handle("/api/v1/feed/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/v1/feed/reels_tray/")) {
                sendJson(exchange, "reels_tray.json");
            } else if (path.matches("/api/v1/feed/user/\\d+/reel_media/")) {
                sendJson(exchange, "reel_media/" + path.split("/")[5] + ".json");
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        handle("/accounts/login/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                body(exchange);
                exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=csrf-stand-in; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "ds_user_id=900; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=900%3Astand-in-session; Path=/");
                send(exchange, 200, "text/html", "<html><body>Logged in</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "text/html", Files.readAllBytes(new File(dataDir, "login.html").toPath()));
            }
        });
        // Post links: /p/<code>/?__a=1 (also /reel/<code>/ and /tv/<code>/)
        handle("/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String query = exchange.getRequestURI().getQuery();
            if (parts.length == 3 && parts[1].matches("p|reel|tv") && "__a=1".equals(query)) {
                sendJson(exchange, "p/" + parts[2] + ".json");
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public void sendJson(HttpExchange exchange, String name) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        File file = new File(dataDir, name);
        if (cookie == null || !cookie.matches(".*\\bsessionid=[^;\\s]+.*")) {
            send(exchange, 403, "application/json", "{\"message\":\"login_required\",\"status\":\"fail\"}".getBytes(StandardCharsets.UTF_8));
        } else if (!file.isFile()) {
            send(exchange, 404, "application/json", "{\"message\":\"not found\",\"status\":\"fail\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", url());
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new InstagramServer(new File(args.length > 0 ? args[0] : "stubs/data/instagram")).url() + "/");
    }
}

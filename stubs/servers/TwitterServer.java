// Stand-in for Twitter's tweet JSON host (cdn.syndication.twimg.com) and its media hosts: serves
// GET /tweet-result?id=N from <data>/N.json (with {base} replaced by this server's address) and the
// files under <data>/media/ at /media/. Point the app at it with -Dtwitter.api.url=<url()>/.
// Run: java -cp target/classes servers.TwitterServer stubs/data/twitter
package servers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TwitterServer extends StubServer {

    public TwitterServer(File dataDir) throws IOException {
        serveFiles("/media/", new File(dataDir, "media"));
        handle("/tweet-result", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query == null ? "" : query.replaceAll("(^|.*&)id=([0-9]+).*", "$2");
            File json = new File(dataDir, id + ".json");
            if (!id.matches("[0-9]+") || !json.isFile()) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).replace("{base}", url());
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        });
    }

    public static void main(String[] args) throws IOException {
        TwitterServer server = new TwitterServer(new File(args.length > 0 ? args[0] : "stubs/data/twitter"));
        System.out.println("-Dtwitter.api.url=" + server.url() + "/");
    }
}

// Stand-in for the promoted-apps service (PlayStoreActivity's request to .../app_service.php): on 127.0.0.1
// it answers every request with the app list in a data file (default stubs/data/apps.json).
// Run: java -cp target/classes servers.AppListServer [file] (prints the -Dmoreapps.url setting to use).
package servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AppListServer extends StubServer {
    public static final String PATH = "/third_party_service/app_service.php";

    public AppListServer(final File listFile) throws IOException {
        handle(PATH, exchange -> {
            body(exchange);
            send(exchange, 200, "application/json", Files.readAllBytes(listFile.toPath()));
        });
    }

    /** The value for the moreapps.url system property. */
    public String listUrl() {
        return url() + PATH;
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/data/apps.json");
        System.out.println("-Dmoreapps.url=" + new AppListServer(file).listUrl());
    }
}

// Stand-in for the video hosts the Facebook downloader fetches from: serves the files of a folder
// over HTTP on 127.0.0.1, with byte ranges (for resumed downloads) and an optional speed limit, so a
// download can be watched, paused and resumed. Run: java servers.FileServer <folder> [bytesPerSecond]
package servers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class FileServer extends StubServer {
    /** Bytes sent per second to each client; 0 sends at full speed. */
    public volatile int bytesPerSecond;

    public FileServer(final File dir, int bytesPerSecond) throws IOException {
        this.bytesPerSecond = bytesPerSecond;
        handle("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            long length = file.length(), from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                from = Math.min(length, Long.parseLong(range.substring(6, range.indexOf('-'))));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(range != null ? 206 : 200, length - from == 0 ? -1 : length - from);
            try (OutputStream out = exchange.getResponseBody(); RandomAccessFile in = new RandomAccessFile(file, "r")) {
                in.seek(from);
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                    int rate = this.bytesPerSecond;
                    if (rate > 0) Thread.sleep(n * 1000L / rate);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (a paused or removed download)
            }
        });
    }

    public String url(String name) {
        return url() + "/" + name;
    }

    public static void main(String[] args) throws IOException {
        FileServer server = new FileServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at " + server.url() + "/");
    }
}

// Stand-in for the feedback endpoint (FeedBackActivity's POST to .../Wedding/index.php): on 127.0.0.1 it
// takes the form's email, package_name and summary, keeps what it got and answers success.
// Run: java -cp target/classes servers.FeedbackServer (prints the -Dfeedback.url setting to use).
package servers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer extends StubServer {
    public static final String PATH = "/Wedding/index.php";
    /** The forms received, in order. */
    public final List<Map<String, String>> received = new ArrayList<>();

    public FeedbackServer() throws IOException {
        handle(PATH, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : body(exchange).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            synchronized (received) {
                received.add(form);
            }
            System.out.println("feedback: " + form);
            send(exchange, 200, "application/json", "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The value for the feedback.url system property. */
    public String feedbackUrl() {
        return url() + PATH;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("-Dfeedback.url=" + new FeedbackServer().feedbackUrl());
    }
}

// Stand-in for the feedback server: accepts feedback and problem reports as JSON and keeps them.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * java stubs/FeedbackServer.java [port]   (default 8090)
 *
 * POST /mgmt/php/feedback.php and /mgmt/php/problem.php (the app's server URL is
 * http://localhost:PORT/mgmt) with a JSON object body: the message is appended as one line
 * "feedback <json>" or "problem <json>" to target/feedback-stub/received.log and answered 200.
 * A body that is not a JSON object gets 400, any other path 404. GET /received returns the log.
 */
public class FeedbackServer {

    static final Path LOG = Paths.get("target", "feedback-stub", "received.log");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Files.createDirectories(LOG.getParent());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", FeedbackServer::handle);
        server.start();
        System.out.println("feedback stub on http://localhost:" + port + " keeping " + LOG.toAbsolutePath());
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (method.equals("GET") && path.equals("/received")) {
            byte[] log = Files.exists(LOG) ? Files.readAllBytes(LOG) : new byte[0];
            answer(ex, 200, new String(log, StandardCharsets.UTF_8));
            return;
        }
        String kind = path.equals("/mgmt/php/feedback.php") ? "feedback"
                : path.equals("/mgmt/php/problem.php") ? "problem" : null;
        if (kind == null) {
            answer(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (!method.equals("POST")) {
            answer(ex, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!new Json(body).isObject()) {
            answer(ex, 400, "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        // One message per line: newlines inside JSON can only be whitespace between tokens.
        Files.createDirectories(LOG.getParent());
        String line = kind + " " + body.replaceAll("[\\r\\n]+", " ") + "\n";
        Files.write(LOG, line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        System.out.print(line);
        answer(ex, 200, "{\"status\":\"ok\"}");
    }

    static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small JSON reader that only tells whether the whole text is one well-formed object. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        boolean isObject() {
            try {
                space();
                if (peek() != '{') return false;
                value();
                space();
                return i == s.length();
            } catch (RuntimeException e) {
                return false;
            }
        }

        char peek() {
            if (i >= s.length()) throw new IllegalStateException("end of text");
            return s.charAt(i);
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (peek() != c) throw new IllegalStateException("expected " + c + " at " + i);
            i++;
        }

        void value() {
            space();
            char c = peek();
            if (c == '{') {
                i++;
                space();
                if (peek() == '}') { i++; return; }
                while (true) {
                    space();
                    string();
                    space();
                    expect(':');
                    value();
                    space();
                    if (peek() == ',') { i++; continue; }
                    expect('}');
                    return;
                }
            } else if (c == '[') {
                i++;
                space();
                if (peek() == ']') { i++; return; }
                while (true) {
                    value();
                    space();
                    if (peek() == ',') { i++; continue; }
                    expect(']');
                    return;
                }
            } else if (c == '"') {
                string();
            } else if (s.startsWith("true", i)) {
                i += 4;
            } else if (s.startsWith("false", i)) {
                i += 5;
            } else if (s.startsWith("null", i)) {
                i += 4;
            } else {
                number();
            }
        }

        void string() {
            expect('"');
            while (true) {
                char c = peek();
                i++;
                if (c == '"') return;
                if (c < 0x20) throw new IllegalStateException("control character in string");
                if (c == '\\') {
                    char e = peek();
                    i++;
                    if (e == 'u') {
                        for (int k = 0; k < 4; k++) {
                            if (Character.digit(peek(), 16) < 0) throw new IllegalStateException("bad \\u");
                            i++;
                        }
                    } else if ("\"\\/bfnrt".indexOf(e) < 0) {
                        throw new IllegalStateException("bad escape");
                    }
                }
            }
        }

        void number() {
            int start = i;
            if (peek() == '-') i++;
            if (peek() == '0') {
                i++;
            } else {
                digits();
            }
            if (i < s.length() && s.charAt(i) == '.') { i++; digits(); }
            if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                i++;
                if (peek() == '+' || peek() == '-') i++;
                digits();
            }
            if (i == start) throw new IllegalStateException("not a value at " + i);
        }

        void digits() {
            int start = i;
            while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
            if (i == start) throw new IllegalStateException("digit expected at " + i);
        }
    }
}

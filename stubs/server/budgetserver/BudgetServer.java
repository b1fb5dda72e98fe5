/*
 * Stand-in for the budget server behind AppConstants.BASE_URL, which can't be had here. It takes the
 * JSON text that the app POSTs: "en":"login" is answered {"flag":true} when uid and pw match a user it
 * was started with, else {"flag":false}; any other JSON object is kept in memory and answered
 * {"flag":true}; a body that is not a JSON object gets {"flag":false}.
 *
 * Run: java stubs/server/budgetserver/BudgetServer.java PORT USER:PASSWORD...
 */
package budgetserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BudgetServer {

    private final Map<String, String> users = new HashMap<>();
    private final List<Map<String, Object>> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        BudgetServer budgetServer = new BudgetServer(Integer.parseInt(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Budget server stand-in listening on http://127.0.0.1:" + budgetServer.getPort() + "/budgetapp/Budgetapp.php");
    }

    /** Starts on 127.0.0.1 at the port (0 takes a free one) with users given as "USER:PASSWORD". */
    public BudgetServer(int port, String... credentials) throws IOException {
        for (String credential : credentials) {
            int colon = credential.indexOf(':');
            users.put(credential.substring(0, colon), credential.substring(colon + 1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("{\"flag\":" + answer(body) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The requests other than login that were received, in order. */
    public List<Map<String, Object>> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private boolean answer(String body) {
        Map<String, Object> request;
        try {
            Object parsed = new Parser(body).parseDocument();
            if (!(parsed instanceof Map)) {
                return false;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> object = (Map<String, Object>) parsed;
            request = object;
        } catch (IllegalArgumentException e) {
            return false;
        }
        if ("login".equals(request.get("en"))) {
            Object password = users.get(String.valueOf(request.get("uid")));
            return password != null && password.equals(request.get("pw"));
        }
        received.add(request);
        return true;
    }

    /** A small JSON reader: objects, arrays, strings, numbers, true, false and null. */
    private static class Parser {
        private final String text;
        private int at;

        Parser(String text) {
            this.text = text;
        }

        Object parseDocument() {
            Object value = value();
            skipSpace();
            if (at != text.length()) {
                throw new IllegalArgumentException("text after JSON at " + at);
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (at >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = text.charAt(at);
            if (c == '{') {
                return object();
            } else if (c == '[') {
                return array();
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", at)) {
                at += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", at)) {
                at += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", at)) {
                at += 4;
                return null;
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            try {
                return Double.parseDouble(text.substring(start, at));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad value at " + start);
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> object = new LinkedHashMap<>();
            at++;
            skipSpace();
            if (peek() == '}') {
                at++;
                return object;
            }
            do {
                skipSpace();
                String key = string();
                skipSpace();
                expect(':');
                object.put(key, value());
                skipSpace();
            } while (next() == ',');
            at--;
            expect('}');
            return object;
        }

        private List<Object> array() {
            List<Object> array = new ArrayList<>();
            at++;
            skipSpace();
            if (peek() == ']') {
                at++;
                return array;
            }
            do {
                array.add(value());
                skipSpace();
            } while (next() == ',');
            at--;
            expect(']');
            return array;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            char c;
            while ((c = next()) != '"') {
                if (c == '\\') {
                    c = next();
                    switch (c) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(at, Math.min(at + 4, text.length())), 16));
                            at += 4;
                            break;
                        default: out.append(c);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private char peek() {
            if (at >= text.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            return text.charAt(at);
        }

        private char next() {
            char c = peek();
            at++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (at - 1));
            }
        }
    }
}

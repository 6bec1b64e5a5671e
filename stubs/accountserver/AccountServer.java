/*
 * STAND-IN for the app's account server (a sign-in service, which is not rebuilt here).
 * It keeps accounts in memory and answers the three form POSTs of com.qh.net.RetrofitApiService
 * with {"flag":N,"data":...}, computed from the request:
 *   emailRegister  flag 1 stored, 0 the e-mail is already registered
 *   resetPWD       flag 0 the hash of a registered e-mail replaced, 1 the e-mail is unknown
 *   loginPost      flag 1 with data {"id":N} when name and hash match, 2 wrong password, 3 unknown name
 * Run it on its own: java stubs/accountserver/AccountServer.java 8080
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class AccountServer {
    private final Map<String, String> hashes = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/emailRegister", this::register);
        handle("/resetPWD", this::reset);
        handle("/loginPost", this::login);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String register(Map<String, String> form) {
        String email = form.get("email");
        if (hashes.containsKey(email)) {
            return answer(0, null);
        }
        hashes.put(email, form.get("pwd"));
        ids.put(email, ids.size() + 1);
        return answer(1, null);
    }

    private synchronized String reset(Map<String, String> form) {
        String email = form.get("email");
        if (!hashes.containsKey(email)) {
            return answer(1, null);
        }
        hashes.put(email, form.get("pwd"));
        return answer(0, null);
    }

    private synchronized String login(Map<String, String> form) {
        String hash = hashes.get(form.get("loginName"));
        if (hash == null) {
            return answer(3, null);
        }
        if (!hash.equals(form.get("pwd"))) {
            return answer(2, null);
        }
        return answer(1, "{\"id\":" + ids.get(form.get("loginName")) + "}");
    }

    private static String answer(int flag, String data) {
        return "{\"flag\":" + flag + ",\"data\":" + data + "}";
    }

    private void handle(String path, Function<Map<String, String>, String> call) {
        server.createContext(path, exchange -> {
            byte[] body = call.apply(form(exchange)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("account server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}

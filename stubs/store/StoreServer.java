/*
 * Stand-in for the store server (store.example), which can't be had here. It serves http on port 80
 * and https on port 443 (key and certificate in store.p12, password galvelio) and answers the two
 * posts the app makes. Start it by hand from the project's root: java stubs/store/StoreServer.java
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreServer {
    static final String KEYSTORE = "stubs/store/store.p12";
    static final char[] PASSWORD = "galvelio".toCharArray();

    /** Names registered by regmembresiaandroid, in order. */
    public final List<String> membresias = new CopyOnWriteArrayList<String>();
    /** The form fields of each regrankingandroid post, in order. */
    public final List<Map<String, String>> calificaciones = new CopyOnWriteArrayList<Map<String, String>>();

    private final HttpServer http;
    private final HttpsServer https;

    private StoreServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress(80), 0);
        https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.createContext("/galvelio/Store/regmembresiaandroid", post("membresia", this::membresia));
            server.createContext("/galvelio/Store/regrankingandroid", post("calificacion", this::calificacion));
        }
    }

    public static StoreServer start() throws Exception {
        StoreServer store = new StoreServer();
        store.http.start();
        store.https.start();
        return store;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    String membresia(Map<String, String> form) {
        membresias.add(form.get("membresia"));
        return "Membresia registrada: " + form.get("membresia");
    }

    String calificacion(Map<String, String> form) {
        calificaciones.add(form);
        return "Calificacion " + form.get("calificacion") + " de " + form.get("membresia")
                + " registrada para la empresa " + form.get("empresa_id");
    }

    interface Answer {
        String to(Map<String, String> form);
    }

    /** Takes form posts that hold the required field, and answers them in text. */
    private static HttpHandler post(String required, Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 405;
                String text = "POST only";
                if ("POST".equals(exchange.getRequestMethod())) {
                    Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    status = form.containsKey(required) ? 200 : 400;
                    text = status == 200 ? answer.to(form) : "Falta " + required;
                }
                byte[] body = text.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("store.example stand-in: http on port 80, https on port 443");
    }
}

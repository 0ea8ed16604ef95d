/*
 * Replacement for the maker's server, www.app-maker.example, which can't be had here: a small
 * HTTPS server on this machine (127.0.0.1:443) with a self-signed certificate. The tests and the
 * start command start it; the JVM that runs the app reaches it through the hosts file and the
 * truststore beside this file (-Djdk.net.hosts.file, -Djavax.net.ssl.trustStore).
 */
package appmaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MakerServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final File DIR = new File(System.getProperty("stubs.dir", "stubs/server"));

    /** Accesses per "namae,sex", and clicks per "appName,buttonName,accessDate". */
    private static final Map<String, Integer> accesses = new ConcurrentHashMap<>();
    private static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private static HttpsServer server;
    /** While set, every request gets 503, as when the maker's server is down. */
    public static volatile boolean failing;

    /** Starts the server once; goes on if one already listens. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try (Socket probe = new Socket("127.0.0.1", 443)) {
            return;
        } catch (IOException nothingListens) {
            // start one below
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(DIR, "keystore.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/privacy.txt", ex -> sendFile(ex, "privacy.txt"));
        server.createContext("/android/namaeOmikuji/terms.txt", ex -> sendFile(ex, "terms.txt"));
        server.createContext("/mapp/lotteryAccessUpdate.htm", ex -> count(ex, accesses, "namae", "sex"));
        server.createContext("/mapp/buttonLinkAccessUpdate.htm", ex -> count(ex, clicks, "appName", "buttonName", "accessDate"));
        server.createContext("/mapp/lotteryAccessRanking.htm", MakerServer::ranking);
        server.start();
    }

    public static int accessCount(String namae, String sex) {
        return accesses.getOrDefault(namae + "," + sex, 0);
    }

    public static int clickCount(String appName, String buttonName, String accessDate) {
        return clicks.getOrDefault(appName + "," + buttonName + "," + accessDate, 0);
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        send(ex, 200, "text/plain", Files.readString(new File(DIR, name).toPath()));
    }

    /** Counts one for the request's values of the given parameters; all of them are needed. */
    private static void count(HttpExchange ex, Map<String, Integer> counts, String... names) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        StringBuilder key = new StringBuilder();
        for (String name : names) {
            String value = query.get(name);
            if (value == null) {
                send(ex, 400, "text/plain", "missing " + name);
                return;
            }
            key.append(name == names[0] ? "" : ",").append(value);
        }
        if (!failing) {
            counts.merge(key.toString(), 1, Integer::sum);
        }
        send(ex, 200, "text/plain", "success");
    }

    /** The counted names, most accessed first. */
    private static void ranking(HttpExchange ex) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><ol>");
        accesses.entrySet().stream()
                .sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> {
                    String[] namaeSex = e.getKey().split(",", 2);
                    html.append("<li>").append(escape(namaeSex[0])).append("さん(")
                            .append("1".equals(namaeSex[1]) ? "女性" : "男性").append(") ")
                            .append(e.getValue()).append("回</li>");
                });
        send(ex, 200, "text/html", html.append("</ol></body></html>").toString());
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nv = pair.split("=", 2);
                query.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length < 2 ? "" : URLDecoder.decode(nv[1], "UTF-8"));
            }
        }
        return query;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        if (failing) {
            status = 503;
            body = "service unavailable";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in content server for the app's placeholder hosts: HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443, answers from stubs/server/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * GET /path on host H answers the file data/H/path. A POST with a form field "package" = P to /path on any host answers
 * data/post/path/P.json (getvideostatus.php: the lyric categories and the songs of a category). Anything else is 404.
 */
public class StandInServer {
    static final Path DATA = Path.of("stubs/server/data");
    static HttpServer http;
    static HttpsServer https;

    public static synchronized void start() throws Exception {
        if (http != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of("stubs/server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandInServer::answer);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The port is stripped from the Host header, so requests on :80 and :443 read the same
        // data folder; with no Host header, getFirst gives null and this line throws.
        Path file = DATA.resolve(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "") + path);
        if (exchange.getRequestMethod().equals("POST")) {
            // If there are several package fields, the last one picks the file; a POST without one
            // falls back to the GET file.
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
                if (field.startsWith("package="))
                    file = DATA.resolve("post" + path + "/" + URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8) + ".json");
        }
        byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on 127.0.0.1:80 and :443, data in " + DATA.toAbsolutePath());
    }
}

// Backend stand-in (stubs/backend): the working replacement of the app's HTTP backend, a plain
// JDK program run in its own process. It listens on port 80 (HTTP) and 443 (HTTPS, with a key for
// every host the app names) and serves
//   POST/GET /api/Services/<name> and /api/services1/<name>   endpoints registered by the area files
//   GET /uploads/<folder>/<file>                               uploaded files (a generated PNG when missing)
//   other paths registered by the area files (e.g. Outside: Google geocoding, payment status)
// Every reply is HTTP 200 with a JSON object holding "status" and "result".
// Usage: java -cp target/backend-classes backend.Server <data.json> <work dir> [<keystore.p12> [<password>]]
//   -Dbackend.http.port=80 -Dbackend.https.port=443 override the ports (0 leaves HTTPS off).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    /** Endpoint name (or, for other paths, the path) → handler. Filled by the area files. */
    static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        Accounts.register(ROUTES);
        Customer.register(ROUTES);
        Merchant.register(ROUTES);
        Delivery.register(ROUTES);
        Outside.register(ROUTES);
    }

    private final Store store;

    private Server(Store store) { this.store = store; }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: backend.Server <data.json> <work dir> [<keystore.p12> [<password>]]");
            System.exit(2);
        }
        Path work = Path.of(args[1]);
        Files.createDirectories(work);
        Server server = new Server(new Store(Path.of(args[0]), work));
        int httpPort = Integer.getInteger("backend.http.port", 80);
        int httpsPort = Integer.getInteger("backend.https.port", 443);

        SSLContext ssl = null;
        if (args.length > 2 && httpsPort > 0) {
            char[] pw = (args.length > 3 ? args[3] : "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(args[2])) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 50);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            if (ssl != null) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", server::serve);
                https.setExecutor(Executors.newCachedThreadPool());
                https.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1); // a port is taken: do not stay up half-started
        }
        System.out.println("backend: listening on " + httpPort + (ssl != null ? " and " + httpsPort : "")
                + ", state in " + work.toAbsolutePath());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path;
            if (path.startsWith("/uploads/")) {
                upload(ex, path.substring("/uploads/".length()));
                return;
            }
            String reply;
            synchronized (store) {
                reply = dispatch(r, path);
                store.save();
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Json.write(Api.reply("-1", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String dispatch(Req r, String path) throws Exception {
        // The tests' window on the stand-in: GET /__state (all data), POST /__state with a JSON
        // body (replace all data, for a test's own set-up) and POST /__reset (starting data).
        if (path.equals("/__state")) {
            if (r.method.equals("POST")) store.replace(r.body);
            return store.json();
        }
        if (path.equals("/__reset")) {
            store.reset();
            return Json.write(Api.reply("1", "reset"));
        }
        String key = path;
        String lower = path.toLowerCase();
        if (lower.startsWith("/api/services/") || lower.startsWith("/api/services1/")) {
            key = path.substring(path.lastIndexOf('/') + 1);
        }
        Handler h = ROUTES.get(key);
        System.out.println("backend: " + r.method + " " + path + " " + r.params.keySet() + r.files.keySet());
        if (h == null) return Json.write(Api.reply("404", "No such service: " + key));
        return Json.write(h.handle(r, store));
    }

    private void upload(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String folder = slash < 0 ? "" : rest.substring(0, slash);
        String name = Path.of(rest.substring(slash + 1)).getFileName().toString();
        Path file = store.uploadDir(folder).resolve(name);
        if (!name.isEmpty() && Files.isRegularFile(file)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        } else {
            send(ex, 200, "image/png", placeholder(name));
        }
    }

    /** A small solid PNG, its colour taken from the file name, for images the data names but nobody uploaded. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}

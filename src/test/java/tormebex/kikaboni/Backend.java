package tormebex.kikaboni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import org.json.JSONObject;

/**
 * The tests' side of the backend stand-in (stubs/backend): starts it once per JVM in a process of
 * its own (java -cp target/backend-classes backend.Server, fresh working dir target/backend/work,
 * log target/backend/backend.log), waits until it answers, and stops it when the JVM exits.
 * Tests call {@link #start()} from @BeforeClass, {@link #reset()} before each job, and read what
 * the stand-in holds with {@link #state()}. Paths are relative to the project directory (Maven's
 * working directory for surefire and exec).
 */
public final class Backend {
    private static final String BASE = "http://127.0.0.1";
    /** A JVM-wide mark: Robolectric loads this class once per sandbox, the process is started once. */
    private static final String STARTED = "kikaboni.backend.started";

    private Backend() {}

    /** Starts the stand-in unless this JVM already did (or one already answers on port 80). */
    public static synchronized void start() throws IOException, InterruptedException {
        if (System.getProperty(STARTED) != null) return;
        if (answers()) {
            System.err.println("Backend: a stand-in already answers on port 80; using it");
            System.setProperty(STARTED, "reused");
            return;
        }
        Path dir = Paths.get("target", "backend").toAbsolutePath();
        Path work = dir.resolve("work");
        if (Files.exists(work)) {
            try (Stream<Path> walk = Files.walk(work)) {
                for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
            }
        }
        Files.createDirectories(work);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", Paths.get("target", "backend-classes").toAbsolutePath().toString(),
                "backend.Server", Paths.get("stubs", "backend", "data.json").toAbsolutePath().toString(),
                work.toString(), dir.resolve("backend-key.p12").toString(), "changeit");
        pb.redirectErrorStream(true).redirectOutput(dir.resolve("backend.log").toFile());
        final Process process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !answers(); i++) {
            if (!process.isAlive()) {
                throw new IOException("backend stand-in exited with " + process.exitValue()
                        + ", see " + dir.resolve("backend.log") + " (ports 80/443 taken?)");
            }
            Thread.sleep(100);
        }
        if (!answers()) throw new IOException("backend stand-in does not answer, see " + dir.resolve("backend.log"));
        System.setProperty(STARTED, "started");
    }

    /** Puts the stand-in back to its starting data (stubs/backend/data.json). */
    public static void reset() throws IOException {
        call("POST", "/__reset", "");
    }

    /** All data the stand-in holds now (tables of rows, as in data.json). */
    public static JSONObject state() throws Exception {
        return new JSONObject(call("GET", "/__state", null));
    }

    /** Replaces all data the stand-in holds (a test's own set-up, e.g. from a changed {@link #state()}). */
    public static void setState(JSONObject state) throws IOException {
        call("POST", "/__state", state.toString());
    }

    private static boolean answers() {
        try {
            call("GET", "/__state", null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(20000);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8.name());
        } finally {
            c.disconnect();
        }
    }
}

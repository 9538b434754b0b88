// Backend stand-in (stubs/backend): the data store. All data lives in one JSON object of tables
// (lists of rows); it starts from the plain file data.json, is written to <work>/state.json after
// each change and is read back from there when the stand-in restarts on the same working dir.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public final class Store {
    /** The one store's id; the other names the app uses for it are mapped to it by {@link #isStore}. */
    public static final String EST_ID = "5981a4f176089";
    private static final Set<String> STORE_NAMES =
            Set.of(EST_ID, "YOUR_ESTABLISHMENT_ID", "ESTABLISHMENT_ID", "59685b9a6339b");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path initial;
    private final Path stateFile;
    private final Path uploads;
    private Map<String, Object> data;
    private String saved = "";

    Store(Path initial, Path work) throws IOException {
        this.initial = initial;
        this.stateFile = work.resolve("state.json");
        this.uploads = work.resolve("uploads");
        Files.createDirectories(uploads);
        data = read(Files.exists(stateFile) ? stateFile : initial);
        save();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(Path p) throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(p, StandardCharsets.UTF_8));
    }

    /** Back to the starting data: data.json again, uploaded files removed. */
    void reset() throws IOException {
        data = read(initial);
        try (Stream<Path> walk = Files.walk(uploads)) {
            for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) {
                if (!p.equals(uploads)) Files.delete(p);
            }
        }
        save();
    }

    /** Replaces all data with the given JSON object (the tests' set-up). */
    @SuppressWarnings("unchecked")
    void replace(String json) {
        data = (Map<String, Object>) Json.parse(json);
    }

    /** Writes the state file if anything changed since the last write. */
    void save() throws IOException {
        String now = Json.write(data);
        if (now.equals(saved)) return;
        Path tmp = stateFile.resolveSibling("state.json.tmp");
        Files.writeString(tmp, now, StandardCharsets.UTF_8);
        Files.move(tmp, stateFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        saved = now;
    }

    String json() { return Json.write(data); }

    // ---- tables and rows ----

    /** The rows of a table (created empty when absent). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose {@code key} equals {@code value}, or null. */
    public Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(str(row, key))) return row;
        }
        return null;
    }

    /** All rows whose {@code key} equals {@code value}. */
    public List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(str(row, key))) out.add(row);
        }
        return out;
    }

    /** Adds a row with the next free numeric id under {@code idKey}; returns the row. */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            try { max = Math.max(max, Long.parseLong(str(r, idKey))); } catch (NumberFormatException e) { /* non-numeric id */ }
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        copy.put(idKey, String.valueOf(max + 1));
        copy.putAll(row);
        copy.put(idKey, String.valueOf(max + 1));
        table(table).add(copy);
        return copy;
    }

    /** A row's value as text ("" when absent, "null" never). */
    public static String str(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    // ---- the one store, users, sessions ----

    /** The one establishment (store). */
    public Map<String, Object> store() { return table("establishments").get(0); }

    /** True when {@code id} names the one store (its id, the app's placeholders, or a merchant's user_id). */
    public boolean isStore(String id) {
        if (id == null) return false;
        if (STORE_NAMES.contains(id) || id.equals(str(store(), "establishment_id"))) return true;
        Map<String, Object> u = find("users", "id", id);
        return u != null && "merchant".equals(str(u, "user_type"));
    }

    /** The store's merchant account. */
    public Map<String, Object> merchant() {
        return find("users", "user_type", "merchant");
    }

    /** A user of the given type with that id, or null. */
    public Map<String, Object> user(String id, String type) {
        Map<String, Object> u = find("users", "id", id);
        return u != null && type.equals(str(u, "user_type")) ? u : null;
    }

    /** A user of the given type with that mobile number, or null. */
    public Map<String, Object> userByMobile(String mobile, String type) {
        for (Map<String, Object> u : where("users", "mobilenumber", mobile)) {
            if (type.equals(str(u, "user_type"))) return u;
        }
        return null;
    }

    /** True when {@code key} is the current session key of {@code user}, or a delivery-boy placeholder key. */
    public static boolean keyOk(Map<String, Object> user, String key) {
        if ("YOUR_AUTH_KEY".equals(key) || "YOUR_ORDERS_AUTH_KEY".equals(key)) return true;
        return user != null && key != null && !key.isEmpty() && key.equals(str(user, "aut_key"));
    }

    /** True when {@code key} belongs to any logged-in user (or is a placeholder key). */
    public boolean anyKeyOk(String key) {
        if (keyOk(null, key)) return true;
        return key != null && !key.isEmpty() && find("users", "aut_key", key) != null;
    }

    /** Starts a session: a new random session key for the user. */
    public static String newSession(Map<String, Object> user) {
        String key = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        user.put("aut_key", key);
        return key;
    }

    /** A new 6-digit code for a mobile number, kept in the otps table (one per number). */
    public String newOtp(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        Map<String, Object> row = find("otps", "mobilenumber", mobile);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("mobilenumber", mobile);
            table("otps").add(row);
        }
        row.put("code", code);
        row.put("created_on", now());
        sms(mobile, code + " is your OTP for " + str(store(), "name") + " login");
        return code;
    }

    /** Records a text message the real server would send (the stand-in sends none): table "sms". */
    public void sms(String mobile, String message) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mobilenumber", mobile);
        row.put("message", message);
        row.put("created_on", now());
        table("sms").add(row);
    }

    /** True (and the code is used up) when {@code code} is the kept code of that mobile number. */
    public boolean useOtp(String mobile, String code) {
        Map<String, Object> row = find("otps", "mobilenumber", mobile);
        if (row == null || code == null || !code.equals(str(row, "code"))) return false;
        table("otps").remove(row);
        return true;
    }

    // ---- time and files ----

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** Stores an uploaded file under uploads/<folder>/ and returns the name it is served under. */
    public String saveUpload(String folder, Req.Upload up) throws IOException {
        String base = Path.of(up.fileName.isEmpty() ? "file" : up.fileName).getFileName().toString()
                .replaceAll("[^A-Za-z0-9._-]", "_");
        String name = System.currentTimeMillis() + "_" + base;
        Path dir = uploadDir(folder);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), up.data);
        return name;
    }

    Path uploadDir(String folder) {
        return uploads.resolve(folder.replaceAll("[^A-Za-z0-9_-]", "_"));
    }
}

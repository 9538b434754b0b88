// Backend stand-in (stubs/backend): helpers shared by the area files — reply building and the
// views of stored rows that several endpoints send.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Api {
    private Api() {}

    /** An ordered map from key/value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** A reply: {status, result, ...more}. */
    public static Map<String, Object> reply(String status, Object result, Object... more) {
        Map<String, Object> m = map("status", status, "result", result);
        m.putAll(map(more));
        return m;
    }

    /** The one store as the app reads it (restaurants, establishment_details): its row. The
     *  customers' parser wants a "password" key; it gets an empty one, never the merchant's. */
    public static Map<String, Object> storeView(Store s) {
        Map<String, Object> v = new LinkedHashMap<>(s.store());
        v.put("password", "");
        return v;
    }

    /** A date as the app sends it ("dd-MMM-yyyy hh:mm a" or "dd-MMM-yyyy") in the form every reply
     *  uses, "yyyy-MM-dd HH:mm:ss"; text in neither form is returned unchanged. */
    public static String appDate(String text) {
        String t = text.trim();
        for (String f : new String[] {"dd-MMM-yyyy hh:mm a", "dd-MMM-yyyy"}) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.ENGLISH);
            in.setLenient(false);
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(in.parse(t));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return t;
    }
}

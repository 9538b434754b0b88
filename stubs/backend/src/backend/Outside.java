// Backend stand-in (stubs/backend): the two outside services whose hosts the app names and the
// hosts file points here. Google's reverse geocoding answers an address made from the latitude
// and longitude themselves (no gazetteer). The payment provider is a billing stand-in: /token
// gives any token, /status answers unpaid ("pending") unless the state holds a
// "provider_payments" row {id, status, amount} for that id — a row that only the tests put there
// (through POST /__state).
package backend;

import static backend.Api.map;
import static backend.Store.str;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Outside {
    private Outside() {}

    static void register(Map<String, Handler> m) {
        m.put("/maps/api/geocode/json", Outside::geocode);
        m.put("/token", Outside::token);
        m.put("/status", Outside::paymentStatus);
    }

    /** /maps/api/geocode/json?latlng=<lat>,<lng> → results[0]{formatted_address, address_components, geometry}. */
    static Map<String, Object> geocode(Req r, Store s) {
        String[] ll = r.get("latlng").split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return map("status", "INVALID_REQUEST", "result", "latlng expected", "results", List.of());
        }
        String place = String.format(Locale.ENGLISH, "%.4f %s, %.4f %s",
                Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
        List<Object> components = List.of(
                map("long_name", place, "short_name", place, "types", List.of("route")),
                map("long_name", "Earth", "short_name", "Earth", "types", List.of("country", "political")));
        Map<String, Object> result = map(
                "formatted_address", place,
                "address_components", components,
                "geometry", map("location", map("lat", lat, "lng", lng)));
        return map("status", "OK", "result", place, "results", List.of(result));
    }

    /** /token?env=…: an access token for the status service. */
    static Map<String, Object> token(Req r, Store s) {
        return map("status", "1", "result", "token", "access_token", Long.toHexString(System.nanoTime()),
                "token_type", "Bearer");
    }

    /** /status?transaction_id=<id> or ?id=<order id> → {payments:[{id, status}], amount}. */
    static Map<String, Object> paymentStatus(Req r, Store s) {
        String id = r.blank("transaction_id") ? r.get("id") : r.get("transaction_id");
        Map<String, Object> p = s.find("provider_payments", "id", id);
        String status = p == null ? "pending" : str(p, "status");
        return map("status", "1", "result", status, "amount", p == null ? "0" : str(p, "amount"),
                "payments", List.of(map("id", id, "status", status)));
    }
}

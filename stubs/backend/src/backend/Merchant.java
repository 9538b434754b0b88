// Backend stand-in (stubs/backend): the merchant's endpoints (the store's settings, orders,
// products, categories, taxes, pages, delivery staff, coupons, notifications, payments).
// Add an endpoint by writing its method and one m.put line.
package backend;

import static backend.Api.reply;

import java.util.List;
import java.util.Map;

final class Merchant {
    private Merchant() {}

    static void register(Map<String, Handler> m) {
        m.put("establishment_details", Merchant::establishmentDetails);
    }

    /** The merchant's session key must be current. */
    static boolean auth(Req r, Store s) {
        return Store.keyOk(s.merchant(), r.get("aut_key"));
    }

    /** establishment_details(establishment_id, aut_key) → {status, data:[the store]}; the app makes
     *  data[0] the merchant's session (its status "1" = the store is set up). */
    static Map<String, Object> establishmentDetails(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!auth(r, s)) return reply("2", "Authentication Failed");
        return reply("1", "Store details", "data", List.of(Api.storeView(s)));
    }
}

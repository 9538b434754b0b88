// Backend stand-in (stubs/backend): the customer's endpoints (browsing the store, cart, orders,
// addresses, notifications, pages). Add an endpoint by writing its method and one m.put line.
package backend;

import static backend.Api.reply;

import java.util.List;
import java.util.Map;

final class Customer {
    private Customer() {}

    static void register(Map<String, Handler> m) {
        m.put("restaurants", Customer::restaurants);
    }

    /** restaurants(aut_key, user_id): the one store with all its settings. A guest (no user_id)
     *  may browse; a logged-in customer's key must be current, else "0". */
    static Map<String, Object> restaurants(Req r, Store s) {
        if (!r.blank("user_id") && !Store.keyOk(s.user(r.get("user_id"), "customer"), r.get("aut_key"))) {
            return reply("0", "Authentication Failed");
        }
        return reply("1", "Restaurants", "restaurants", List.of(Api.storeView(s)));
    }
}

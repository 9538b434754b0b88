// Backend stand-in (stubs/backend): the delivery boy's endpoints (assigned orders, accept,
// reject, delivered). Add an endpoint by writing its method and one m.put line.
package backend;

import java.util.Map;

final class Delivery {
    private Delivery() {}

    static void register(Map<String, Handler> m) {
    }
}

// Backend stand-in (stubs/backend): one endpoint. Area files (Accounts, Customer, Merchant,
// Delivery, Outside) register theirs by name in Server's map; each computes its reply from the
// store and the request. Handlers run one at a time (the server holds the store's lock).
package backend;

import java.util.Map;

public interface Handler {
    Map<String, Object> handle(Req r, Store s) throws Exception;
}

// Backend stand-in (stubs/backend): the merchant's endpoints (the store's settings, orders,
// products, categories, taxes, pages, delivery staff, coupons, notifications, payments).
// Add an endpoint by writing its method and one m.put line.
package backend;

import static backend.Api.reply;
import static backend.Store.str;

import java.time.YearMonth;
import java.util.List;
import java.util.Map;

final class Merchant {
    private Merchant() {}

    static void register(Map<String, Handler> m) {
        m.put("establishment_details", Merchant::establishmentDetails);
        m.put("establishment_update", Merchant::establishmentUpdate);
        m.put("deletecategory", Merchant::deletecategory);
        m.put("merchantPayments", Merchant::merchantPayments);
        m.put("merchantSetupPaymentSuccess", (r, s) -> payment(r, s, "setup"));
        m.put("merchantPaymentSuccess", (r, s) -> payment(r, s, "monthly"));
    }

    /** The merchant's session key must be current. */
    static boolean auth(Req r, Store s) {
        return Store.keyOk(s.merchant(), r.get("aut_key"));
    }

    /** establishment_details(establishment_id, aut_key) → {status, data:[the store with the
     *  merchant's aut_key]}; the app makes data[0] the merchant's session (its status "1" = the
     *  store is set up). */
    static Map<String, Object> establishmentDetails(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!auth(r, s)) return reply("2", "Authentication Failed");
        Map<String, Object> v = Api.storeView(s);
        v.put("aut_key", str(s.merchant(), "aut_key"));
        return reply("1", "Store details", "data", List.of(v));
    }

    /** establishment_update(aut_key, name, contact_number, email, open_time, close_time,
     *  min_order_value, standard_delivery_time, delivery_slot_duration, shoptype): the store's
     *  details; shoptype is a shop category's name and also sets the store's category_id. */
    static Map<String, Object> establishmentUpdate(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!auth(r, s)) return reply("2", "Authentication Failed");
        Map<String, Object> est = s.store();
        Map<String, Object> category = null;
        if (r.params.containsKey("shoptype")) {
            category = s.find("shop_categories", "category_name", r.get("shoptype"));
            if (category == null) return reply("3", "Please choose a shop type");
        }
        if (r.blank("name")) return reply("3", "Please enter the store name");
        for (String key : List.of("name", "contact_number", "email", "open_time", "close_time",
                "min_order_value", "standard_delivery_time", "delivery_slot_duration")) {
            if (r.params.containsKey(key)) est.put(key, r.get(key).trim());
        }
        if (category != null) {
            est.put("shoptype", str(category, "category_name"));
            est.put("category_id", str(category, "category_id"));
        }
        return reply("1", "Store details updated successfully");
    }

    /** deletecategory(item_category_id): removes an item category of the store and its products. */
    static Map<String, Object> deletecategory(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        Map<String, Object> c = s.find("item_categories", "item_category_id", r.get("item_category_id"));
        if (c == null) return reply("2", "No such category");
        s.table("item_categories").remove(c);
        s.table("products").removeAll(s.where("products", "item_category_id", str(c, "item_category_id")));
        return reply("1", "Category deleted successfully");
    }

    /** merchantPayments(establishment_id, aut_key): the storefront's fees and what the store has
     *  paid → {setup_paid, setup_amount, monthly_amount, paid_until, month (next due, yyyy-MM)}. */
    static Map<String, Object> merchantPayments(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!auth(r, s)) return reply("2", "Authentication Failed");
        Map<String, Object> fees = s.table("storefront_fees").get(0);
        String paidUntil = paidUntil(s);
        String next = (paidUntil.isEmpty() ? YearMonth.now() : YearMonth.parse(paidUntil).plusMonths(1)).toString();
        return reply("1", "Payments",
                "setup_paid", s.find("merchant_payments", "kind", "setup") == null ? "0" : "1",
                "setup_amount", str(fees, "setup_amount"),
                "monthly_amount", str(fees, "monthly_amount"),
                "paid_until", paidUntil,
                "month", next);
    }

    /** The last month paid for ("" if none). */
    static String paidUntil(Store s) {
        String last = "";
        for (Map<String, Object> p : s.where("merchant_payments", "kind", "monthly")) {
            if (str(p, "month").compareTo(last) > 0) last = str(p, "month");
        }
        return last;
    }

    /** merchantSetupPaymentSuccess / merchantPaymentSuccess(transaction_id, transaction_amount[,
     *  month]): records the set-up fee or a month's fee as paid. */
    static Map<String, Object> payment(Req r, Store s, String kind) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!auth(r, s)) return reply("2", "Authentication Failed");
        if (r.blank("transaction_id")) return reply("3", "No transaction");
        if (kind.equals("monthly")) {
            try {
                YearMonth.parse(r.get("month"));
            } catch (RuntimeException e) {
                return reply("3", "Invalid month");
            }
        }
        s.insert("merchant_payments", "payment_id", Api.map(
                "establishment_id", str(s.store(), "establishment_id"),
                "kind", kind,
                "transaction_id", r.get("transaction_id"),
                "transaction_amount", r.get("transaction_amount"),
                "month", kind.equals("monthly") ? r.get("month") : "",
                "created_on", Store.now()));
        return reply("1", "Payment recorded successfully");
    }
}

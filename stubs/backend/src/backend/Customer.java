// Backend stand-in (stubs/backend): the customer's endpoints (browsing the store, cart, orders,
// addresses, notifications, pages, prescriptions). Add an endpoint by writing its method and one
// m.put line.
package backend;

import static backend.Api.map;
import static backend.Api.reply;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Customer {
    private Customer() {}

    static void register(Map<String, Handler> m) {
        m.put("restaurants", Customer::restaurants);
        m.put("filters", Customer::filters);
        m.put("addprescription", Customer::addprescription);
        m.put("prescriptionInfo", Customer::prescriptionInfo);
    }

    /** The customer named by user_id whose session key is aut_key, or null. */
    static Map<String, Object> auth(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        return Store.keyOk(u, r.get("aut_key")) ? u : null;
    }

    /** restaurants(aut_key, user_id): the one store with all its settings. A guest (no user_id)
     *  may browse; a logged-in customer's key must be current, else "0". */
    static Map<String, Object> restaurants(Req r, Store s) {
        if (!r.blank("user_id") && auth(r, s) == null) return reply("0", "Authentication Failed");
        return reply("1", "Restaurants", "restaurants", List.of(Api.storeView(s)));
    }

    /** filters: the shop categories (shop types) that are active. */
    static Map<String, Object> filters(Req r, Store s) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : s.where("shop_categories", "status", "1")) out.add(c);
        return reply("1", "Categories", "categories", out);
    }

    /** addprescription(multipart: photo, aut_key, user_id, notes, address_id[, order_delivery_date,
     *  order_delivery_time]): keeps the image under uploads/prescriptions and makes a prescription
     *  order to the chosen address → {status, result, order_id}; "0" for an unknown session. */
    static Map<String, Object> addprescription(Req r, Store s) throws Exception {
        Map<String, Object> u = auth(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Req.Upload photo = r.files.get("photo");
        if (photo == null || photo.data.length == 0) return reply("2", "Please attach the prescription");
        Map<String, Object> a = s.find("addresses", "id", r.get("address_id"));
        if (a == null || !str(a, "user_id").equals(str(u, "id"))) return reply("3", "Please choose a delivery address");
        String now = Store.now();
        Map<String, Object> order = s.insert("orders", "order_id", map(
                "user_id", str(u, "id"),
                "establishment_id", str(s.store(), "establishment_id"),
                "order_type", "prescription",
                "address_id", str(a, "id"),
                "delivery_address", str(a, "address"),
                "receiver_name", str(a, "receiver_name"),
                "receiver_number", str(a, "receiver_number"),
                "land_mark", str(a, "land_mark"),
                "area", str(a, "area"),
                "flat_no", str(a, "flat_no"),
                "latitude", str(a, "latitude"),
                "longitude", str(a, "longitude"),
                "total", "0", "grand_total", "0", "delivery_charge", "0", "taxes", "0",
                "coupon_code", "NONE", "payment_mode", "COD", "customer", "",
                "order_delivery_date", r.blank("order_delivery_date") ? now : Api.appDate(r.get("order_delivery_date")),
                "order_date_time", now,
                "order_delivery_time", r.get("order_delivery_time"),
                "instruction", r.get("notes"),
                "instruction_image", "",
                "status", "1",
                "created_on", now,
                "merchant_accept_id", null, "delivery_by", "", "tracking_number", "",
                "deliveryboy_id", null, "merchant_assign_date", null,
                "deliveryboy_accept_date", null, "deliveryboy_delivered_date", null));
        s.insert("prescriptions", "prescription_id", map(
                "order_id", str(order, "order_id"),
                "user_id", str(u, "id"),
                "prescription", s.saveUpload("prescriptions", photo),
                "notes", r.get("notes"),
                "created_on", now));
        return reply("1", "Prescription sent successfully", "order_id", str(order, "order_id"));
    }

    /** prescriptionInfo(aut_key, user_id, order_id) → {status, result{prescription, notes}}. */
    static Map<String, Object> prescriptionInfo(Req r, Store s) {
        Map<String, Object> u = auth(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        for (Map<String, Object> p : s.where("prescriptions", "order_id", r.get("order_id"))) {
            if (str(p, "user_id").equals(str(u, "id"))) {
                return reply("1", map("prescription", str(p, "prescription"), "notes", str(p, "notes")));
            }
        }
        return reply("2", "No prescription for this order");
    }
}

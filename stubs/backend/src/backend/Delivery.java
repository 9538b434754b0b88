// Backend stand-in (stubs/backend): orders after they are placed, and the people who deliver them.
// This one file holds (no Orders.java):
//   the merchant's orders:      merchant_orders, merchant_accept, merchantOrderCancel, merchant_delivered
//   the merchant's delivery staff and courier companies: deliveryboyslist, adddeliveryboy,
//       editdeliveryboy, deletedeliveryboy, listDeliveryCompanies, addDeliveryCompany,
//       editDeliveryCompany, deleteDeliveryCompany
//   the delivery boy's orders:  get_deliveryboy_orders, deliveryboy_accept, deliveryboy_reject,
//       deliveryboy_delivered
// Add an endpoint by writing its method and one m.put line.
//
// Order rows ("orders", as addorder_items stores them; the field names the app reads):
//   read:    order_id, user_id, establishment_id, delivery_address, receiver_name, receiver_number,
//            land_mark, area, flat_no, to_lat (or order_latitude / latitude), to_long (or
//            order_longitude / longitude), total, taxes, delivery_charge, grand_total, coupon_code,
//            payment_mode, instruction, instruction_image, created_on, order_date_time,
//            order_delivery_date, order_delivery_time, status
//   written: status ("1" new → "2" assigned → "3" accepted by the delivery boy → "4" delivered;
//            "5" cancelled), delivery_by ("delivery_boy" | "courier_company"), merchant_accept_id
//            ("self" when the merchant delivers himself, else the store's id, "" when unassigned),
//            deliveryboy_id (a delivery boy's user id, or a courier company's id; null when none),
//            tracking_number, merchant_assign_date, deliveryboy_accept_date,
//            deliveryboy_delivered_date (null until set)
// Order items ("order_items"): order_items_id, order_id, items_id (or item_id), item_name, price, quantity.
// Delivery boys are "users" rows with user_type "deliveryBoy" (the name in username), so that
// Accounts.login finds them by mobile number and password. Courier companies: "courier_companies".
// Dates go out as "yyyy-MM-dd HH:mm:ss" (absent ones as JSON null). The starting orders in
// data.json are due "{today}": Store replaces that marker with the day the data is loaded.
package backend;

import static backend.Api.map;
import static backend.Api.reply;
import static backend.Store.str;

import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Delivery {
    private Delivery() {}

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> m) {
        m.put("merchant_orders", Delivery::merchantOrders);
        m.put("merchant_accept", Delivery::merchantAccept);
        m.put("merchantOrderCancel", Delivery::merchantOrderCancel);
        m.put("merchant_delivered", Delivery::merchantDelivered);
        m.put("deliveryboyslist", Delivery::deliveryboyslist);
        m.put("adddeliveryboy", Delivery::adddeliveryboy);
        m.put("editdeliveryboy", Delivery::editdeliveryboy);
        m.put("deletedeliveryboy", Delivery::deletedeliveryboy);
        m.put("listDeliveryCompanies", Delivery::listDeliveryCompanies);
        m.put("addDeliveryCompany", Delivery::addDeliveryCompany);
        m.put("editDeliveryCompany", Delivery::editDeliveryCompany);
        m.put("deleteDeliveryCompany", Delivery::deleteDeliveryCompany);
        m.put("get_deliveryboy_orders", Delivery::getDeliveryboyOrders);
        m.put("deliveryboy_accept", Delivery::deliveryboyAccept);
        m.put("deliveryboy_reject", Delivery::deliveryboyReject);
        m.put("deliveryboy_delivered", Delivery::deliveryboyDelivered);
    }

    // ---- checks and views ----

    /** Null when the request names the store and carries the merchant's session key, else the refusal
     *  ("3" sends the order screens to the login). */
    static Map<String, Object> merchantDenied(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        if (!Merchant.auth(r, s)) return reply("3", "Authentication Failed");
        return null;
    }

    static Map<String, Object> order(Store s, Req r) {
        return s.find("orders", "order_id", r.get("order_id"));
    }

    /** The first non-blank of the row's values under these names. */
    static String first(Map<String, Object> row, String... keys) {
        for (String k : keys) {
            String v = str(row, k);
            if (!v.isBlank() && !v.equals("null")) return v;
        }
        return "";
    }

    /** A stored date as "yyyy-MM-dd HH:mm:ss", or null when absent or unreadable. Also reads the forms
     *  the app sends (dd-MMM-yyyy[ hh:mm a]) and a bare yyyy-MM-dd. */
    static String date(String v) {
        for (String p : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MMM-yyyy hh:mm a", "dd-MMM-yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(v.trim(), pos);
            if (d != null && pos.getIndex() == v.trim().length()) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            }
        }
        return null;
    }

    /** Null for "", so that absent values go out as JSON null (read by the app as "null"). */
    static String orNull(String v) {
        return v.isEmpty() ? null : v;
    }

    /** An order as the merchant's and the delivery boy's lists read it (endpoints.md 31 and 73):
     *  the row, the address and the shop's name, who delivers it, the dates, and its items. */
    static Map<String, Object> orderView(Store s, Map<String, Object> o) {
        String lat = first(o, "to_lat", "order_latitude", "latitude");
        String lng = first(o, "to_long", "order_longitude", "longitude");
        String created = date(str(o, "created_on"));
        String due = date(str(o, "order_delivery_date"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> it : s.where("order_items", "order_id", str(o, "order_id"))) {
            items.add(map(
                    "order_items_id", str(it, "order_items_id"),
                    "items_id", first(it, "items_id", "item_id"),
                    "item_name", str(it, "item_name"),
                    "price", str(it, "price"),
                    "quantity", str(it, "quantity")));
        }
        return map(
                "order_id", str(o, "order_id"),
                "user_id", str(o, "user_id"),
                "establishment_id", str(s.store(), "establishment_id"),
                "name", str(s.store(), "name"),
                "status", str(o, "status"),
                "receiver_name", str(o, "receiver_name"),
                "receiver_number", str(o, "receiver_number"),
                "delivery_address", str(o, "delivery_address"),
                "land_mark", str(o, "land_mark"),
                "area", str(o, "area"),
                "flat_no", str(o, "flat_no"),
                "order_latitude", lat,
                "order_longitude", lng,
                "to_lat", lat,
                "to_long", lng,
                "total", str(o, "total"),
                "taxes", str(o, "taxes"),
                "delivery_charge", str(o, "delivery_charge"),
                "grand_total", str(o, "grand_total"),
                "coupon_code", str(o, "coupon_code"),
                "payment_mode", str(o, "payment_mode"),
                "instruction", str(o, "instruction"),
                "instruction_image", str(o, "instruction_image"),
                "created_on", created,
                "order_date_time", str(o, "order_date_time"),
                "order_delivery_date", due != null ? due : created,
                "order_delivery_time", str(o, "order_delivery_time"),
                "merchant_accept_id", str(o, "merchant_accept_id"),
                "delivery_by", str(o, "delivery_by"),
                "tracking_number", str(o, "tracking_number"),
                "deliveryboy_id", orNull(str(o, "deliveryboy_id")),
                "deliveryboy", deliverer(s, o),
                "merchant_assign_date", date(str(o, "merchant_assign_date")),
                "deliveryboy_accept_date", date(str(o, "deliveryboy_accept_date")),
                "deliveryboy_delivered_date", date(str(o, "deliveryboy_delivered_date")),
                "items", items);
    }

    /** Who delivers the order: the delivery boy's or the courier company's name; null when the
     *  merchant delivers it himself or nobody is assigned (the app then shows the merchant's name). */
    static String deliverer(Store s, Map<String, Object> o) {
        String id = str(o, "deliveryboy_id");
        if (id.isEmpty()) return null;
        if ("courier_company".equals(str(o, "delivery_by"))) {
            return orNull(str(s.find("courier_companies", "delivery_company_id", id), "delivery_company_name"));
        }
        return orNull(str(s.user(id, "deliveryBoy"), "username"));
    }

    /** The orders (all of the one store), newest first. */
    static List<Map<String, Object>> orders(Store s) {
        List<Map<String, Object>> out = new ArrayList<>(s.table("orders"));
        Collections.reverse(out);
        return out;
    }

    // ---- the merchant's orders ----

    /** merchant_orders(establishment_id, aut_key) → {status, result, order_info:[every order]}. The
     *  app itself keeps today's orders for the day's screen, and all of them for the history. */
    static Map<String, Object> merchantOrders(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders(s)) out.add(orderView(s, o));
        return reply("1", out.size() + " orders", "order_info", out);
    }

    /** merchant_accept(order_id, establishment_id, aut_key, delivery_type, tracking_number, and
     *  deliveryboy_id or merchant_accept_id=self): assigns a new order (or reassigns an assigned one)
     *  to a delivery boy, to the merchant himself, or to a courier company (deliveryboy_id then names
     *  the company) → status "2", merchant_assign_date now. */
    static Map<String, Object> merchantAccept(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> o = order(s, r);
        if (o == null) return reply("0", "No such order");
        if (!List.of("1", "2").contains(str(o, "status"))) return reply("0", "This order can no longer be assigned");
        String type = r.get("delivery_type");
        String id = r.get("deliveryboy_id").trim();
        boolean self = "self".equals(r.get("merchant_accept_id"));
        if (type.equals("courier_company")) {
            if (s.find("courier_companies", "delivery_company_id", id) == null) return reply("2", "Please select courier company");
            o.put("tracking_number", r.get("tracking_number").trim());
        } else if (type.equals("delivery_boy")) {
            if (self) id = "";
            else if (s.user(id, "deliveryBoy") == null) return reply("2", "Please select delivery boy");
            o.put("tracking_number", "");
        } else {
            return reply("0", "Unknown delivery type");
        }
        o.put("status", "2");
        o.put("delivery_by", type);
        o.put("merchant_accept_id", self ? "self" : str(s.store(), "establishment_id"));
        o.put("deliveryboy_id", orNull(id));
        o.put("merchant_assign_date", Store.now());
        o.put("deliveryboy_accept_date", null);
        return reply("1", "Order assigned");
    }

    /** merchantOrderCancel(order_id, establishment_id, aut_key): the merchant rejects an order that is
     *  not yet delivered → status "5". */
    static Map<String, Object> merchantOrderCancel(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> o = order(s, r);
        if (o == null) return reply("0", "No such order");
        if (List.of("4", "5").contains(str(o, "status"))) return reply("0", "This order can no longer be cancelled");
        o.put("status", "5");
        return reply("1", "Order cancelled");
    }

    /** merchant_delivered(order_id, establishment_id, aut_key): an assigned order the merchant
     *  delivers himself (merchant_accept_id "self") is delivered → status "4". */
    static Map<String, Object> merchantDelivered(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> o = order(s, r);
        if (o == null) return reply("0", "No such order");
        if (!"self".equals(str(o, "merchant_accept_id")) || !List.of("2", "3").contains(str(o, "status"))) {
            return reply("0", "This order is not one you deliver");
        }
        o.put("status", "4");
        o.put("deliveryboy_delivered_date", Store.now());
        return reply("1", "Order delivered");
    }

    // ---- delivery boys ----

    static List<Map<String, Object>> deliveryBoys(Store s) {
        return s.where("users", "user_type", "deliveryBoy");
    }

    /** A mobile number used by another delivery boy (ids other than {@code except}). */
    static boolean boyMobileTaken(Store s, String mobile, String except) {
        for (Map<String, Object> b : deliveryBoys(s)) {
            if (mobile.equals(str(b, "mobilenumber")) && !str(b, "id").equals(except)) return true;
        }
        return false;
    }

    /** deliveryboyslist(establishment_id, aut_key) → {status, categories_items:[{id, name,
     *  mobilenumber, password}]}; "2" when there are none. */
    static Map<String, Object> deliveryboyslist(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : deliveryBoys(s)) {
            out.add(map("id", str(b, "id"), "name", str(b, "username"),
                    "mobilenumber", str(b, "mobilenumber"), "password", str(b, "password")));
        }
        if (out.isEmpty()) return reply("2", "No delivery boys", "categories_items", out);
        return reply("1", out.size() + " delivery boys", "categories_items", out);
    }

    /** adddeliveryboy(establishment_id, aut_key, name, mobilenumber): a new delivery boy with a
     *  new password, which the list shows the merchant and a text message (table "sms") tells him. */
    static Map<String, Object> adddeliveryboy(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        String name = r.get("name").trim();
        String mobile = r.get("mobilenumber").trim();
        if (name.isEmpty()) return reply("0", "Please enter the name");
        if (!Accounts.validMobile(mobile)) return reply("0", "Please enter a valid mobile number");
        if (boyMobileTaken(s, mobile, "")) return reply("0", "This mobile number is already registered");
        String password = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.insert("users", "id", map(
                "user_type", "deliveryBoy",
                "establishment_id", str(s.store(), "establishment_id"),
                "username", name,
                "email", "",
                "mobilenumber", mobile,
                "password", password,
                "image", "",
                "aut_key", "",
                "status", "1",
                "created_on", Store.now()));
        s.sms(mobile, "You deliver for " + str(s.store(), "name") + ". Your login password is " + password);
        return reply("1", "Delivery boy added");
    }

    /** editdeliveryboy(establishment_id, aut_key, id, name, mobilenumber) → "1", or "0" with the reason. */
    static Map<String, Object> editdeliveryboy(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> b = s.user(r.get("id"), "deliveryBoy");
        if (b == null) return reply("0", "No such delivery boy");
        String name = r.get("name").trim();
        String mobile = r.get("mobilenumber").trim();
        if (name.isEmpty()) return reply("0", "Please enter the name");
        if (!Accounts.validMobile(mobile)) return reply("0", "Please enter a valid mobile number");
        if (boyMobileTaken(s, mobile, str(b, "id"))) return reply("0", "This mobile number is already registered");
        b.put("username", name);
        b.put("mobilenumber", mobile);
        return reply("1", "Delivery boy updated");
    }

    /** deletedeliveryboy(establishment_id, aut_key, id): removes him (and so his login). */
    static Map<String, Object> deletedeliveryboy(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> b = s.user(r.get("id"), "deliveryBoy");
        if (b == null) return reply("0", "No such delivery boy");
        s.table("users").remove(b);
        return reply("1", "Delivery boy deleted");
    }

    // ---- courier companies ----

    /** listDeliveryCompanies(establishment_id, aut_key) → {status, data:[{delivery_company_id,
     *  delivery_company_name, delivery_company_mobile, delivery_company_website}]}; "2" when none. */
    static Map<String, Object> listDeliveryCompanies(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.table("courier_companies")) {
            out.add(map("delivery_company_id", str(c, "delivery_company_id"),
                    "delivery_company_name", str(c, "delivery_company_name"),
                    "delivery_company_mobile", str(c, "delivery_company_mobile"),
                    "delivery_company_website", str(c, "delivery_company_website")));
        }
        if (out.isEmpty()) return reply("2", "No courier companies", "data", out);
        return reply("1", out.size() + " courier companies", "data", out);
    }

    /** Sets a company's name, mobile and website from the request; null, or "0" with the reason. */
    static Map<String, Object> putCompany(Req r, Map<String, Object> c) {
        String name = r.get("delivery_company_name").trim();
        if (name.isEmpty()) return reply("0", "Please enter the company name");
        c.put("delivery_company_name", name);
        c.put("delivery_company_mobile", r.get("delivery_company_mobile").trim());
        c.put("delivery_company_website", r.get("delivery_company_website").trim());
        return null;
    }

    /** addDeliveryCompany(establishment_id, aut_key, delivery_company_name, _mobile, _website). */
    static Map<String, Object> addDeliveryCompany(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> c = map("establishment_id", str(s.store(), "establishment_id"));
        Map<String, Object> bad = putCompany(r, c);
        if (bad != null) return bad;
        s.insert("courier_companies", "delivery_company_id", c);
        return reply("1", "Courier company added");
    }

    /** editDeliveryCompany(establishment_id, aut_key, delivery_company_id, name, mobile, website). */
    static Map<String, Object> editDeliveryCompany(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> c = s.find("courier_companies", "delivery_company_id", r.get("delivery_company_id"));
        if (c == null) return reply("0", "No such courier company");
        Map<String, Object> bad = putCompany(r, c);
        return bad != null ? bad : reply("1", "Courier company updated");
    }

    /** deleteDeliveryCompany(establishment_id, aut_key, delivery_company_id). */
    static Map<String, Object> deleteDeliveryCompany(Req r, Store s) {
        Map<String, Object> denied = merchantDenied(r, s);
        if (denied != null) return denied;
        Map<String, Object> c = s.find("courier_companies", "delivery_company_id", r.get("delivery_company_id"));
        if (c == null) return reply("0", "No such courier company");
        s.table("courier_companies").remove(c);
        return reply("1", "Courier company deleted");
    }

    // ---- the delivery boy's orders ----
    // These screens send establishment_id "YOUR_ESTABLISHMENT_ID", aut_key "YOUR_AUTH_KEY" or
    // "YOUR_ORDERS_AUTH_KEY" (Store.keyOk takes them) and the header "Authorization: Token
    // token=null;device_id=null", which is not checked.

    /** The delivery boy the request names, if its key is his or a placeholder; else null. */
    static Map<String, Object> deliveryBoy(Req r, Store s) {
        Map<String, Object> b = s.user(r.get("deliveryboy_id"), "deliveryBoy");
        return s.isStore(r.get("establishment_id")) && Store.keyOk(b, r.get("aut_key")) ? b : null;
    }

    /** True when the order is assigned to that delivery boy (not a courier company with the same id). */
    static boolean assignedTo(Map<String, Object> o, Map<String, Object> boy) {
        return "delivery_boy".equals(str(o, "delivery_by")) && str(boy, "id").equals(str(o, "deliveryboy_id"));
    }

    /** get_deliveryboy_orders(establishment_id, aut_key, deliveryboy_id) → {status, result,
     *  order_data:[his orders, every date and status]}; the app keeps status 2 / 3 / 4 per tab. */
    static Map<String, Object> getDeliveryboyOrders(Req r, Store s) {
        Map<String, Object> boy = deliveryBoy(r, s);
        if (boy == null) return reply("0", "Authentication Failed");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders(s)) if (assignedTo(o, boy)) out.add(orderView(s, o));
        return reply("1", out.size() + " orders", "order_data", out);
    }

    /** The reply of accept / reject / delivered: {status, result, data:{the order}}. */
    static Map<String, Object> moved(Store s, Map<String, Object> o, String result) {
        return reply("1", result, "data", orderView(s, o));
    }

    /** deliveryboy_accept(establishment_id, aut_key, deliveryboy_id, order_id, user_id): he takes an
     *  order assigned to him → status "3", deliveryboy_accept_date now. */
    static Map<String, Object> deliveryboyAccept(Req r, Store s) {
        Map<String, Object> boy = deliveryBoy(r, s);
        if (boy == null) return reply("0", "Authentication Failed");
        Map<String, Object> o = order(s, r);
        if (o == null || !assignedTo(o, boy) || !"2".equals(str(o, "status"))) return reply("2", "This order is not assigned to you");
        o.put("status", "3");
        o.put("deliveryboy_accept_date", Store.now());
        return moved(s, o, "Order accepted");
    }

    /** deliveryboy_reject(same params): he gives an assigned order back to the merchant → status "1",
     *  no delivery boy, to be assigned again. */
    static Map<String, Object> deliveryboyReject(Req r, Store s) {
        Map<String, Object> boy = deliveryBoy(r, s);
        if (boy == null) return reply("0", "Authentication Failed");
        Map<String, Object> o = order(s, r);
        if (o == null || !assignedTo(o, boy) || !"2".equals(str(o, "status"))) return reply("2", "This order is not assigned to you");
        o.put("status", "1");
        o.put("deliveryboy_id", null);
        o.put("merchant_accept_id", "");
        o.put("delivery_by", "");
        o.put("merchant_assign_date", null);
        return moved(s, o, "Order rejected");
    }

    /** deliveryboy_delivered(same params): an order he accepted is delivered → status "4",
     *  deliveryboy_delivered_date now. */
    static Map<String, Object> deliveryboyDelivered(Req r, Store s) {
        Map<String, Object> boy = deliveryBoy(r, s);
        if (boy == null) return reply("0", "Authentication Failed");
        Map<String, Object> o = order(s, r);
        if (o == null || !assignedTo(o, boy) || !"3".equals(str(o, "status"))) return reply("2", "This order is not one you accepted");
        o.put("status", "4");
        o.put("deliveryboy_delivered_date", Store.now());
        return moved(s, o, "Order delivered");
    }
}

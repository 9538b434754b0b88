// Backend stand-in (stubs/backend): the customer's endpoints (browsing the store, cart, orders,
// addresses, notifications, pages, delivery slots, coupons, prescriptions). Add an endpoint by
// writing its method and one m.put line.
package backend;

import static backend.Api.map;
import static backend.Api.reply;
import static backend.Store.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Customer {
    private Customer() {}

    static void register(Map<String, Handler> m) {
        m.put("restaurants", Customer::restaurants);
        m.put("deliverytime", (r, s) -> sortedStores(s, "delivery_time"));
        m.put("ratings", (r, s) -> sortedStores(s, "rating"));
        m.put("advertisements", Customer::advertisements);
        m.put("addfavourates", Customer::addfavourates);
        m.put("restaurants_categories_items", Customer::catalogue);
        m.put("search", Customer::search);
        m.put("filters", Customer::filters);
        m.put("user_notificationslist", Customer::notifications);
        m.put("user_notification_check", Customer::notificationCheck);
        m.put("userCms", Customer::userCms);
        m.put("user_delivery_address", Customer::addresses);
        m.put("add_delivery_address", Customer::addAddress);
        m.put("edit_delivery_address", Customer::editAddress);
        m.put("timeSlots", Customer::timeSlots);
        m.put("timeSlotsValidation", Customer::timeSlotsValidation);
        m.put("apply_coupon", Customer::applyCoupon);
        m.put("addorder_items", Customer::addorderItems);
        m.put("orderdetails", Customer::orderdetails);
        m.put("buyerOrderCancel", Customer::buyerOrderCancel);
        m.put("user_order_history", Customer::orderHistory);
        m.put("addprescription", Customer::addprescription);
        m.put("prescriptionInfo", Customer::prescriptionInfo);
    }

    /** The customer named by user_id whose session key is aut_key, or null. */
    static Map<String, Object> customer(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        return Store.keyOk(u, r.get("aut_key")) ? u : null;
    }

    // ---- the store and its catalogue ----

    /** restaurants(aut_key, user_id): the stores (the starting data has one) with all their
     *  settings. A guest (no user_id) may browse; a logged-in customer's key must be current, else "0". */
    static Map<String, Object> restaurants(Req r, Store s) {
        if (!r.blank("user_id") && !Store.keyOk(s.user(r.get("user_id"), "customer"), r.get("aut_key"))) {
            return reply("0", "Authentication Failed");
        }
        List<Object> stores = new ArrayList<>();
        for (Map<String, Object> e : s.table("establishments")) {
            Map<String, Object> v = new LinkedHashMap<>(e);
            v.put("password", "");
            stores.add(v);
        }
        return reply("1", "Restaurants", "restaurants", stores);
    }

    /** deliverytime / ratings (GET, no parameters; FilterActivity's sorts): the open stores,
     *  quickest delivery first or best rated first. */
    static Map<String, Object> sortedStores(Store s, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : s.table("establishments")) {
            if (!"1".equals(str(e, "status"))) continue;
            Map<String, Object> v = new LinkedHashMap<>(e);
            v.remove("password");
            v.remove("aut_key");
            list.add(v);
        }
        Comparator<Map<String, Object>> by = Comparator.comparingDouble(e -> num(str(e, key)));
        list.sort(key.equals("rating") ? by.reversed() : by);
        return reply("1", key.equals("rating") ? "Sorted by rating" : "Sorted by delivery time", "restaurants", list);
    }

    /** api/services1/advertisements (GET): the banner images (file names under uploads/offers/). */
    static Map<String, Object> advertisements(Req r, Store s) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : s.table("advertisements")) data.add(map("image", str(a, "image")));
        return reply("1", "Advertisements", "data", data);
    }

    /** addfavourates(user_id, restaurant_id): adds the store to the customer's favourites → {status, data}. */
    static Map<String, Object> addfavourates(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("0", "Please login", "data", "Please login to add favourites");
        String est = r.get("restaurant_id");
        Map<String, Object> store = s.find("establishments", "establishment_id", s.isStore(est) ? Store.EST_ID : est);
        if (store == null) return reply("3", "No such store", "data", "No such store");
        for (Map<String, Object> f : s.where("favourites", "user_id", str(u, "id"))) {
            if (str(f, "restaurant_id").equals(str(store, "establishment_id"))) {
                return reply("2", "Already a favourite", "data", str(store, "name") + " is already in your favourites");
            }
        }
        s.insert("favourites", "id", map("user_id", str(u, "id"), "restaurant_id", str(store, "establishment_id"),
                "created_on", Store.now()));
        return reply("1", "Added to favourites", "data", str(store, "name") + " added to your favourites");
    }

    /** The GST rate (%) of a product, from its gst_tax_id, or null when it has none. */
    static Object gstValue(Store s, Map<String, Object> p) {
        Map<String, Object> g = s.find("gst_taxes", "gst_tax_id", str(p, "gst_tax_id"));
        return g == null ? null : str(g, "value");
    }

    /** A product as the catalogue and search send it: its row, with gsttax, and images always a list. */
    static Map<String, Object> itemView(Store s, Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.put("gsttax", gstValue(s, p));
        v.put("images", list(v.get("images")));
        if (v.get("variant") == null) v.put("variant", List.of());
        return v;
    }

    /** A stored list, or a list kept as JSON text, as a list ([] when neither). */
    static List<?> list(Object o) {
        if (o instanceof String) o = Json.tryParse((String) o);
        return o instanceof List ? (List<?>) o : List.of();
    }

    /** True for any session key that is current for the given user id (customer or merchant), or no user at all (a guest). */
    static boolean keyOfAnyone(Req r, Store s) {
        if (r.blank("user_id")) return true;
        return Store.keyOk(s.find("users", "id", r.get("user_id")), r.get("aut_key"));
    }

    /** restaurants_categories_items(establishment_id[, aut_key, user_id]): the store's name and its
     *  item categories, each with its products (variants, images, gsttax). Sold-out products
     *  (status "4") stay in the list with that status: the app leaves them out itself. */
    static Map<String, Object> catalogue(Req r, Store s) {
        Map<String, Object> store = s.isStore(r.get("establishment_id")) ? s.store()
                : s.find("establishments", "establishment_id", r.get("establishment_id"));
        if (store == null) return reply("2", "No such store");
        if (!keyOfAnyone(r, s)) return reply("0", "Authentication Failed");
        String est = str(store, "establishment_id");
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : s.where("item_categories", "establishment_id", est)) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : s.where("products", "item_category_id", str(c, "item_category_id"))) {
                if (est.equals(str(p, "establishment_id"))) items.add(itemView(s, p));
            }
            Map<String, Object> cv = new LinkedHashMap<>(c);
            cv.put("items", items);
            categories.add(cv);
        }
        return reply("1", "Categories and items", "restaurant_categories_items",
                map("establishment_id", est, "name", str(store, "name"), "categories", categories));
    }

    /** search(establishment_id, item_name): the store's products whose name holds the text
     *  (any case), sold-out ones left out → search_info; "2" when none matches. */
    static Map<String, Object> search(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("2", "No such store");
        String text = r.get("item_name").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return reply("2", "Please enter an item name");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> p : s.where("products", "establishment_id", str(s.store(), "establishment_id"))) {
            if ("4".equals(str(p, "status")) || !str(p, "item_name").toLowerCase(Locale.ROOT).contains(text)) continue;
            Map<String, Object> v = itemView(s, p);
            v.put("item_category_name", str(s.find("item_categories", "item_category_id", str(p, "item_category_id")), "item_category_name"));
            found.add(v);
        }
        if (found.isEmpty()) return reply("2", "No items found");
        return reply("1", "Search results", "search_info", found);
    }

    /** filters (GET): the shop categories (store types) that are active. */
    static Map<String, Object> filters(Req r, Store s) {
        List<Map<String, Object>> cats = s.where("shop_categories", "status", "1");
        if (cats.isEmpty()) return reply("2", "No categories");
        return reply("1", "Categories", "categories", cats);
    }

    // ---- notifications and pages ----

    /** The customer's notification rows (recipient rows joined with their notification). A
     *  notification sent to all customers gets its row for this customer on first listing. */
    static List<Map<String, Object>> notificationRows(Store s, String userId) {
        for (Map<String, Object> n : s.table("notifications")) {
            if (!"all".equals(str(n, "notification_type"))) continue;
            boolean has = false;
            for (Map<String, Object> rr : s.where("notification_recipients", "notification_id", str(n, "id"))) {
                if (userId.equals(str(rr, "user_id"))) has = true;
            }
            if (!has) s.insert("notification_recipients", "id", map("notification_id", str(n, "id"), "user_id", userId, "is_check", "0"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rr : s.where("notification_recipients", "user_id", userId)) {
            Map<String, Object> n = s.find("notifications", "id", str(rr, "notification_id"));
            if (n == null) continue;
            out.add(map("id", str(rr, "id"), "notification_id", str(n, "id"), "title", str(n, "title"),
                    "description", str(n, "description"), "created_on", str(n, "created_on"),
                    "is_check", "1".equals(str(rr, "is_check")) ? "1" : "0"));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "created_on")).reversed());
        return out;
    }

    static String unread(List<Map<String, Object>> rows) {
        int n = 0;
        for (Map<String, Object> m : rows) if ("0".equals(str(m, "is_check"))) n++;
        return String.valueOf(n);
    }

    /** user_notificationslist(user_id[, aut_key]) → {users_list, inactive_count}; "0" when there are none. */
    static Map<String, Object> notifications(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("3", "No such user");
        List<Map<String, Object>> rows = notificationRows(s, str(u, "id"));
        if (rows.isEmpty()) return reply("0", "No notifications found", "inactive_count", "0", "users_list", rows);
        return reply("1", "Notifications", "inactive_count", unread(rows), "users_list", rows);
    }

    /** user_notification_check(id, user_id): marks the customer's notification row read → the new inactive_count. */
    static Map<String, Object> notificationCheck(Req r, Store s) {
        Map<String, Object> row = s.find("notification_recipients", "id", r.get("id"));
        if (row == null || !str(row, "user_id").equals(r.get("user_id"))) return reply("2", "No such notification");
        row.put("is_check", "1");
        return reply("1", "Notification read", "inactive_count", unread(notificationRows(s, r.get("user_id"))));
    }

    /** userCms(aut_key): the store's pages; "2" when the merchant has written none. */
    static Map<String, Object> userCms(Req r, Store s) {
        if (!s.anyKeyOk(r.get("aut_key"))) return reply("0", "Authentication Failed");
        Map<String, Object> c = s.find("cms", "establishment_id", str(s.store(), "establishment_id"));
        if (c == null || (str(c, "terms") + str(c, "aboutus") + str(c, "privacy") + str(c, "return_policy")).isBlank()) {
            return reply("2", "No data entered");
        }
        return reply("1", "Pages", "data", map("cms_id", str(c, "cms_id"), "terms", str(c, "terms"),
                "aboutus", str(c, "aboutus"), "privacy", str(c, "privacy"), "return_policy", str(c, "return_policy")));
    }

    // ---- delivery addresses ----

    static final String[] ADDRESS_FIELDS = {"address_tag", "address", "latitude", "longitude", "area", "city",
        "street", "flat_no", "land_mark", "receiver_name", "receiver_number"};

    /** user_delivery_address(aut_key, user_id) → delivery_address_data; "2" when he has none. */
    static Map<String, Object> addresses(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : s.where("addresses", "user_id", str(u, "id"))) {
            Map<String, Object> v = map("id", str(a, "id"));
            for (String f : ADDRESS_FIELDS) v.put(f, str(a, f));
            list.add(v);
        }
        if (list.isEmpty()) return reply("2", "No Delivery Address Found");
        return reply("1", "Delivery addresses", "delivery_address_data", list);
    }

    /** The form's own required fields, or null when they are all there. */
    static String addressProblem(Req r) {
        if (r.blank("receiver_name")) return "Please enter the receiver's name";
        if (!r.get("receiver_number").trim().matches("\\d{10}")) return "Please enter a valid 10 digit mobile number";
        if (r.blank("address") && r.blank("area")) return "Please enter the address";
        return null;
    }

    /** add_delivery_address(aut_key, user_id, address_tag, receiver_name, receiver_number, area,
     *  flat_no, land_mark, address, latitude, longitude[, city, street]) → {status, data}. */
    static Map<String, Object> addAddress(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed", "data", "Authentication Failed");
        String problem = addressProblem(r);
        if (problem != null) return reply("2", problem, "data", problem);
        Map<String, Object> a = map("user_id", str(u, "id"), "establishment_id", str(s.store(), "establishment_id"));
        for (String f : ADDRESS_FIELDS) a.put(f, r.blank(f) ? "" : r.get(f).trim());
        a.put("created_on", Store.now());
        s.insert("addresses", "id", a);
        return reply("1", "Address added", "data", "Address added successfully");
    }

    /** edit_delivery_address(id, aut_key, user_id, the fields of add_delivery_address) → {status, data}. */
    static Map<String, Object> editAddress(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed", "data", "Authentication Failed");
        Map<String, Object> a = s.find("addresses", "id", r.get("id"));
        if (a == null || !str(a, "user_id").equals(str(u, "id"))) return reply("3", "No such address", "data", "No such address");
        String problem = addressProblem(r);
        if (problem != null) return reply("2", problem, "data", problem);
        for (String f : ADDRESS_FIELDS) if (r.params.containsKey(f)) a.put(f, r.blank(f) ? "" : r.get(f).trim());
        return reply("1", "Address updated", "data", "Address updated Successfully");
    }

    // ---- delivery slots ----

    private static final Pattern CLOCK = Pattern.compile("(\\d{1,2})(?:[:.](\\d{2}))?\\s*(am|pm)?");

    /** Minutes after midnight of a clock time such as "9:00 am", "9:00am", "09:00 PM", "9 p.m." or "21:00"; -1 if unreadable. */
    static int minutes(String t) {
        Matcher m = CLOCK.matcher(t.toLowerCase(Locale.ROOT).replace(".", "").replace("a m", "am").replace("p m", "pm").trim());
        if (!m.find()) return -1;
        int h = Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (m.group(3) != null) {
            if (h < 1 || h > 12) return -1;
            h = h % 12 + (m.group(3).equals("pm") ? 12 : 0);
        }
        if (h > 23 || min > 59) return -1;
        return h * 60 + min;
    }

    static String clock(int minutes) {
        minutes = ((minutes % 1440) + 1440) % 1440;
        int h = minutes / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d %s", h % 12 == 0 ? 12 : h % 12, minutes % 60, h < 12 ? "AM" : "PM");
    }

    /** The slots [start, end) in minutes between the opening and closing times, duration apart. */
    static List<int[]> slots(int open, int close, int duration) {
        List<int[]> out = new ArrayList<>();
        if (open < 0 || close < 0 || duration <= 0) return out;
        if (close <= open) close += 1440; // open past midnight
        for (int t = open; t < close; t += duration) out.add(new int[] {t, Math.min(t + duration, close)});
        return out;
    }

    static String label(int[] slot) { return clock(slot[0]) + " - " + clock(slot[1]); }

    /** timeSlots(open_time, close_time, delivery_slot_duration): the day's delivery slots, e.g.
     *  "09:00 AM - 10:00 AM"; a value the app leaves out is the store's own. */
    static Map<String, Object> timeSlots(Req r, Store s) {
        Map<String, Object> est = s.store();
        int open = minutes(r.blank("open_time") ? str(est, "open_time") : r.get("open_time"));
        int close = minutes(r.blank("close_time") ? str(est, "close_time") : r.get("close_time"));
        int duration = (int) num(r.blank("delivery_slot_duration") ? str(est, "delivery_slot_duration") : r.get("delivery_slot_duration"));
        if (duration <= 0) duration = (int) num(str(est, "delivery_slot_duration"));
        List<Object> list = new ArrayList<>();
        for (int[] slot : slots(open, close, duration)) list.add(map("timeSlots", label(slot)));
        if (list.isEmpty()) return reply("2", "The store's hours or slot length are not set");
        return reply("1", "Time slots", "timeSlots", list);
    }

    /** timeSlotsValidation(date dd-MMM-yyyy, time = a slot label or "Select Time"): refuses a date
     *  or slot in the past and a time outside the store's hours; "Select Time" (no slot: the
     *  earliest delivery that day) is refused once the store has closed that day. */
    static Map<String, Object> timeSlotsValidation(Req r, Store s) {
        Date day = parse(r.get("date").trim(), "dd-MMM-yyyy");
        if (day == null) return reply("2", "Please choose a delivery date");
        Map<String, Object> est = s.store();
        int open = minutes(str(est, "open_time"));
        int close = minutes(str(est, "close_time"));
        String hours = str(est, "open_time") + " - " + str(est, "close_time");
        Calendar now = Calendar.getInstance();
        long dayStart = day.getTime();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (dayStart < today.getTimeInMillis()) return reply("3", "This date has passed, please choose another date");
        String time = r.get("time").trim();
        if (time.isEmpty() || time.equalsIgnoreCase("Select Time")) {
            if (dayStart == today.getTimeInMillis() && close >= 0 && close > open
                    && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) >= close) {
                return reply("4", "The store is closed for today (" + hours + "), please choose another date");
            }
            return reply("1", "Delivery date accepted");
        }
        int start = minutes(time);
        if (start < 0) return reply("2", "Please choose a time slot");
        int shut = close <= open ? close + 1440 : close;
        int from = start < open && close <= open ? start + 1440 : start;
        boolean inside = open < 0 || close < 0 || (from >= open && from < shut);
        if (!inside) return reply("5", "Please choose a time between the store's hours (" + hours + ")");
        if (dayStart + start * 60_000L <= now.getTimeInMillis()) {
            return reply("3", "This time slot has passed, please choose a later slot");
        }
        return reply("1", "Delivery slot accepted");
    }

    // ---- coupons ----

    /** The discounted total for a code, or a refusal {status, result}. */
    static Object[] coupon(Store s, String code, double total) {
        Map<String, Object> c = null;
        for (Map<String, Object> row : s.table("coupons")) {
            if (str(row, "coupon_code").equalsIgnoreCase(code.trim())) c = row;
        }
        if (c == null || code.isBlank()) return new Object[] {"2", "Invalid coupon code"};
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        if (!str(c, "start_date").isEmpty() && today.compareTo(str(c, "start_date")) < 0) {
            return new Object[] {"3", "This coupon is valid from " + str(c, "start_date")};
        }
        if (!str(c, "expiry").isEmpty() && today.compareTo(str(c, "expiry")) > 0) {
            return new Object[] {"3", "This coupon has expired"};
        }
        double min = num(str(c, "min_amount"));
        if (total < min) return new Object[] {"4", "This coupon needs an order of at least Rs. " + str(c, "min_amount")};
        double value = num(str(c, "amount_value"));
        double after = "0".equals(str(c, "amount_type")) ? total - total * value / 100 : total - value;
        return new Object[] {"1", Math.max(0, after)};
    }

    /** apply_coupon(coupon_code, aut_key, user_id, total_price): "1" with result = the cart total
     *  after the discount (the app keeps it as Discount); "2" unknown code, "3" outside its dates,
     *  "4" below its minimum order. */
    static Map<String, Object> applyCoupon(Req r, Store s) {
        if (customer(r, s) == null) return reply("0", "Authentication Failed");
        Object[] c = coupon(s, r.get("coupon_code"), num(r.get("total_price")));
        if (!"1".equals(c[0])) return reply((String) c[0], c[1]);
        return reply("1", money((Double) c[1]), "coupon_code", r.get("coupon_code").trim());
    }

    // ---- orders ----

    /**
     * addorder_items (multipart from PaymentActivity; the never-called form variant is read the
     * same way): aut_key, user_id, items = JSON text [{items_id, price, quantity}], address_id,
     * delivery_address, total, coupon_code, delivery_charge, taxes, payment_mode, customer,
     * order_delivery_date / order_date_time ("dd-MMM-yyyy[ hh:mm a]"), order_delivery_time (slot
     * label), instruction, instruction_image (file → uploads/instructions/), manufacturer,
     * os_version, ip, os, latitude, longitude.
     *
     * Stored rows (the field names the app reads, read by the merchant and delivery endpoints too):
     *   orders: order_id, user_id, establishment_id, address_id, delivery_address, receiver_name,
     *     receiver_number, flat_no, land_mark, area, to_lat, to_long, order_latitude,
     *     order_longitude (the address's coordinates), total (sum of price x quantity), discount,
     *     coupon_code ("" when none), taxes, delivery_charge, grand_total (total - discount + taxes +
     *     delivery_charge), payment_mode, customer, order_delivery_date, order_date_time (both
     *     "yyyy-MM-dd HH:mm:ss"; the delivery date carries the slot's start time),
     *     order_delivery_time (slot label), instruction, instruction_image (file name or ""),
     *     prescription ("" or the file of an addprescription order, which also has order_type
     *     "prescription"), notes, manufacturer, os_version, ip, os, status "1", created_on, merchant_accept_id "", delivery_by "",
     *     tracking_number "", and null until set: deliveryboy_id, merchant_assign_date,
     *     deliveryboy_accept_date, deliveryboy_delivered_date, cancelled_on.
     *   order_items: order_items_id, order_id, items_id, item_name, price, quantity, variant (the
     *     desc of the product's variant with that price, or ""), gst (the product's GST %).
     */
    static Map<String, Object> addorderItems(Req r, Store s) throws Exception {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Object parsed = Json.tryParse(r.get("items"));
        if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return reply("2", "Your cart is empty");
        List<Map<String, Object>> lines = new ArrayList<>();
        double total = 0;
        for (Object o : (List<?>) parsed) {
            if (!(o instanceof Map)) return reply("2", "Your cart is not readable");
            @SuppressWarnings("unchecked") Map<String, Object> line = (Map<String, Object>) o;
            Map<String, Object> p = s.find("products", "items_id", str(line, "items_id"));
            if (p == null) return reply("3", "An item in your cart is no longer sold");
            if ("4".equals(str(p, "status"))) return reply("3", str(p, "item_name") + " is sold out");
            double price = num(str(line, "price"));
            double qty = num(str(line, "quantity"));
            if (qty <= 0) continue;
            String variant = "";
            for (Object vo : list(p.get("variant"))) {
                if (vo instanceof Map && num(str(castMap(vo), "price")) == price) variant = str(castMap(vo), "desc");
            }
            lines.add(map("items_id", str(p, "items_id"), "item_name", str(p, "item_name"), "price", str(line, "price"),
                    "quantity", str(line, "quantity"), "variant", variant, "gst", gstValue(s, p) == null ? "0" : gstValue(s, p)));
            total += price * qty;
        }
        if (lines.isEmpty()) return reply("2", "Your cart is empty");

        double discount = 0;
        String code = r.get("coupon_code").trim();
        if (!code.isEmpty() && !code.equalsIgnoreCase("NONE")) {
            Object[] c = coupon(s, code, total);
            if ("1".equals(c[0])) discount = Math.round(total - (Double) c[1]); // whole rupees, as OrderDetailsActivity rounds it
            else code = "";
        } else {
            code = "";
        }
        Map<String, Object> est = s.store();
        double taxes = num(r.get("taxes"));
        double charge = isNumber(r.get("delivery_charge")) ? num(r.get("delivery_charge")) : bandCharge(est, total);

        Map<String, Object> order = map("user_id", str(u, "id"), "establishment_id", str(est, "establishment_id"));
        putAddress(s, order, u, r);
        String slot = r.get("order_delivery_time").trim();
        order.putAll(map(
                "total", money(total),
                "discount", money(discount),
                "coupon_code", code,
                "taxes", money(taxes),
                "delivery_charge", money(charge),
                "grand_total", money(total - discount + taxes + charge),
                "payment_mode", r.get("payment_mode"),
                "customer", r.get("customer").equals("NONE") ? str(u, "username") : r.get("customer"),
                "order_delivery_date", deliveryDate(r.get("order_delivery_date"), slot),
                "order_date_time", stamp(r.get("order_date_time")),
                "order_delivery_time", slot,
                "instruction", r.get("instruction").equals("NONE") ? "" : r.get("instruction"),
                "instruction_image", "",
                "prescription", "",
                "notes", ""));
        Req.Upload image = r.files.get("instruction_image");
        if (image != null && image.data.length > 0) order.put("instruction_image", s.saveUpload("instructions", image));
        order.putAll(map("manufacturer", r.get("manufacturer"), "os_version", r.get("os_version"), "ip", r.get("ip"),
                "os", r.get("os")));
        order = newOrder(s, order);
        for (Map<String, Object> line : lines) {
            line.put("order_id", str(order, "order_id"));
            s.insert("order_items", "order_items_id", line);
        }
        return reply("1", "Order placed successfully", "order_info", map("orders", orderView(s, order)));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) { return (Map<String, Object>) o; }

    /** Copies the chosen delivery address (address_id of this customer) into the order. */
    static void putAddress(Store s, Map<String, Object> order, Map<String, Object> u, Req r) {
        Map<String, Object> a = s.find("addresses", "id", r.get("address_id"));
        if (a != null && !str(a, "user_id").equals(str(u, "id"))) a = null;
        order.put("address_id", a == null ? "" : str(a, "id"));
        String text = a == null ? "" : str(a, "address");
        if (!r.blank("delivery_address") && !r.get("delivery_address").equals("NONE")) text = r.get("delivery_address");
        order.put("delivery_address", text);
        order.put("receiver_name", a == null ? str(u, "username") : str(a, "receiver_name"));
        order.put("receiver_number", a == null ? str(u, "mobilenumber") : str(a, "receiver_number"));
        order.put("flat_no", str(a, "flat_no"));
        order.put("land_mark", str(a, "land_mark"));
        order.put("area", str(a, "area"));
        String lat = a == null ? r.get("latitude") : str(a, "latitude");
        String lng = a == null ? r.get("longitude") : str(a, "longitude");
        order.put("to_lat", lat);
        order.put("to_long", lng);
        order.put("order_latitude", lat);
        order.put("order_longitude", lng);
    }

    /** Adds an order row with the fields every order starts with; returns the stored row. */
    static Map<String, Object> newOrder(Store s, Map<String, Object> fields) {
        Map<String, Object> o = new LinkedHashMap<>(fields);
        o.put("status", "1");
        o.put("created_on", Store.now());
        o.put("merchant_accept_id", "");
        o.put("delivery_by", "");
        o.put("tracking_number", "");
        o.put("deliveryboy_id", null);
        o.put("merchant_assign_date", null);
        o.put("deliveryboy_accept_date", null);
        o.put("deliveryboy_delivered_date", null);
        o.put("cancelled_on", null);
        return s.insert("orders", "order_id", o);
    }

    /** The delivery charge of the store's band for an order total ("0-500", "500-1000", ...). */
    static double bandCharge(Map<String, Object> est, double total) {
        String band = total < 500 ? "0-500" : total < 1000 ? "500-1000" : total < 2000 ? "1000-2000" : "2000_above";
        return num(str(est, band));
    }

    /** An order as the customer's screens read it: the row, its items, the store's name, numbers
     *  and tax rates, and the delivery boy (or courier company) assigned to it. */
    static Map<String, Object> orderView(Store s, Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        Map<String, Object> est = s.store();
        v.put("name", str(est, "name"));
        v.put("contact_number", str(est, "contact_number"));
        v.put("merchant_mobilenumber", str(est, "contact_number"));
        for (String t : new String[] {"salestax_value", "servicecharge_value", "servicetax_value", "vat_value"}) {
            v.put(t, isNumber(str(est, t)) ? str(est, t) : "0");
        }
        String boy = str(o, "deliveryboy_id");
        Object boyName = null, boyMobile = null;
        if (!boy.isEmpty()) {
            if ("courier_company".equals(str(o, "delivery_by"))) {
                Map<String, Object> c = s.find("courier_companies", "delivery_company_id", boy);
                if (c != null) { boyName = str(c, "delivery_company_name"); boyMobile = str(c, "delivery_company_mobile"); }
            } else {
                Map<String, Object> d = s.user(boy, "deliveryBoy");
                if (d != null) { boyName = str(d, "username"); boyMobile = str(d, "mobilenumber"); }
            }
        }
        v.put("deliveryboy_name", boyName);
        v.put("deliveryboy", boyName);
        v.put("deliveryboy_mobilenumber", boyMobile);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : s.where("order_items", "order_id", str(o, "order_id"))) {
            items.add(map("order_items_id", str(it, "order_items_id"), "items_id", str(it, "items_id"),
                    "item_name", str(it, "item_name"), "price", str(it, "price"), "quantity", str(it, "quantity"),
                    "variant", str(it, "variant")));
        }
        v.put("items", items);
        return v;
    }

    /** The order of this customer named by order_id, or null. */
    static Map<String, Object> ownOrder(Req r, Store s, Map<String, Object> u) {
        Map<String, Object> o = s.find("orders", "order_id", r.get("order_id"));
        return o != null && str(o, "user_id").equals(str(u, "id")) ? o : null;
    }

    /** orderdetails(order_id, user_id, aut_key) → {gstnumber, orderdetails:{orders:{...}}}. */
    static Map<String, Object> orderdetails(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Map<String, Object> o = ownOrder(r, s, u);
        if (o == null) return reply("2", "No such order");
        Map<String, Object> out = reply("1", "Order details");
        String gst = str(s.store(), "gst_number");
        if (!gst.isEmpty()) out.put("gstnumber", gst);
        out.put("orderdetails", map("orders", orderView(s, o)));
        return out;
    }

    /** buyerOrderCancel(order_id, user_id, aut_key): cancels (status "5") an order not yet
     *  dispatched: new, assigned to a delivery boy or put back by him; not once a courier has it. */
    static Map<String, Object> buyerOrderCancel(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Map<String, Object> o = ownOrder(r, s, u);
        if (o == null) return reply("2", "No such order");
        String st = str(o, "status");
        boolean courier = "courier_company".equals(str(o, "delivery_by"));
        if (!(st.equals("1") || st.equals("6") || (st.equals("2") && !courier))) {
            return reply("3", st.equals("5") ? "This order is already cancelled" : "This order has been dispatched and cannot be cancelled");
        }
        o.put("status", "5");
        o.put("cancelled_on", Store.now());
        return reply("1", "Order cancelled Successfully");
    }

    /** user_order_history(aut_key, user_id) → order_info (newest first); "2" when he has none. */
    static Map<String, Object> orderHistory(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : s.where("orders", "user_id", str(u, "id"))) list.add(orderView(s, o));
        if (list.isEmpty()) return reply("2", "No orders found");
        list.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "created_on"))
                .thenComparingDouble(m -> num(str(m, "order_id"))).reversed());
        return reply("1", "Order history", "order_info", list);
    }

    // ---- prescriptions (medical shop) ----

    /** addprescription (multipart: photo, aut_key, user_id, notes, address_id[, order_delivery_date,
     *  order_delivery_time]): keeps the picture under uploads/prescriptions/ and makes an order of
     *  it (no items, totals 0) with the address and slot; the prescriptions row links the two. */
    static Map<String, Object> addprescription(Req r, Store s) throws Exception {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Req.Upload photo = r.files.get("photo");
        if (photo == null || photo.data.length == 0) return reply("2", "Please add a picture of your prescription");
        Map<String, Object> a = s.find("addresses", "id", r.get("address_id"));
        if (a == null || !str(a, "user_id").equals(str(u, "id"))) return reply("3", "Please choose a delivery address");
        String file = s.saveUpload("prescriptions", photo);
        Map<String, Object> order = map("user_id", str(u, "id"), "establishment_id", str(s.store(), "establishment_id"),
                "order_type", "prescription");
        putAddress(s, order, u, r);
        String slot = r.get("order_delivery_time").trim();
        String now = Store.now();
        order.putAll(map("total", "0.00", "discount", "0.00", "coupon_code", "", "taxes", "0.00", "delivery_charge", "0.00",
                "grand_total", "0.00", "payment_mode", "COD", "customer", str(u, "username"),
                "order_delivery_date", r.blank("order_delivery_date") ? now : deliveryDate(r.get("order_delivery_date"), slot),
                "order_date_time", now, "order_delivery_time", slot, "instruction", r.get("notes"), "instruction_image", "",
                "prescription", file, "notes", r.get("notes")));
        order = newOrder(s, order);
        s.insert("prescriptions", "prescription_id", map("order_id", str(order, "order_id"), "user_id", str(u, "id"),
                "prescription", file, "notes", r.get("notes"), "created_on", now));
        return reply("1", "Your prescription has been sent to the store", "order_id", str(order, "order_id"));
    }

    /** prescriptionInfo(order_id, user_id, aut_key) → result{prescription, notes}. */
    static Map<String, Object> prescriptionInfo(Req r, Store s) {
        Map<String, Object> u = customer(r, s);
        if (u == null) return reply("0", "Authentication Failed");
        Map<String, Object> p = s.find("prescriptions", "order_id", r.get("order_id"));
        if (p == null || !str(p, "user_id").equals(str(u, "id"))) return reply("2", "No prescription for this order");
        return reply("1", map("order_id", str(p, "order_id"), "prescription", str(p, "prescription"), "notes", str(p, "notes")));
    }

    // ---- numbers and dates ----

    static boolean isNumber(String t) {
        try { Double.parseDouble(t.trim()); return true; } catch (RuntimeException e) { return false; }
    }

    static double num(String t) {
        return isNumber(t) ? Double.parseDouble(t.trim()) : 0;
    }

    static String money(double v) {
        return String.format(Locale.ENGLISH, "%.2f", Math.round(v * 100) / 100.0);
    }

    static Date parse(String t, String... patterns) {
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            try { return f.parse(t.trim()); } catch (ParseException e) { /* next */ }
        }
        return null;
    }

    static final String[] APP_DATES = {"dd-MMM-yyyy hh:mm a", "dd-MMM-yyyy HH:mm", "dd-MMM-yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /** An app date ("dd-MMM-yyyy[ hh:mm a]") as "yyyy-MM-dd HH:mm:ss"; now when unreadable. */
    static String stamp(String t) {
        Date d = parse(t, APP_DATES);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d == null ? new Date() : d);
    }

    /** The delivery date as "yyyy-MM-dd HH:mm:ss": a date alone gets the slot's start time. */
    static String deliveryDate(String date, String slot) {
        Date d = parse(date, APP_DATES);
        if (d == null) return Store.now();
        int start = minutes(slot);
        if (date.trim().matches("\\d{1,2}-[A-Za-z]{3}-\\d{4}") && start >= 0) {
            d = new Date(d.getTime() + start * 60_000L);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
    }
}

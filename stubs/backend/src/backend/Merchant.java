// Backend stand-in (stubs/backend): the merchant's endpoints (the store's settings, orders,
// products, categories, taxes, pages, delivery staff, coupons, notifications, payments).
// Add an endpoint by writing its method and one m.put line.
// Tables kept here (field names as in data.json): products (with
// variant [{desc, price}] and images [{item_image, item_image_text}]), item_categories,
// gst_taxes, cms, coupons, storefront_fees, merchant_payments, and the merchant's notifications:
//   notifications            {id, establishment_id, title, description, notification_type
//                             ("all" | "selecteduser"), created_on, merchant_check ("0"/"1")}
//   notification_recipients  {id, notification_id, user_id, is_check ("0" unread / "1" read)}
// which the customers' user_notificationslist / user_notification_check read and mark.
// The merchant's product search is the customers' "search" endpoint (Customer.java).
package backend;

import static backend.Api.map;
import static backend.Api.reply;
import static backend.Store.str;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Merchant {
    private Merchant() {}

    static void register(Map<String, Handler> m) {
        m.put("establishment_details", Merchant::establishmentDetails);
        m.put("establishment_update", Merchant::establishmentUpdate);
        m.put("location_update", Merchant::locationUpdate);
        m.put("taxes_update", Merchant::taxesUpdate);
        m.put("terms", Merchant::terms);
        m.put("cms", Merchant::cms);
        m.put("cms_update", Merchant::cmsUpdate);
        m.put("merchant_products", Merchant::merchantProducts);
        m.put("productslist", Merchant::productslist);
        m.put("categorylist", Merchant::categorylist);
        m.put("gstlist", Merchant::gstlist);
        m.put("upload_image", Merchant::uploadImage);
        m.put("addproduct", Merchant::addproduct);
        m.put("editproduct", Merchant::editproduct);
        m.put("deleteproducts", Merchant::deleteproducts);
        m.put("suspendproducts", (r, s) -> productStatus(r, s, "4"));
        m.put("active_product", (r, s) -> productStatus(r, s, "1"));
        m.put("addcategory", Merchant::addcategory);
        m.put("editcategory", Merchant::editcategory);
        m.put("deletecategory", Merchant::deletecategory);
        m.put("merchant_users", Merchant::merchantUsers);
        m.put("sendnotification_merchant", Merchant::sendNotification);
        m.put("merchant_notificationslist", Merchant::notificationsList);
        m.put("merchant_notification_check", Merchant::notificationCheck);
        m.put("merchant_couponslist", Merchant::couponsList);
        m.put("addcoupon", Merchant::addcoupon);
        m.put("delete_coupon", Merchant::deleteCoupon);
        m.put("merchantCustomers", Merchant::customers);
        m.put("merchantCustomerDetails", Merchant::customerDetails);
        m.put("merchantPayments", Merchant::merchantPayments);
        m.put("merchantSetupPaymentSuccess", (r, s) -> payment(r, s, "setup"));
        m.put("merchantPaymentSuccess", (r, s) -> payment(r, s, "monthly"));
    }

    /** The merchant's session key must be current. */
    static boolean auth(Req r, Store s) {
        return Store.keyOk(s.merchant(), r.get("aut_key"));
    }

    /** Null when the request names the store and carries the merchant's key, else the refusal
     *  with the status the calling screen treats as a lost session. */
    static Map<String, Object> refused(Req r, Store s, String status) {
        if (!s.isStore(r.get("establishment_id"))) return reply(status, "No such store");
        if (!auth(r, s)) return reply(status, "Authentication Failed");
        return null;
    }

    /** A JSON-array text sent by the app as a list of objects (empty when it is none). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object v = Json.tryParse(text);
        if (v instanceof List) {
            for (Object o : (List<Object>) v) if (o instanceof Map) out.add((Map<String, Object>) o);
        }
        return out;
    }

    // ---- the store's settings ----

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
        setUpWhenComplete(est);
        return reply("1", "Store details updated successfully");
    }

    /** location_update(location, latitude, longitude, type 1-4, radius (type 1) or state (type 2:
     *  JSON text [{"user_id":"<state>"}])). */
    static Map<String, Object> locationUpdate(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        String type = r.get("type");
        if (!type.matches("[1-4]")) return reply("2", "Please select the delivery area");
        if (type.equals("1") && !r.get("radius").matches("\\d+")) return reply("2", "Please select the radius");
        if (type.equals("2") && objects(r.get("state")).isEmpty()) return reply("2", "Please select atleast one state");
        try {
            Double.parseDouble(r.get("latitude"));
            Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return reply("2", "Please choose the store's location on the map");
        }
        Map<String, Object> est = s.store();
        est.put("location", r.get("location"));
        est.put("address", r.get("location"));
        est.put("formated_address", r.get("location"));
        est.put("latitude", r.get("latitude"));
        est.put("longitude", r.get("longitude"));
        est.put("location_type", type);
        if (type.equals("1")) est.put("radius", r.get("radius"));
        if (type.equals("2")) est.put("states", r.get("state"));
        setUpWhenComplete(est);
        return reply("1", "Location updated");
    }

    /** A store not yet set up (status "0", as the storefront opens it) is set up (status "1",
     *  shown to customers) once it has a name, a shop type and a location. */
    static void setUpWhenComplete(Map<String, Object> est) {
        if ("0".equals(str(est, "status")) && !str(est, "name").isBlank() && !str(est, "shoptype").isBlank()
                && !str(est, "latitude").isBlank()) {
            est.put("status", "1");
        }
    }

    /** taxes_update(servicetax_value, salestax_value, vat_value, servicecharge_value, the
     *  delivery-fee bands 0-500 … 2000_above, and from the settings screen delivery_charge and
     *  gst_number): the store takes each value sent. */
    static Map<String, Object> taxesUpdate(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        Map<String, Object> est = s.store();
        for (String k : List.of("servicetax_value", "salestax_value", "vat_value", "servicecharge_value",
                "0-500", "500-1000", "1000-2000", "2000_above", "delivery_charge", "gst_number")) {
            if (r.params.containsKey(k)) est.put(k, r.get(k).trim());
        }
        return reply("1", "Updated Successfully");
    }

    /** The store's pages row (terms = FAQ, aboutus, privacy, return_policy), made when absent. */
    static Map<String, Object> cmsRow(Store s) {
        Map<String, Object> row = s.find("cms", "establishment_id", Store.EST_ID);
        if (row == null) {
            row = s.insert("cms", "cms_id", map("establishment_id", Store.EST_ID,
                    "terms", "", "aboutus", "", "privacy", "", "return_policy", ""));
        }
        return row;
    }

    /** terms(establishment_id) → {status, data:{terms}} (the set-up wizard's terms page). */
    static Map<String, Object> terms(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        return reply("1", "Terms", "data", map("terms", str(cmsRow(s), "terms")));
    }

    /** cms(establishment_id, aut_key) → {status, data:{cms_id, terms, aboutus, privacy, return_policy}}. */
    static Map<String, Object> cms(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        Map<String, Object> row = cmsRow(s);
        Map<String, Object> data = map("cms_id", str(row, "cms_id"));
        for (String k : List.of("terms", "aboutus", "privacy", "return_policy")) data.put(k, str(row, k));
        return reply("1", "Pages", "data", data);
    }

    /** cms_update(cms_id, and the page saved: terms | aboutus | privacy | return_policy). */
    static Map<String, Object> cmsUpdate(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        Map<String, Object> row = cmsRow(s);
        if (!r.blank("cms_id") && !r.get("cms_id").equals(str(row, "cms_id"))) return reply("2", "No such page");
        boolean any = false;
        for (String k : List.of("terms", "aboutus", "privacy", "return_policy")) {
            if (r.params.containsKey(k)) {
                row.put(k, r.get(k));
                any = true;
            }
        }
        return any ? reply("1", "Updated Successfully") : reply("2", "Nothing to save");
    }

    // ---- products and categories ----

    static List<Map<String, Object>> categories(Store s) {
        return s.where("item_categories", "establishment_id", Store.EST_ID);
    }

    static List<Map<String, Object>> products(Store s) {
        return s.where("products", "establishment_id", Store.EST_ID);
    }

    /** merchant_products(establishment_id, aut_key) → {status, categories_items:{name, categories:
     *  [category with items: every product of it, sold-out ones (status "4") included]}};
     *  "categories" is left out when the store has no products. */
    static Map<String, Object> merchantProducts(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> c : categories(s)) {
            List<Map<String, Object>> items = s.where("products", "item_category_id", str(c, "item_category_id"));
            if (items.isEmpty()) continue;
            Map<String, Object> cat = new LinkedHashMap<>(c);
            cat.put("items", items);
            cats.add(cat);
        }
        Map<String, Object> body = map("name", str(s.store(), "name"));
        if (!cats.isEmpty()) body.put("categories", cats);
        return reply("1", "Products", "categories_items", body);
    }

    /** productslist(establishment_id, aut_key) → {status, products:[{items_id, item_name}]} (coupon form). */
    static Map<String, Object> productslist(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : products(s)) {
            out.add(map("items_id", str(p, "items_id"), "item_name", str(p, "item_name")));
        }
        return reply("1", "Products", "products", out);
    }

    /** categorylist(establishment_id, aut_key) → {status, category_list:[{item_category_id,
     *  item_category_name, items_count}]}. */
    static Map<String, Object> categorylist(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : categories(s)) {
            String id = str(c, "item_category_id");
            out.add(map("item_category_id", id, "item_category_name", str(c, "item_category_name"),
                    "items_count", String.valueOf(s.where("products", "item_category_id", id).size())));
        }
        return reply("1", "Categories", "category_list", out);
    }

    /** gstlist → {status, data:[{gst_tax_id, value}]}. */
    static Map<String, Object> gstlist(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        return reply("1", "GST rates", "data", s.table("gst_taxes"));
    }

    /** upload_image (multipart: file part photo[], photo_path "items") → {status, images:[{server_name}]};
     *  the file is kept under /uploads/<photo_path>/. */
    static Map<String, Object> uploadImage(Req r, Store s) throws Exception {
        Req.Upload up = r.files.get("photo[]");
        if (up == null || up.data.length == 0) return reply("2", "Please choose an image");
        String folder = r.blank("photo_path") ? "items" : r.get("photo_path").trim();
        String name = s.saveUpload(folder, up);
        return reply("1", "Image uploaded", "images", List.of(map("server_name", name)));
    }

    /** The product's fields from an addproduct / editproduct form; null when one is missing. */
    static String productForm(Req r, Store s, Map<String, Object> p) {
        if (r.blank("item_name")) return "Please enter product name";
        Map<String, Object> cat = s.find("item_categories", "item_category_id", r.get("item_category_id"));
        if (cat == null) return "Please select category";
        if (r.blank("price")) return "Please enter price";
        p.put("item_category_id", r.get("item_category_id"));
        p.put("item_name", r.get("item_name").trim());
        p.put("description", r.get("description"));
        p.put("price", r.get("price").trim());
        p.put("sku", r.get("sku").trim().toUpperCase());
        if (!r.blank("gst_tax_id")) p.put("gst_tax_id", r.get("gst_tax_id"));
        if (r.params.containsKey("item_type") || !p.containsKey("item_type")) p.put("item_type", r.get("item_type"));
        List<Object> variants = new ArrayList<>();
        for (Map<String, Object> v : objects(r.get("variant"))) {
            variants.add(map("desc", str(v, "desc"), "price", str(v, "price")));
        }
        p.put("variant", variants);
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> i : objects(r.get("photo"))) {
            if (str(i, "image_name").isEmpty()) continue;
            images.add(map("item_image", str(i, "image_name"), "item_image_text", str(i, "image_text")));
        }
        p.put("images", images);
        Map<?, ?> first = images.isEmpty() ? Map.of() : (Map<?, ?>) images.get(0);
        p.put("photo", first.isEmpty() ? "" : first.get("item_image"));
        p.put("image_text", first.isEmpty() ? "" : first.get("item_image_text"));
        return null;
    }

    /** True when another product of the store already has this SKU. */
    static boolean skuTaken(Store s, String sku, String itemsId) {
        for (Map<String, Object> p : products(s)) {
            if (str(p, "sku").equalsIgnoreCase(sku.trim()) && !str(p, "items_id").equals(itemsId)) return true;
        }
        return false;
    }

    /** addproduct (multipart text parts: item_name, item_category_id, description, price, sku,
     *  gst_tax_id, photo [{image_text, image_name}], variant [{desc, price}], item_type) →
     *  {status, response}; "5" when the SKU is already used. */
    static Map<String, Object> addproduct(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return map("status", no.get("status"), "result", no.get("result"), "response", no.get("result"));
        if (r.blank("sku")) return reply("2", "Please enter SKU", "response", "Please enter SKU");
        if (skuTaken(s, r.get("sku"), null)) {
            String msg = "This SKU is already used. Please enter a new SKU.";
            return reply("5", msg, "response", msg);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("establishment_id", Store.EST_ID);
        String wrong = productForm(r, s, p);
        if (wrong != null) return reply("2", wrong, "response", wrong);
        p.put("status", "1");
        p.put("created_on", Store.now());
        Map<String, Object> row = s.insert("products", "items_id", p);
        return reply("1", "Product added successfully", "response", "Product added successfully",
                "items_id", str(row, "items_id"));
    }

    /** editproduct (multipart: items_id and the addproduct fields): the product takes the new
     *  values, variants and images. */
    static Map<String, Object> editproduct(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        Map<String, Object> p = s.find("products", "items_id", r.get("items_id"));
        if (p == null) return reply("2", "No such product");
        if (r.blank("sku")) return reply("2", "Please enter SKU");
        if (skuTaken(s, r.get("sku"), str(p, "items_id"))) return reply("5", "This SKU is already used. Please enter a new SKU.");
        Map<String, Object> edited = new LinkedHashMap<>(p);
        String wrong = productForm(r, s, edited);
        if (wrong != null) return reply("2", wrong);
        p.putAll(edited);
        return reply("1", "Product updated successfully");
    }

    /** deleteproducts(items_id). */
    static Map<String, Object> deleteproducts(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        Map<String, Object> p = s.find("products", "items_id", r.get("items_id"));
        if (p == null) return reply("2", "No such product");
        s.table("products").remove(p);
        return reply("1", "Product deleted");
    }

    /** suspendproducts / active_product (items_id): status "4" (sold out, hidden from customers) or "1". */
    static Map<String, Object> productStatus(Req r, Store s, String status) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        Map<String, Object> p = s.find("products", "items_id", r.get("items_id"));
        if (p == null) return reply("2", "No such product");
        p.put("status", status);
        return reply("1", status.equals("4") ? "Product marked sold out" : "Product is live again");
    }

    /** A category of the store with that name (any case), or null. */
    static Map<String, Object> categoryNamed(Store s, String name) {
        for (Map<String, Object> c : categories(s)) {
            if (str(c, "item_category_name").trim().equalsIgnoreCase(name.trim())) return c;
        }
        return null;
    }

    /** addcategory(category_name) → "1"; "5" (result toasted) for an empty or already used name. */
    static Map<String, Object> addcategory(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        String name = r.get("category_name").trim();
        if (name.isEmpty()) return reply("5", "Please enter category name");
        if (categoryNamed(s, name) != null) return reply("5", "This category already exists");
        Map<String, Object> c = s.insert("item_categories", "item_category_id", map(
                "establishment_id", Store.EST_ID, "item_category_name", name, "status", "1", "created_on", Store.now()));
        return reply("1", "Category added successfully", "item_category_id", str(c, "item_category_id"));
    }

    /** editcategory(item_category_id, category_name). */
    static Map<String, Object> editcategory(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "3");
        if (no != null) return no;
        Map<String, Object> c = s.find("item_categories", "item_category_id", r.get("item_category_id"));
        if (c == null) return reply("2", "No such category");
        String name = r.get("category_name").trim();
        if (name.isEmpty()) return reply("5", "Please enter category name");
        Map<String, Object> same = categoryNamed(s, name);
        if (same != null && same != c) return reply("5", "This category already exists");
        c.put("item_category_name", name);
        return reply("1", "Category updated successfully");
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

    // ---- notifications to customers ----

    static List<Map<String, Object>> activeCustomers(Store s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : s.where("users", "user_type", "customer")) {
            if ("1".equals(str(u, "status"))) out.add(u);
        }
        return out;
    }

    /** merchant_users(establishment_id, aut_key) → {status, users_list:[{id, username}]}: the
     *  customers a notification can go to; "0" = lost session. */
    static Map<String, Object> merchantUsers(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : activeCustomers(s)) {
            String name = str(u, "username");
            out.add(map("id", str(u, "id"), "username", name.isEmpty() ? str(u, "mobilenumber") : name,
                    "mobilenumber", str(u, "mobilenumber")));
        }
        return reply("1", "Users", "users_list", out);
    }

    /** sendnotification_merchant(type "all" | "selectedusers", title, description, user_id = JSON
     *  text [{"user_id":"<id>"}]): a notifications row (type "all" or "selecteduser", the name the
     *  merchant's list filters on) and one notification_recipients row per customer it goes to. */
    static Map<String, Object> sendNotification(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        if (r.blank("title")) return reply("2", "Please Enter Title");
        if (r.blank("description")) return reply("2", "Please Enter Message");
        List<String> to = new ArrayList<>();
        String type = r.get("type");
        if (type.equals("all")) {
            for (Map<String, Object> u : activeCustomers(s)) to.add(str(u, "id"));
        } else if (type.startsWith("selecteduser")) {
            for (Map<String, Object> o : objects(r.get("user_id"))) {
                String id = str(o, "user_id");
                if (s.user(id, "customer") != null && !to.contains(id)) to.add(id);
            }
        } else {
            return reply("2", "Please select atleast one user");
        }
        if (to.isEmpty() && !type.equals("all")) return reply("2", "Please select atleast one user");
        Map<String, Object> n = s.insert("notifications", "id", map(
                "establishment_id", Store.EST_ID,
                "title", r.get("title").trim(),
                "description", r.get("description").trim(),
                "notification_type", type.equals("all") ? "all" : "selecteduser",
                "created_on", Store.now(),
                "merchant_check", "0"));
        for (String id : to) {
            s.insert("notification_recipients", "id", map(
                    "notification_id", str(n, "id"), "user_id", id, "is_check", "0"));
        }
        return reply("1", "Notification sent", "notification_id", str(n, "id"));
    }

    /** merchant_notificationslist(establishment_id, aut_key) → {status, users_list:[{id, title,
     *  description, notification_type, created_on, merchant_check, users:[{username, mobilenumber}]}]},
     *  newest first. */
    static Map<String, Object> notificationsList(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = s.where("notifications", "establishment_id", Store.EST_ID);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> n = rows.get(i);
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> rc : s.where("notification_recipients", "notification_id", str(n, "id"))) {
                Map<String, Object> u = s.user(str(rc, "user_id"), "customer");
                if (u != null) users.add(map("username", str(u, "username"), "mobilenumber", str(u, "mobilenumber")));
            }
            Map<String, Object> v = new LinkedHashMap<>(n);
            v.put("users", users);
            out.add(v);
        }
        return reply("1", "Notifications", "users_list", out);
    }

    /** merchant_notification_check(establishment_id, id): the merchant has opened it. */
    static Map<String, Object> notificationCheck(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        Map<String, Object> n = s.find("notifications", "id", r.get("id"));
        if (n == null) return reply("2", "No such notification");
        n.put("merchant_check", "1");
        return reply("1", "Notification read");
    }

    // ---- coupons ----

    /** merchant_couponslist(establishment_id, aut_key) → {status, coupons_list:[coupon rows]}. */
    static Map<String, Object> couponsList(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        return reply("1", "Coupons", "coupons_list", s.where("coupons", "establishment_id", Store.EST_ID));
    }

    /** addcoupon(coupon_code, description, start_date, expiry (yyyy-MM-dd), amount_type "1" fixed /
     *  "0" percent, amount_value, min_amount, category_id, product_id) → "1"; "5" with the reason
     *  (toasted) for a used code or values that do not fit. */
    static Map<String, Object> addcoupon(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        String code = r.get("coupon_code").trim();
        if (code.isEmpty()) return reply("5", "Please enter coupon code");
        for (Map<String, Object> c : s.where("coupons", "establishment_id", Store.EST_ID)) {
            if (str(c, "coupon_code").equalsIgnoreCase(code)) return reply("5", "This coupon code already exists");
        }
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.get("start_date").trim());
            to = LocalDate.parse(r.get("expiry").trim());
        } catch (RuntimeException e) {
            return reply("5", "Please select valid dates");
        }
        if (to.isBefore(from)) return reply("5", "Valid To date must not be before Valid From date");
        double value, min;
        try {
            value = Double.parseDouble(r.get("amount_value").trim());
            min = Double.parseDouble(r.get("min_amount").trim());
        } catch (NumberFormatException e) {
            return reply("5", "Please enter the amount and the minimum amount");
        }
        String type = r.get("amount_type").equals("0") ? "0" : "1";
        if (value <= 0) return reply("5", "Please enter the amount");
        if (type.equals("0") && value > 100) return reply("5", "Percentage should not be more than 100");
        if (type.equals("1") && value >= min) return reply("5", "Amount should be less than the minimum amount");
        Map<String, Object> c = s.insert("coupons", "coupon_id", map(
                "establishment_id", Store.EST_ID, "coupon_code", code,
                "description", r.get("description").trim(), "created_on", Store.now(),
                "start_date", from.toString(), "expiry", to.toString(), "amount_type", type,
                "amount_value", r.get("amount_value").trim(), "min_amount", r.get("min_amount").trim(),
                "category_id", r.get("category_id"), "product_id", r.get("product_id")));
        return reply("1", "Coupon added successfully", "coupon_id", str(c, "coupon_id"));
    }

    /** delete_coupon(coupon_id): refused ("2") while today is within the coupon's dates. */
    static Map<String, Object> deleteCoupon(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        Map<String, Object> c = s.find("coupons", "coupon_id", r.get("coupon_id"));
        if (c == null) return reply("3", "No such coupon");
        String today = LocalDate.now().toString();
        if (today.compareTo(str(c, "start_date")) >= 0 && today.compareTo(str(c, "expiry")) <= 0) {
            return reply("2", "This coupon cannot be deleted as the Valid date is not yet over");
        }
        s.table("coupons").remove(c);
        return reply("1", "Coupon deleted");
    }

    // ---- customers ----

    static List<Map<String, Object>> ordersOf(Store s, String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : s.where("orders", "user_id", userId)) {
            if (s.isStore(str(o, "establishment_id")) || str(o, "establishment_id").isEmpty()) out.add(o);
        }
        return out;
    }

    /** The first non-empty of an order's fields (orders keep some values under several names). */
    static String first(Map<String, Object> o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    /** A stored date as "yyyy-MM-dd HH:mm:ss" (the customer's order list parses it so), or null. */
    static String fullDate(String v) {
        v = v.trim();
        if (v.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) return v;
        if (v.matches("\\d{4}-\\d{2}-\\d{2}")) return v + " 00:00:00";
        return null;
    }

    /** An order as merchantCustomerDetails sends it, with its items and the name of whoever delivers it. */
    static Map<String, Object> orderView(Store s, Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.put("to_lat", first(o, "to_lat", "order_latitude", "latitude"));
        v.put("to_long", first(o, "to_long", "order_longitude", "longitude"));
        for (String k : List.of("order_id", "status", "total", "grand_total", "delivery_charge", "merchant_accept_id",
                "delivery_address", "order_delivery_time", "instruction",
                "instruction_image", "user_id", "deliveryboy_id", "payment_mode")) {
            v.put(k, str(o, k));
        }
        v.put("order_delivery_date", fullDate(first(o, "order_delivery_date", "order_date_time", "created_on")));
        String by = str(o, "deliveryboy_id");
        Object name = null;
        if (!by.isEmpty()) {
            Map<String, Object> c = s.find("courier_companies", "delivery_company_id", by);
            Map<String, Object> b = s.user(by, "deliveryBoy");
            name = "courier_company".equals(str(o, "delivery_by")) && c != null ? str(c, "delivery_company_name")
                    : b != null ? str(b, "username") : null;
        }
        v.put("deliveryboy", name);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : s.where("order_items", "order_id", str(o, "order_id"))) {
            String itemId = first(it, "items_id", "item_id");
            String itemName = str(it, "item_name");
            if (itemName.isEmpty()) itemName = str(s.find("products", "items_id", itemId), "item_name");
            items.add(map("order_items_id", first(it, "order_items_id", "id"), "items_id", itemId,
                    "item_name", itemName, "price", str(it, "price"), "quantity", str(it, "quantity"),
                    "variant", str(it, "variant")));
        }
        v.put("items", items);
        return v;
    }

    /** merchantCustomers(establishment_id, aut_key) → {status, customers:[{id, username,
     *  mobilenumber, order_count}]}: the customers who ordered. */
    static Map<String, Object> customers(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : s.where("users", "user_type", "customer")) {
            int n = ordersOf(s, str(u, "id")).size();
            if (n == 0) continue;
            out.add(map("id", str(u, "id"), "username", str(u, "username"),
                    "mobilenumber", str(u, "mobilenumber"), "order_count", String.valueOf(n)));
        }
        return reply("1", "Customers", "customers", out);
    }

    /** merchantCustomerDetails(user_id) → {status, customer:{username, mobilenumber, email, image,
     *  orders:[orders with items]}}. */
    static Map<String, Object> customerDetails(Req r, Store s) {
        Map<String, Object> no = refused(r, s, "0");
        if (no != null) return no;
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("2", "No such customer");
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(s, str(u, "id"))) orders.add(orderView(s, o));
        return reply("1", "Customer", "customer", map(
                "id", str(u, "id"), "username", str(u, "username"), "mobilenumber", str(u, "mobilenumber"),
                "email", str(u, "email"), "image", str(u, "image"), "orders", orders));
    }

    // ---- the storefront's fees ----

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

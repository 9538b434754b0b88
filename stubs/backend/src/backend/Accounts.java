// Backend stand-in (stubs/backend): logging in and out and the account — customers (mobile number
// + OTP or password), the merchant and delivery boys (mobile number + password).
// Users are rows of the "users" table with user_type customer, merchant or deliveryBoy; the
// session key (aut_key) is made at login and dropped at logout; OTP codes are kept per mobile
// number in "otps" and also returned in the reply, since the app compares the typed code itself.
package backend;

import static backend.Api.map;
import static backend.Api.reply;
import static backend.Store.str;

import java.util.Map;

final class Accounts {
    private Accounts() {}

    static void register(Map<String, Handler> m) {
        m.put("resendcode", Accounts::resendcode);
        m.put("activateuser", Accounts::activateuser);
        m.put("validateOTP", Accounts::validateOTP);
        m.put("check_mobile_number", Accounts::checkMobileNumber);
        m.put("register_user", Accounts::registerUser);
        m.put("getuserdata", Accounts::getuserdata);
        m.put("edit_user_info", Accounts::editUserInfo);
        m.put("userlogout", Accounts::userlogout);
        m.put("merchantlogout", Accounts::merchantlogout);
        m.put("update_password", Accounts::updatePassword);
        m.put("login", Accounts::login);
        m.put("forgotpassword", Accounts::forgotpassword);
    }

    static boolean validMobile(String mobile) {
        return mobile.matches("\\d{10}");
    }

    /** resendcode(mobilenumber): a new code for the number → {status, code, result}. */
    static Map<String, Object> resendcode(Req r, Store s) {
        String mobile = r.get("mobilenumber").trim();
        if (!validMobile(mobile)) return reply("2", "Please enter a valid mobile number");
        String code = s.newOtp(mobile);
        return reply("1", "OTP sent to " + mobile, "code", code);
    }

    /** activateuser(mobilenumber, code): checks the kept code, makes (or activates) the customer
     *  and starts a session → {status, result, id, user_info{name, email, aut_key, store settings}}. */
    static Map<String, Object> activateuser(Req r, Store s) {
        String mobile = r.get("mobilenumber").trim();
        if (!s.useOtp(mobile, r.get("code").trim())) return reply("0", "Invalid OTP");
        Map<String, Object> u = s.userByMobile(mobile, "customer");
        if (u == null) u = newCustomer(s, mobile, "");
        u.put("status", "1");
        Store.newSession(u);
        return loginReply(s, u, "Login successfully");
    }

    /** The reply of a customer's login: the user, a new session and the store's delivery settings. */
    static Map<String, Object> loginReply(Store s, Map<String, Object> u, String result) {
        Map<String, Object> est = s.store();
        Map<String, Object> info = map(
                "id", str(u, "id"),
                "name", str(u, "username"),
                "email", str(u, "email"),
                "mobilenumber", str(u, "mobilenumber"),
                "image", str(u, "image"),
                "aut_key", str(u, "aut_key"),
                "establishment_id", str(est, "establishment_id"),
                "standard_delivery_time", str(est, "standard_delivery_time"),
                "delivery_slot_duration", str(est, "delivery_slot_duration"),
                "shoptype", str(est, "shoptype"));
        return reply("1", result, "id", str(u, "id"), "user_info", info);
    }

    static Map<String, Object> newCustomer(Store s, String mobile, String password) {
        return s.insert("users", "id", map(
                "user_type", "customer",
                "username", "",
                "email", "",
                "mobilenumber", mobile,
                "password", password,
                "image", "",
                "aut_key", "",
                "status", "0",
                "created_on", Store.now()));
    }

    /** validateOTP(contact_number, otp): the server-side check of a code (mobile-number change). */
    static Map<String, Object> validateOTP(Req r, Store s) {
        if (s.useOtp(r.get("contact_number").trim(), r.get("otp").trim())) return reply("1", "OTP verified");
        return reply("0", "Invalid OTP");
    }

    /** check_mobile_number(contact_number, user_id): "1" the user's own number (nothing to verify);
     *  "2" a free number, a code is sent to it; "3" the number belongs to someone else. */
    static Map<String, Object> checkMobileNumber(Req r, Store s) {
        String mobile = r.get("contact_number").trim();
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("0", "No such user");
        if (mobile.equals(str(u, "mobilenumber"))) return reply("1", "Mobile number unchanged");
        if (!validMobile(mobile)) return reply("4", "Please enter a valid mobile number");
        if (s.userByMobile(mobile, "customer") != null) return reply("3", "This mobile number is already registered");
        String code = s.newOtp(mobile);
        return reply("2", "OTP sent to " + mobile, "code", code);
    }

    /** register_user(mobilenumber, password[, username, email]): the existing-user check and
     *  registration. A new number, or one not yet verified, is stored (not yet active) with the
     *  password (and name and email when given) and gets a code → user_status "0" and code; a number
     *  of an active customer changes nothing → user_status "1". */
    static Map<String, Object> registerUser(Req r, Store s) {
        String mobile = r.get("mobilenumber").trim();
        if (!validMobile(mobile)) return reply("3", "Please enter a valid mobile number");
        Map<String, Object> u = s.userByMobile(mobile, "customer");
        if (u != null && "1".equals(str(u, "status"))) {
            return reply("1", "Mobile number already registered, please login", "user_status", "1");
        }
        if (u == null) u = newCustomer(s, mobile, "");
        u.put("password", r.get("password"));
        if (r.params.containsKey("username")) u.put("username", r.get("username"));
        if (r.params.containsKey("email")) u.put("email", r.get("email"));
        return reply("1", "OTP sent", "user_status", "0", "code", s.newOtp(mobile));
    }

    /** login(user_type customer|merchant|deliveryBoy, mobilenumber, password): starts a session.
     *  A customer is found by his number alone (the app checks his password itself); the merchant
     *  and delivery boys need their password. "2" when nobody matches. store_status is the
     *  store's status ("1" set up; else the merchant's login starts the store's set-up). */
    static Map<String, Object> login(Req r, Store s) {
        String type = r.get("user_type");
        String mobile = r.get("mobilenumber").trim();
        Map<String, Object> u;
        if (type.equals("customer")) {
            u = s.userByMobile(mobile, "customer");
            if (u == null || !"1".equals(str(u, "status"))) return reply("2", "Mobile number not registered");
        } else if (type.equals("merchant") || type.equals("deliveryBoy")) {
            u = s.userByMobile(mobile, type);
            if (u == null || !r.get("password").equals(str(u, "password")) || !"1".equals(str(u, "status"))) {
                return reply("2", "Invalid mobile number or password");
            }
        } else {
            return reply("3", "Unknown user type");
        }
        Store.newSession(u);
        Map<String, Object> est = s.store();
        boolean merchant = type.equals("merchant");
        return reply("1", "Login successfully", "data", map(
                "user_id", merchant ? str(est, "establishment_id") : str(u, "id"),
                "aut_key", str(u, "aut_key"),
                "name", merchant ? str(est, "name") : str(u, "username"),
                "email", str(u, "email"),
                "mobilenumber", str(u, "mobilenumber"),
                "password", str(u, "password"),
                "image", merchant ? str(est, "logo") : str(u, "image"),
                "shoptype", str(est, "shoptype"),
                "store_status", str(est, "status"),
                "user_type", type));
    }

    /** forgotpassword(mobilenumber): sends an active customer his password by SMS (kept in the
     *  "sms" table, as the stand-in sends none) → "1"; "2" for an unknown number. */
    static Map<String, Object> forgotpassword(Req r, Store s) {
        String mobile = r.get("mobilenumber").trim();
        Map<String, Object> u = s.userByMobile(mobile, "customer");
        if (u == null || !"1".equals(str(u, "status"))) return reply("2", "Mobile number not registered");
        s.sms(mobile, "Your " + str(s.store(), "name") + " password is " + str(u, "password"));
        return reply("1", "Your password has been sent to your mobile number");
    }

    /** getuserdata(user_id) → {status, data{username, email, image, password, mobilenumber}}. */
    static Map<String, Object> getuserdata(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("0", "No such user");
        return reply("1", "User data", "data", map(
                "id", str(u, "id"),
                "username", str(u, "username"),
                "email", str(u, "email"),
                "image", str(u, "image"),
                "password", str(u, "password"),
                "mobilenumber", str(u, "mobilenumber")));
    }

    /** edit_user_info(user_id, aut_key, username, email, mobilenumber, password, image as a file
     *  or a stored name). A wrong session key answers "2" to the multipart callers and "3" to the
     *  form caller (ChangePassword), as each reads it. */
    static Map<String, Object> editUserInfo(Req r, Store s) throws Exception {
        boolean multipart = r.headers.getOrDefault("content-type", "").startsWith("multipart/");
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null || !Store.keyOk(u, r.get("aut_key"))) return reply(multipart ? "2" : "3", "Authentication Failed");
        String mobile = r.get("mobilenumber").trim();
        if (!mobile.isEmpty() && !mobile.equals(str(u, "mobilenumber"))) {
            Map<String, Object> other = s.userByMobile(mobile, "customer");
            if (other != null) return reply("5", "This mobile number is already registered");
            u.put("mobilenumber", mobile);
        }
        if (r.params.containsKey("username")) u.put("username", r.get("username"));
        if (r.params.containsKey("email")) u.put("email", r.get("email"));
        if (!r.blank("password")) u.put("password", r.get("password"));
        Req.Upload image = r.files.get("image");
        if (image != null && image.data.length > 0) u.put("image", s.saveUpload("users", image));
        else if (!r.blank("image")) u.put("image", r.get("image").trim());
        return reply("1", "Profile updated successfully");
    }

    /** userlogout(user_id): ends the customer's session. */
    static Map<String, Object> userlogout(Req r, Store s) {
        Map<String, Object> u = s.user(r.get("user_id"), "customer");
        if (u == null) return reply("0", "No such user");
        u.put("aut_key", "");
        return reply("1", "Logged out successfully");
    }

    /** merchantlogout(establishment_id): ends the merchant's session. */
    static Map<String, Object> merchantlogout(Req r, Store s) {
        if (!s.isStore(r.get("establishment_id"))) return reply("0", "No such store");
        s.merchant().put("aut_key", "");
        return reply("1", "Logged out successfully");
    }

    /** update_password(user_type merchant|deliveryBoy, deliveryboy_id, aut_key, old_password,
     *  new_password): "2" wrong session, "0" wrong old password or empty new one, "1" changed. */
    static Map<String, Object> updatePassword(Req r, Store s) {
        Map<String, Object> u = "deliveryBoy".equals(r.get("user_type"))
                ? s.user(r.get("deliveryboy_id"), "deliveryBoy")
                : s.merchant();
        if (u == null || !Store.keyOk(u, r.get("aut_key"))) return reply("2", "Authentication Failed");
        if (!r.get("old_password").equals(str(u, "password"))) return reply("0", "Old password is incorrect");
        if (r.get("new_password").isEmpty()) return reply("0", "Please enter a new password");
        u.put("password", r.get("new_password"));
        return reply("1", "Password changed successfully");
    }
}

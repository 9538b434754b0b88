/*
 * Robolectric tests that drive the merchant's side of the app through the admin home screen and
 * check the results in the backend state. Each test logs in as the merchant and opens one menu
 * section by code: "8" notifications, "9" coupons, "11" fees, "12" customers. It then works that
 * section's screens and dialogs. The assertions cover the texts shown and the rows that
 * Backend.state() holds afterwards. Tests seed extra rows with add before opening a section, so
 * the section's first load already sees them. The row and rowText helpers flatten a list row into
 * one string, which keeps the expected texts short.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.AdminNotificationActivity;
import tormebex.kikaboni.admin.CustomerDetailslist;
import tormebex.kikaboni.admin.Histotorydetailsview;
import tormebex.kikaboni.admin.Pgsucessactivity;
import tormebex.kikaboni.coupons.CouponActivity;
import tormebex.kikaboni.coupons.CouponsAdd;
import tormebex.kikaboni.subdetails.NotificationAdd;

/**
 * The merchant's notifications, coupons, customers and the storefront's fees, each from his
 * menu.
 */
public class MerchantCustomerJobsTest extends JobTest {

    /** Logs in as the merchant and opens a menu entry the way AdminGlobalFragment hands it on. */
    private static AdminHomeActivity menu(String code) {
        // The merchant's credentials come from the shared test constants, and follow returns the
        // AdminHomeActivity that the login leads to.
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        // getResponse takes the same code the side menu passes on, so the screen under test is
        // built by the app's own menu path and not by the test.
        home.getResponse(code);
        // Lets the fragment swap and its loading finish, so callers see the section's views and
        // not the previous content.
        settle();
        return home;
    }

    /** A view of the screen shown in the home's content frame (the side menu has ids of its own). */
    private static View content(AdminHomeActivity home, int id) {
        // Searching only the content_frame fragment's view means an id that the side menu also
        // uses resolves to the screen's own view. If the frame holds no fragment, this throws a
        // NullPointerException before the assertion is reached.
        View view = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
        assertNotNull("no view " + id + " in the content", view);
        return view;
    }

    private static String contentText(AdminHomeActivity home, int id) {
        // The cast fails with ClassCastException if the id is not a TextView, which is as clear a
        // failure as an assertion.
        return ((TextView) content(home, id)).getText().toString();
    }

    /** Waits until the list shows this many rows. */
    private static ListView rowsShown(ListView list, int count) {
        // Lists fill after their data arrives, so this polls the adapter instead of reading the
        // count once. The adapter may still be null at first, which the null check covers.
        waitFor(count + " rows listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** One row of a list as the adapter makes it, with its texts joined by " | ". */
    private static View row(ListView list, int position) {
        // getView is passed a null convertView, so each call builds and binds a new row with its
        // own listeners. Tests therefore call row again after anything changes, instead of reusing
        // an older view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(View row) {
        // The flattened text is what the assertions compare against, so its order and separators
        // are part of every expected string.
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Only visible TextViews count, so labels the adapter hides are left out. Buttons are
        // TextViews too, which is why a coupon row reads "WELCOME10 | 10% off your order |
        // 05-01-2026 10:30:00 | View | Delete".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            if (out.length() > 0) out.append(" | ");
            out.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            // Children are visited depth first in layout order, so the joined text follows the
            // row's layout from top to bottom.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Adds rows to tables of the stand-in's starting data. */
    private static void add(String table, JSONObject... rows) throws Exception {
        // Reads the whole state, appends to the named table, and writes the whole state back. A
        // table that does not exist yet is created empty first. Rows added after a screen has
        // loaded only show once that screen loads again.
        JSONObject state = Backend.state();
        if (!state.has(table)) state.put(table, new JSONArray());
        for (JSONObject r : rows) state.getJSONArray(table).put(r);
        Backend.setState(state);
    }

    // ---- notifications ----

    @Test
    public void sentAndReceivedNotificationsAndOneOpened() throws Exception {
        // A received notification with merchant_check "0", addressed through
        // notification_recipients to user 1. It sits alongside the sent "Fresh stock" notification
        // from the starting data.
        add("notifications", new JSONObject().put("id", "2").put("establishment_id", "5981a4f176089")
                .put("title", "Your order").put("description", "Just for you.").put("notification_type", "selecteduser")
                .put("created_on", "2026-01-08 15:30:00").put("merchant_check", "0"));
        add("notification_recipients", new JSONObject().put("id", "2").put("notification_id", "2")
                .put("user_id", "1").put("is_check", "0"));
        // The notifications section opens on the sent tab, so only the starting data's "Fresh
        // stock" row is listed.
        AdminHomeActivity home = menu("8");
        assertEquals("Notifications", text(home, R.id.title));
        ListView list = rowsShown((ListView) content(home, R.id.notifylist), 1);
        assertEquals("Fresh stock | Fresh fruits arrived today. | 07-01-2026 09:00:00", rowText(row(list, 0)));

        // The received tab reuses the same ListView, so the wait is on the first row's text rather
        // than on the row count, which is 1 on both tabs.
        content(home, R.id.received).performClick();
        settle();
        waitFor("the received tab", () -> rowText(row(list, 0)).startsWith("Your order"));
        assertEquals(1, list.getAdapter().getCount());
        // created_on "2026-01-08 15:30:00" is shown as "08-01-2026 15:30:00", with the date turned
        // into day-month-year and the time kept.
        assertEquals("Your order | Just for you. | 08-01-2026 15:30:00", rowText(row(list, 0)));
        row(list, 0).performClick();
        // Clicking the freshly bound row starts the detail screen, which follow picks up.
        AdminNotificationActivity opened = follow(AdminNotificationActivity.class);
        assertEquals("Your order", text(opened, R.id.nitifyheading));
        assertEquals("Just for you.", text(opened, R.id.message));
        assertEquals("08-01-2026 15:30:00", text(opened, R.id.notifydate));
        ListView users = opened.findViewById(R.id.userslist);
        // The recipients list holds user 1 from the seeded recipient row, shown with name and
        // mobile number.
        View asha = row(users, 0);
        assertEquals("Asha Rao", ((TextView) asha.findViewById(R.id.headinss)).getText().toString());
        assertEquals("9000000002", ((TextView) asha.findViewById(R.id.noti_date)).getText().toString());
        // Opening the notification writes merchant_check "1" back to the backend, so the state
        // changed and not just the screen.
        assertEquals("1", row("notifications", "id", "2").getString("merchant_check"));
    }

    @Test
    public void sendingToPickedCustomersReachesTheirNotifications() throws Exception {
        // A second customer, so the user picker lists two rows: Asha at position 0 and Bina at
        // position 1.
        add("users", new JSONObject().put("id", "4").put("user_type", "customer").put("username", "Bina Das")
                .put("email", "").put("mobilenumber", "9000000004").put("password", "bina123").put("image", "")
                .put("aut_key", "").put("status", "1").put("created_on", "2026-01-06 11:00:00"));
        AdminHomeActivity home = menu("8");
        click(home, R.id.add);
        NotificationAdd add = follow(NotificationAdd.class);
        type(add, R.id.title, "Sale");
        type(add, R.id.message, "Half price on Sunday");
        click(add, R.id.rbsel);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView users = picker.findViewById(R.id.listView);
        assertEquals(2, users.getAdapter().getCount());
        // each row ticked as it comes into view
        row(users, 0).findViewById(R.id.edit).performClick();
        row(users, 1).findViewById(R.id.edit).performClick();
        // Saving keeps the ticks for the form and closes the picker.
        picker.findViewById(R.id.save).performClick();
        // opened again: both still ticked, Bina unticked
        click(add, R.id.rbsel);
        picker = ShadowDialog.getLatestDialog();
        users = picker.findViewById(R.id.listView);
        // Position 1 is Bina; clicking her tick again clears it, leaving only Asha selected.
        row(users, 1).findViewById(R.id.edit).performClick();
        picker.findViewById(R.id.save).performClick();
        assertFalse(picker.isShowing());
        // Sending returns to the home screen with "from" set to "Notifications".
        click(add, R.id.sign_inn);
        assertEquals("Notifications", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));

        JSONObject sent = row("notifications", "title", "Sale");
        assertEquals("Half price on Sunday", sent.getString("description"));
        assertEquals("selecteduser", sent.getString("notification_type"));
        // Collects the user_id of every recipient row tied to the new notification's id. Only "1"
        // is left, which shows the untick carried through to the send.
        JSONArray to = rows("notification_recipients");
        List<String> reached = new ArrayList<>();
        for (int i = 0; i < to.length(); i++) {
            JSONObject r = to.getJSONObject(i);
            if (r.getString("notification_id").equals(sent.getString("id"))) reached.add(r.getString("user_id"));
        }
        assertEquals(List.of("1"), reached);
    }

    @Test
    public void sendingToAllAndTheFormsChecks() throws Exception {
        // The send form's checks run in order: title, then message, then at least one recipient.
        AdminHomeActivity home = menu("8");
        click(home, R.id.add);
        NotificationAdd add = follow(NotificationAdd.class);
        click(add, R.id.sign_inn);
        toastSays("Please Enter Title");
        type(add, R.id.title, "Closed today");
        click(add, R.id.sign_inn);
        toastSays("Please Enter Message");
        type(add, R.id.message, "Back tomorrow");
        click(add, R.id.sign_inn);
        toastSays("Please select atleast one user");
        // The failed attempts stored nothing, so only the starting data's notification is there.
        assertEquals(1, rows("notifications").length());

        // rball picks all customers instead of picked ones. With the starting data's single
        // customer, "all" gives one recipient row, for user 1.
        click(add, R.id.rball);
        click(add, R.id.sign_inn);
        follow(AdminHomeActivity.class);
        JSONObject sent = row("notifications", "title", "Closed today");
        assertEquals("all", sent.getString("notification_type"));
        assertEquals("1", row("notification_recipients", "notification_id", sent.getString("id")).getString("user_id"));
    }

    @Test
    public void aLostSessionOnTheSendFormLeadsToLogin() throws Exception {
        AdminHomeActivity home = menu("8");
        // Giving the first users row a different aut_key invalidates the key the app holds from
        // this login. The next screen that checks it sends the app back to LoginActivity.
        JSONObject state = Backend.state();
        state.getJSONArray("users").getJSONObject(0).put("aut_key", "signed-in-elsewhere");
        Backend.setState(state);
        // The menu has already loaded, so the lost session only shows once the send form opens.
        click(home, R.id.add);
        follow(NotificationAdd.class);
        follow(LoginActivity.class);
    }

    // ---- coupons ----

    @Test
    public void couponsListAndOneCoupon() throws Exception {
        // The coupons section reuses the notifylist id for its list.
        AdminHomeActivity home = menu("9");
        assertEquals("Coupons", text(home, R.id.title));
        ListView list = rowsShown((ListView) content(home, R.id.notifylist), 1);
        View row = row(list, 0);
        assertEquals("WELCOME10 | 10% off your order | 05-01-2026 10:30:00 | View | Delete", rowText(row));
        row.findViewById(R.id.viewcoupon).performClick();
        CouponActivity coupon = follow(CouponActivity.class);
        // The detail screen reformats the stored values. Dates appear as day-abbreviated
        // month-year, a percent coupon reads "10 %", and the minimum reads "Rs. 200".
        assertEquals("Coupon code: WELCOME10", text(coupon, R.id.couponcode));
        assertEquals("Description: 10% off your order", text(coupon, R.id.msg));
        assertEquals("Valid from: 01-Jan-2026", text(coupon, R.id.validfrom));
        assertEquals("Valid To: 31-Dec-2030", text(coupon, R.id.validto));
        assertEquals("Coupon Value: 10 %", text(coupon, R.id.cvaluetxt));
        assertEquals("Minimum Amount: Rs. 200", text(coupon, R.id.mvaluetxt));
    }

    /**
     * Builds a fixed-amount coupon (amount_type "1"), Rs. 50 off with a minimum of 300, for the
     * merchant's establishment. The start and expiry dates are passed in as yyyy-MM-dd.
     */
    private static JSONObject coupon(String id, String code, String from, String to) throws Exception {
        return new JSONObject().put("coupon_id", id).put("establishment_id", "5981a4f176089").put("coupon_code", code)
                .put("description", "Rs. 50 off").put("created_on", "2025-01-01 10:00:00").put("start_date", from)
                .put("expiry", to).put("amount_type", "1").put("amount_value", "50").put("min_amount", "300")
                .put("category_id", "").put("product_id", "");
    }

    /** Deletes the coupon listed at this position, answering yes. */
    private static void delete(ListView list, int position) {
        // The row's delete button only opens a confirmation dialog. Its own delete button, with
        // the same id in a different view tree, confirms the deletion.
        row(list, position).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        settle();
    }

    @Test
    public void deletingACouponPastItsDates() throws Exception {
        // OLD50 expired on 2025-02-01, so deleting it is allowed. It lists after WELCOME10, at
        // position 1.
        add("coupons", coupon("2", "OLD50", "2025-01-01", "2025-02-01"));
        AdminHomeActivity home = menu("9");
        ListView list = rowsShown((ListView) content(home, R.id.notifylist), 2);
        delete(list, 1);
        // The list reloads to one row, and the backend row with coupon_id "2" is gone.
        rowsShown(list, 1);
        assertTrue(rowText(row(list, 0)).startsWith("WELCOME10"));
        assertNull(row("coupons", "coupon_id", "2"));
    }

    @Test
    public void aCouponWithinItsDatesIsNotDeleted() throws Exception {
        AdminHomeActivity home = menu("9");
        ListView list = rowsShown((ListView) content(home, R.id.notifylist), 1);
        delete(list, 0);
        // WELCOME10 is valid to 31-Dec-2030, so the deletion is refused. Both the list and the
        // backend row stay as they were.
        toastSays("This coupon cannot be deleted as the Valid date is not yet over");
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(row("coupons", "coupon_id", "1"));
    }

    /** Picks a date in the date picker that the field opens. */
    private static void pickDate(CouponsAdd form, int field, LocalDate day) {
        click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the -1. For example, March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button closes the picker and writes the chosen date into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static CouponsAdd couponForm() {
        AdminHomeActivity home = menu("9");
        click(home, R.id.add);
        return follow(CouponsAdd.class);
    }

    @Test
    public void addingAFixedAmountCoupon() throws Exception {
        CouponsAdd form = couponForm();
        // Dates are relative to today, so the coupon stays current whatever day the test runs.
        LocalDate today = LocalDate.now();
        type(form, R.id.couponcode, "SUNDAY50");
        type(form, R.id.description, "Rs. 50 off on Sundays");
        pickDate(form, R.id.validfrom, today);
        pickDate(form, R.id.validto, today.plusDays(7));
        type(form, R.id.price, "50");
        type(form, R.id.minprice, "300");
        click(form, R.id.btn_loginn);
        assertEquals("Coupons", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));

        JSONObject c = row("coupons", "coupon_code", "SUNDAY50");
        assertEquals("Rs. 50 off on Sundays", c.getString("description"));
        // Dates are stored as yyyy-MM-dd, the form LocalDate.toString produces.
        assertEquals(today.toString(), c.getString("start_date"));
        assertEquals(today.plusDays(7).toString(), c.getString("expiry"));
        // The price field makes a fixed-amount coupon, stored as type "1". The percent field
        // price1, after rbsel, stores type "0".
        assertEquals("1", c.getString("amount_type"));
        assertEquals("50", c.getString("amount_value"));
        assertEquals("300", c.getString("min_amount"));
    }

    @Test
    public void theCouponFormsChecks() throws Exception {
        CouponsAdd form = couponForm();
        LocalDate today = LocalDate.now();
        click(form, R.id.btn_loginn);
        // The first two checks set errors on the TextInputLayout wrappers. The later ones show
        // toasts.
        assertEquals("Please Enter Coupon Code", ((TextInputLayout) form.findViewById(R.id.couponwrapper)).getError());
        type(form, R.id.couponcode, "BIG");
        click(form, R.id.btn_loginn);
        assertEquals("Please Enter Description", ((TextInputLayout) form.findViewById(R.id.deswrapper)).getError());
        type(form, R.id.description, "Big orders");
        click(form, R.id.btn_loginn);
        toastSays("Please Select From Date");
        pickDate(form, R.id.validfrom, today.plusDays(2));
        click(form, R.id.btn_loginn);
        toastSays("Please Select To Date");
        // The to date (today+1) falls before the from date (today+2). Price and minimum are filled
        // first so that the date check is the one that fails.
        pickDate(form, R.id.validto, today.plusDays(1));
        type(form, R.id.price, "50");
        type(form, R.id.minprice, "300");
        click(form, R.id.btn_loginn);
        toastSays("From date is not greater than to date");

        pickDate(form, R.id.validto, today.plusDays(9));
        // A value of 300 with a minimum of 300 is refused, so the minimum must be strictly higher
        // than the coupon value.
        type(form, R.id.price, "300");
        click(form, R.id.btn_loginn);
        toastSays("Minimum order value has to be higher than the coupon value ");

        // Switching to percent moves the value check to price1. 120 is refused for going over 100,
        // and still no coupon is stored.
        click(form, R.id.rbsel);
        type(form, R.id.price1, "120");
        click(form, R.id.btn_loginn);
        toastSays("Minimum Percentage is to be not higher than the 100 ");
        assertEquals(1, rows("coupons").length());

        // 15 percent with the earlier minimum of 300 passes every check and is stored as type "0".
        type(form, R.id.price1, "15");
        click(form, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        JSONObject c = row("coupons", "coupon_code", "BIG");
        assertEquals("0", c.getString("amount_type"));
        assertEquals("15", c.getString("amount_value"));
    }

    @Test
    public void addingAPercentCouponForOneCategory() throws Exception {
        CouponsAdd form = couponForm();
        type(form, R.id.couponcode, "FRUIT10");
        type(form, R.id.description, "10% off fruits");
        pickDate(form, R.id.validfrom, LocalDate.now());
        pickDate(form, R.id.validto, LocalDate.now().plusDays(7));
        click(form, R.id.category_btn);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The category list's first item is Fruits, stored as category_id "1", while product_id
        // stays empty.
        categories.performItemClick(null, 0, 0);
        assertEquals("Selected Category : Fruits", text(form, R.id.item_categery));
        click(form, R.id.rbsel);
        type(form, R.id.price1, "10");
        type(form, R.id.minprice, "200");
        click(form, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        JSONObject c = row("coupons", "coupon_code", "FRUIT10");
        assertEquals("0", c.getString("amount_type"));
        assertEquals("1", c.getString("category_id"));
        assertEquals("", c.getString("product_id"));
    }

    @Test
    public void aUsedCouponCodeIsRefusedWithTheServersReason() throws Exception {
        CouponsAdd form = couponForm();
        // The test expects the lowercase "welcome10" to be refused as taken, with the server's
        // message shown as the toast.
        type(form, R.id.couponcode, "welcome10");
        type(form, R.id.description, "Again");
        pickDate(form, R.id.validfrom, LocalDate.now());
        pickDate(form, R.id.validto, LocalDate.now());
        type(form, R.id.price, "20");
        type(form, R.id.minprice, "100");
        click(form, R.id.btn_loginn);
        toastSays("This coupon code already exists");
        assertEquals(1, rows("coupons").length());
    }

    // ---- customers ----

    @Test
    public void customersAndOneCustomersOrders() throws Exception {
        // The customer list also reuses the notifylist id, and the header counts the listed
        // customers.
        AdminHomeActivity home = menu("12");
        assertEquals("Customers", text(home, R.id.title));
        ListView list = rowsShown((ListView) content(home, R.id.notifylist), 1);
        assertEquals("Total Customers 1", contentText(home, R.id.textView2));
        View customer = row(list, 0);
        assertEquals("Asha Rao", ((TextView) customer.findViewById(R.id.headinss)).getText().toString());
        assertEquals("9000000002", ((TextView) customer.findViewById(R.id.noti_date)).getText().toString());
        assertEquals("Orders placed: 2", ((TextView) customer.findViewById(R.id.ordercount)).getText().toString());

        customer.performClick();
        CustomerDetailslist details = follow(CustomerDetailslist.class);
        assertEquals("Asha Rao", text(details, R.id.name_profile));
        assertEquals("9000000002", text(details, R.id.mobile_profile));
        assertEquals("asha@mail.example", text(details, R.id.email_profile));
        ListView orders = details.findViewById(R.id.list);
        // The details screen opens on the customer's new orders, which is order 1 here.
        rowsShown(orders, 1);
        assertEquals("1", ((TextView) row(orders, 0).findViewById(R.id.orderid)).getText().toString());

        // The penlt tab switches the same list to order 2.
        click(details, R.id.penlt);
        assertEquals(1, orders.getAdapter().getCount());
        View assigned = row(orders, 0);
        assertEquals("2", ((TextView) assigned.findViewById(R.id.orderid)).getText().toString());
        assigned.findViewById(R.id.lt).performClick();
        // The order screen is not followed, so its Intent is read from the application's started
        // activities to check the extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Histotorydetailsview.class.getName(), next.getComponent().getClassName());
        assertEquals("deliver", next.getStringExtra("Order"));
        assertEquals("2", next.getStringExtra("ORDERID"));

        // The cancellt tab has no orders for this customer, so the status text is shown and the
        // list is hidden.
        click(details, R.id.cancellt);
        assertEquals(View.VISIBLE, details.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, orders.getVisibility());
    }

    @Test
    public void aCustomerWithNoNewOrderShowsTheEmptyText() throws Exception {
        JSONObject state = Backend.state();
        state.getJSONArray("orders").getJSONObject(0).put("status", "4"); // the one new order, delivered
        Backend.setState(state);
        AdminHomeActivity home = menu("12");
        row(rowsShown((ListView) content(home, R.id.notifylist), 1), 0).performClick();
        CustomerDetailslist details = follow(CustomerDetailslist.class);
        // The name is filled when the details finish loading, so waiting on it makes sure the
        // empty state checked next is final.
        waitFor("the customer's details", () -> text(details, R.id.name_profile).equals("Asha Rao"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.list).getVisibility());
    }

    // ---- the storefront's fees ----

    private static final String SETUP_PAYMENT = "5981a4f176089-setup";

    private static AdminHomeActivity payments() {
        AdminHomeActivity home = menu("11");
        // The pay button becomes visible only once the fees have loaded.
        waitFor("the fees", () -> content(home, R.id.pay).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The payment provider's record of a successful payment (only tests put one there). */
    private static void providerPaid(String id, String amount) throws Exception {
        // provider_payments stands for what the payment provider reports for an id. The app's pay
        // action checks it before recording anything.
        add("provider_payments", new JSONObject().put("id", id).put("status", "successful").put("amount", amount));
    }

    @Test
    public void payingTheSetupFeeTheProviderHasNotReceived() throws Exception {
        AdminHomeActivity home = payments();
        assertEquals("Payments", text(home, R.id.title));
        assertTrue(contentText(home, R.id.details).startsWith("Setup fee: Rs. 999 (not paid)"));
        assertEquals("Pay setup fee Rs. 999", contentText(home, R.id.pay));
        content(home, R.id.pay).performClick();
        // With no provider record for the setup id, paying only reports pending, and
        // merchant_payments stays empty.
        toastSays("Transaction still pending");
        assertEquals(0, rows("merchant_payments").length());
    }

    @Test
    public void aSetupFeeThePayingProviderConfirmsIsRecorded() throws Exception {
        // The provider record matches the setup id and its 999 amount, so paying succeeds, shows
        // the success screen and records the payment.
        providerPaid(SETUP_PAYMENT, "999");
        AdminHomeActivity home = payments();
        content(home, R.id.pay).performClick();
        Pgsucessactivity done = follow(Pgsucessactivity.class);
        assertEquals("Amount paid: Rs. 999", text(done, R.id.amount));
        assertEquals("Payment id: " + SETUP_PAYMENT, text(done, R.id.transid));
        JSONObject paid = row("merchant_payments", "kind", "setup");
        assertEquals(SETUP_PAYMENT, paid.getString("transaction_id"));
        assertEquals("999", paid.getString("transaction_amount"));

        // After the setup fee is paid, the fee due becomes the current month's Rs. 299.
        // YearMonth's text is yyyy-MM.
        click(done, R.id.btn_loginn);
        AdminHomeActivity back = follow(AdminHomeActivity.class);
        waitFor("the monthly fee", () -> content(back, R.id.pay).getVisibility() == View.VISIBLE);
        assertEquals("Pay Rs. 299 for " + YearMonth.now(), contentText(back, R.id.pay));
    }

    @Test
    public void aMonthsFeeThePayingProviderConfirmsIsRecorded() throws Exception {
        String month = YearMonth.now().toString();
        // A recorded setup payment with an empty month makes the current month the fee due.
        add("merchant_payments", new JSONObject().put("payment_id", "1").put("establishment_id", "5981a4f176089")
                .put("kind", "setup").put("transaction_id", SETUP_PAYMENT).put("transaction_amount", "999")
                .put("month", "").put("created_on", "2026-01-05 10:00:00"));
        providerPaid("5981a4f176089-" + month, "299");
        AdminHomeActivity home = payments();
        assertEquals("Pay Rs. 299 for " + month, contentText(home, R.id.pay));
        content(home, R.id.pay).performClick();
        // row can throw a checked exception, which the lambda cannot pass on, so it is rethrown as
        // an AssertionError to fail the test.
        waitFor("the month recorded", () -> {
            try {
                return row("merchant_payments", "kind", "monthly") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(month, row("merchant_payments", "kind", "monthly").getString("month"));
        waitFor("the next month due", () -> contentText(home, R.id.details).contains("Paid up to: " + month));
        // Once this month is paid, the fee due moves on to the following month.
        assertEquals("Pay Rs. 299 for " + YearMonth.now().plusMonths(1), contentText(home, R.id.pay));
    }
}

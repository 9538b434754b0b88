/*
 * Robolectric job tests that walk from the home screen through cart, address, delivery slot,
 * coupon, order summary and payment against the test backend. The static helpers are shared with
 * other job tests; AddressJobsTest imports home. Cart rows are inserted straight into SQLite, as
 * the catalogue would insert them. Store data is changed with Backend.state and setState before a
 * screen reads it. Results are checked on screens, on toasts and in the backend's orders,
 * order_items and provider_payments tables.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.AdressDeliverytime;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.fragments.Standarddeliverytime;

/** The delivery slot, checkout from the cart (address, slot, coupon, summary) and placing the order. */
public class CheckoutJobsTest extends JobTest {

    /** Logs the customer in and waits until the home screen has stored the store's settings. */
    static HomeActivity home() {
        customerLogin();
        HomeActivity home = follow(HomeActivity.class);
        // A non-empty min_order in the preference file "UserPrefereces" (spelled this way in the
        // code) marks that the settings have arrived.
        waitFor("the store's settings", () -> !prefs("UserPrefereces").getString("min_order", "").isEmpty());
        return home;
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A cart row as the catalogue's + button inserts it (SubCategoryListAdapter, FragmentTabItem). */
    static void inCart(String itemId, String category, String name, String price, String count, String variant, String gst) {
        ItemsBean bean = new ItemsBean();
        bean.establishment_id = "5981a4f176089";
        bean.item_category_id = category;
        bean.items_id = itemId;
        bean.item_name = name;
        bean.price = price;
        bean.count = count;
        bean.variantprice = variant;
        bean.gstvalue = gst;
        new OhrisAppDatabase(RuntimeEnvironment.getApplication()).insertItem(bean);
    }

    /** Apples 1 kg x2 (GST 0) and Paneer x1 (GST 5): Rs. 330, GST 4.50, delivery Rs. 30. */
    static void usualCart() {
        // Worked totals: 2 × 120 + 1 × 90 = 330, GST is 5% of 90 = 4.50, and with delivery 30 the
        // grand total is 364.50, which the payment tests expect.
        inCart("1", "1", "Apples", "120", "2", "1 kg Rs. 120", "0");
        inCart("4", "2", "Paneer", "90", "1", "0", "5");
    }

    /** From the home screen's cart icon through address and delivery time to the coupon screen. */
    static CouponActivity toCoupon(HomeActivity home) {
        // -1 keeps the slot that the delivery time screen starts with.
        return toCoupon(home, -1);
    }

    /** As above; a slot position >= 0 is chosen (tomorrow) on the delivery time screen. */
    static CouponActivity toCoupon(HomeActivity home, int slot) {
        click(home, R.id.cart_layout);
        InCartActivity cart = follow(InCartActivity.class);
        click(cart, R.id.continue_layouts);
        AddressActivity address = follow(AddressActivity.class);
        ListView list = address.findViewById(R.id.address_list);
        // With one address the list is expected to preselect row 0; waiting for that check also
        // waits for the load.
        waitFor("the addresses", () -> list.getAdapter() != null && list.getCheckedItemPosition() == 0);
        click(address, R.id.address_continue);
        AdressDeliverytime time = follow(AdressDeliverytime.class);
        if (slot >= 0) {
            click(time, R.id.change);
            tomorrowsSlot(time, slot);
        }
        click(time, R.id.continue_layout);
        return follow(CouponActivity.class);
    }

    static OrderDetailsActivity toSummary(HomeActivity home, String coupon) {
        return toSummary(home, coupon, -1);
    }

    static OrderDetailsActivity toSummary(HomeActivity home, String coupon, int slot) {
        CouponActivity coupons = toCoupon(home, slot);
        type(coupons, R.id.coupplease, coupon);
        click(coupons, R.id.continue_layout);
        return follow(OrderDetailsActivity.class);
    }

    /** Checkout without coupon, paying in the given mode (R.id of its row); returns the next screen. */
    static <T extends Activity> T placeOrder(HomeActivity home, int mode, Class<T> next) {
        OrderDetailsActivity summary = toSummary(home, "");
        click(summary, R.id.continue_layout);
        PaymentActivity payment = follow(PaymentActivity.class);
        click(payment, mode);
        click(payment, R.id.continue_layout);
        return follow(next);
    }

    static JSONObject lastOrder() throws Exception {
        JSONArray orders = rows("orders");
        return orders.getJSONObject(orders.length() - 1);
    }

    static void storeHours(String open, String close) throws Exception {
        JSONObject state = Backend.state();
        // Only the first establishment's hours change, in the store's "10:00am" text format.
        state.getJSONArray("establishments").getJSONObject(0).put("open_time", open).put("close_time", close);
        Backend.setState(state);
    }

    /** The store open all day, the customer on its catalogue; opens the delivery time screen from its label. */
    static Standarddeliverytime slotScreen() throws Exception {
        // Hours of 12:00am to 11:59pm let a slot at any hour tomorrow pass the store's check.
        storeHours("12:00am", "11:59pm");
        HomeActivity home = home();
        waitFor("the catalogue", () -> home.findViewById(R.id.stimetv) != null);
        click(home, R.id.stimetv);
        Standarddeliverytime slots = follow(Standarddeliverytime.class);
        tomorrowsSlot(slots, 1);
        return slots;
    }

    /** Picks tomorrow with the date picker and the slot at that position of the stand-in's list. */
    static void tomorrowsSlot(Activity screen, int slot) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        click(screen, R.id.variant);
        // The picker is the latest dialog, opened by the date field's click just before.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(screen, R.id.variant1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.timelistview);
        // No row view is passed; the slot serves as both position and id. In these tests position
        // 1 shows "01:00 AM - 02:00 AM" and position 10 shows "10:00 AM - 11:00 AM".
        list.performItemClick(null, slot, slot);
        settle();
    }

    @Test
    public void aSlotChosenFromTheCatalogueIsShownThere() throws Exception {
        Standarddeliverytime slots = slotScreen();
        String date = text(slots, R.id.datetxt);
        assertEquals("01:00 AM - 02:00 AM", text(slots, R.id.timetxt));
        click(slots, R.id.continue_layout);
        HomeActivity home = follow(HomeActivity.class);
        waitFor("the catalogue", () -> home.findViewById(R.id.stimetv) != null);
        // The label joins the heading, the chosen date, the slot and "(change time)" without
        // separators after the heading.
        assertEquals("DELIVERY DATE & TIME" + date + " 01:00 AM - 02:00 AM (change time)", text(home, R.id.stimetv));
    }

    @Test
    public void aSlotTheStoreRefusesShowsItsMessage() throws Exception {
        Standarddeliverytime slots = slotScreen();
        // The hours change after the slot was chosen, so the check on continue must read the
        // store's current hours.
        storeHours("10:00am", "9:00pm");
        click(slots, R.id.continue_layout);
        toastSays("Please choose a time between the store's hours (10:00am - 9:00pm)");
        assertFalse(slots.isFinishing());
    }

    @Test
    public void checkoutAsksWhichAddressWhenThereAreSeveral() throws Exception {
        JSONObject state = Backend.state();
        // The first address is copied through its JSON text so that the new row, with id 2 and tag
        // Office, is a separate object; with two rows none is preselected.
        state.getJSONArray("addresses").put(new JSONObject(state.getJSONArray("addresses").getJSONObject(0).toString())
                .put("id", "2").put("address_tag", "Office"));
        Backend.setState(state);
        HomeActivity home = home();
        usualCart();
        click(home, R.id.cart_layout);
        click(follow(InCartActivity.class), R.id.continue_layouts);
        AddressActivity address = follow(AddressActivity.class);
        waitFor("the addresses", () -> ((ListView) address.findViewById(R.id.address_list)).getCount() == 2);
        click(address, R.id.address_continue);
        toastSays("Please select a delivery address");
        ListView list = address.findViewById(R.id.address_list);
        // Choosing row 1 is expected to store that address's id, "2", as cust_add_id in
        // CartPreference.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(address, R.id.address_continue);
        follow(AdressDeliverytime.class);
        assertEquals("2", prefs("CartPreference").getString("cust_add_id", ""));
    }

    @Test
    public void inDaysModeTheEarliestDeliveryDateIsTheStandardOffsetAway() {
        customerLogin();
        // As LoginVerificationActivity stores a medical shop's standard delivery time of 2 (days).
        prefs("UserPrefereces").edit().putString("isLogin", "5").putString("sttime", "2").commit();
        // "days" makes the earliest date an offset of whole days, taken from sttime.
        prefs("SlotPrefereces").edit().putString("days", "days").commit();
        HomeActivity home = start(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "medicalShop"));
        click(home, R.id.stimetv);
        Standarddeliverytime slots = follow(Standarddeliverytime.class);
        Calendar earliest = Calendar.getInstance();
        // Today plus sttime 2 days, formatted dd-MMM-yyyy in the default locale.
        earliest.add(Calendar.DATE, 2);
        assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy").format(earliest.getTime()), text(slots, R.id.datetxt));
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        HomeActivity home = home();
        usualCart();
        click(home, R.id.cart_layout);
        InCartActivity cart = follow(InCartActivity.class);
        click(cart, R.id.coupon);
        CouponActivity coupons = follow(CouponActivity.class);
        type(coupons, R.id.coupplease, "NOPE");
        click(coupons, R.id.continue_layout);
        // The refusal shows in the couponstatus text, not as a toast.
        waitFor("the refusal", () -> "Invalid coupon code".equals(text(coupons, R.id.couponstatus)));
    }

    @Test
    public void anOrderBelowTheStoresMinimumGoesNoFurther() {
        HomeActivity home = home();
        inCart("2", "1", "Bananas", "50", "1", "0", "0");
        OrderDetailsActivity summary = toSummary(home, "");
        // 50 for the bananas plus 30 delivery with GST 0 gives 80, below the minimum of 100.
        assertEquals("Rs. 80.00", text(summary, R.id.grand_total));
        click(summary, R.id.continue_layout);
        toastSays("The minimum order value is Rs.100.00 . Please add more products to continue");
        // The summary starts no payment screen when the order is refused.
        assertEquals(null, shadowOf(summary).getNextStartedActivity());
    }

    @Test
    public void aPaymentTheProviderHoldsAsPaidGoesOnToTheOrder() throws Exception {
        HomeActivity home = home();
        usualCart();
        Paymentgateway gateway = placeOrder(home, R.id.paytm_layout, Paymentgateway.class);
        String id = lastOrder().getString("order_id");
        JSONObject state = Backend.state();
        // A provider record for this order id, marked successful for the full 364.50, is what the
        // gateway's check reads.
        state.put("provider_payments", new JSONArray().put(new JSONObject().put("id", id).put("status", "successful").put("amount", "364.50")));
        Backend.setState(state);
        click(gateway, R.id.pg_pay);
        toastSays("Transaction Successful for id - " + id);
        OrderConfirm confirm = follow(OrderConfirm.class);
        assertEquals("Order id: " + id, text(confirm, R.id.order_id));
    }

    @Test
    public void checkoutWithCouponInstructionAndPhotoPlacesACashOrder() throws Exception {
        HomeActivity home = home();
        usualCart();
        // Slot 10 is chosen. WELCOME10 takes 10% of 330, giving 33.00, so 330 - 33 + 4.50 + 30 =
        // 331.50.
        OrderDetailsActivity summary = toSummary(home, "WELCOME10", 10);
        assertEquals("Rs. 330.00", text(summary, R.id.sub_total));
        assertEquals("Rs. 33.00", text(summary, R.id.discount));
        assertEquals("Rs. 331.50", text(summary, R.id.grand_total));
        ListView listed = summary.findViewById(R.id.cart_list);
        // Both cart rows are expected to be laid out as children of the list.
        assertEquals(2, listed.getChildCount());
        // A variant other than "0" is shown in brackets after the name; Paneer's "0" shows the
        // bare name.
        assertEquals("Apples (1 kg Rs. 120)", ((TextView) listed.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("Paneer", ((TextView) listed.getChildAt(1).findViewById(R.id.item_name)).getText().toString());

        click(summary, R.id.textView7);
        type(summary, R.id.your_specs, "Leave it at the door");
        click(summary, R.id.textView9);
        // The first choice of the photo dialog starts the camera for a result; a 40 × 30 bitmap is
        // returned as its "data" extra.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(summary).getNextStartedActivityForResult().intent;
        shadowOf(summary).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        click(summary, R.id.continue_layout);

        PaymentActivity payment = follow(PaymentActivity.class);
        assertEquals("Rs.331.50", text(payment, R.id.total));
        click(payment, R.id.cod_layout);
        click(payment, R.id.continue_layout);
        OrderConfirm confirm = follow(OrderConfirm.class);
        toastSays("Order placed successfully...!!");

        JSONObject order = lastOrder();
        assertEquals("Order id: " + order.getString("order_id"), text(confirm, R.id.order_id));
        assertEquals("331.50", text(confirm, R.id.grand_total));
        assertEquals("COD", order.getString("payment_mode"));
        assertEquals("WELCOME10", order.getString("coupon_code"));
        assertEquals("33.00", order.getString("discount"));
        assertEquals("331.50", order.getString("grand_total"));
        // Address 1 is the only address in the starting data.
        assertEquals("1", order.getString("address_id"));
        assertEquals("45 Lake View Road, Bengaluru", order.getString("delivery_address"));
        assertEquals("Leave it at the door", order.getString("instruction"));
        assertFalse(order.getString("instruction_image").isEmpty());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals("10:00 AM - 11:00 AM", order.getString("order_delivery_time"));
        // The delivery date is tomorrow in yyyy-MM-dd followed by the slot's start time, 10:00:00.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(tomorrow.getTime()) + " 10:00:00",
                order.getString("order_delivery_date"));
        JSONArray items = new JSONArray();
        // Only the rows of order_items that belong to this order are collected.
        for (int i = 0; i < rows("order_items").length(); i++) {
            if (rows("order_items").getJSONObject(i).getString("order_id").equals(order.getString("order_id"))) {
                items.put(rows("order_items").getJSONObject(i));
            }
        }
        assertEquals(2, items.length());
        // The stored variant is "1 kg", not the whole cart label "1 kg Rs. 120".
        assertEquals("1 kg", items.getJSONObject(0).getString("variant"));
    }

    @Test
    public void onlinePaymentPlacesTheOrderAndTheProviderAnswersUnpaid() throws Exception {
        HomeActivity home = home();
        usualCart();
        Paymentgateway gateway = placeOrder(home, R.id.paytm_layout, Paymentgateway.class);
        JSONObject order = lastOrder();
        // The paytm row is expected to be saved with payment mode "Payumoney".
        assertEquals("Payumoney", order.getString("payment_mode"));
        assertEquals("Order ID: " + order.getString("order_id"), text(gateway, R.id.pg_orderid));
        assertEquals("Amount: Rs.364.50", text(gateway, R.id.pg_amount));
        click(gateway, R.id.pg_pay);
        // Without a provider record set by the test, the gateway reports the payment as pending
        // and stays open.
        toastSays("Transaction still pending");
        assertFalse(gateway.isFinishing());
    }
}

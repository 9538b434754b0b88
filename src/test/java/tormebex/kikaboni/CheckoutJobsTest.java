package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.AdressDeliverytime;

/** Issue 7, jobs 2 and 3: checkout from the cart (address, slot, coupon, summary) and placing the order. */
@Config(qualifiers = "w360dp-h800dp")
public class CheckoutJobsTest extends JobTest {

    /** Logs the customer in and waits until the home screen has stored the store's settings. */
    static HomeActivity home() {
        customerLogin();
        HomeActivity home = follow(HomeActivity.class);
        waitFor("the store's settings", () -> !prefs("UserPrefereces").getString("min_order", "").isEmpty());
        return home;
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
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
        inCart("1", "1", "Apples", "120", "2", "1 kg Rs. 120", "0");
        inCart("4", "2", "Paneer", "90", "1", "0", "5");
    }

    /** From the home screen's cart icon through address and delivery time to the coupon screen. */
    static CouponActivity toCoupon(HomeActivity home) {
        click(home, R.id.cart_layout);
        InCartActivity cart = follow(InCartActivity.class);
        click(cart, R.id.continue_layouts);
        AddressActivity address = follow(AddressActivity.class);
        ListView list = address.findViewById(R.id.address_list);
        waitFor("the addresses", () -> list.getAdapter() != null && list.getCheckedItemPosition() == 0);
        click(address, R.id.address_continue);
        AdressDeliverytime time = follow(AdressDeliverytime.class);
        click(time, R.id.continue_layout);
        return follow(CouponActivity.class);
    }

    static OrderDetailsActivity toSummary(HomeActivity home, String coupon) {
        CouponActivity coupons = toCoupon(home);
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

    @Test
    public void checkoutWithCouponInstructionAndPhotoPlacesACashOrder() throws Exception {
        HomeActivity home = home();
        usualCart();
        OrderDetailsActivity summary = toSummary(home, "WELCOME10");
        assertEquals("Rs. 330.00", text(summary, R.id.sub_total));
        assertEquals("Rs. 33.00", text(summary, R.id.discount));
        assertEquals("Rs. 331.50", text(summary, R.id.grand_total));

        click(summary, R.id.textView7);
        type(summary, R.id.your_specs, "Leave it at the door");
        click(summary, R.id.textView9);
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
        assertEquals("1", order.getString("address_id"));
        assertEquals("45 Lake View Road, Bengaluru", order.getString("delivery_address"));
        assertEquals("Leave it at the door", order.getString("instruction"));
        assertFalse(order.getString("instruction_image").isEmpty());
        assertFalse(order.getString("order_delivery_time").isEmpty());
        JSONArray items = new JSONArray();
        for (int i = 0; i < rows("order_items").length(); i++) {
            if (rows("order_items").getJSONObject(i).getString("order_id").equals(order.getString("order_id"))) {
                items.put(rows("order_items").getJSONObject(i));
            }
        }
        assertEquals(2, items.length());
        assertEquals("1 kg", items.getJSONObject(0).getString("variant"));
    }

    @Test
    public void onlinePaymentPlacesTheOrderAndTheProviderAnswersUnpaid() throws Exception {
        HomeActivity home = home();
        usualCart();
        Paymentgateway gateway = placeOrder(home, R.id.paytm_layout, Paymentgateway.class);
        JSONObject order = lastOrder();
        assertEquals("Payumoney", order.getString("payment_mode"));
        assertEquals("Order ID: " + order.getString("order_id"), text(gateway, R.id.pg_orderid));
        assertEquals("Amount: Rs.364.50", text(gateway, R.id.pg_amount));
        click(gateway, R.id.pg_pay);
        toastSays("Transaction still pending");
        assertFalse(gateway.isFinishing());
    }
}

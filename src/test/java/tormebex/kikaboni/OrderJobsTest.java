/*
 * Customer-side tests of an order after it is placed, built on CheckoutJobsTest's home, usualCart,
 * placeOrder and lastOrder. move posts the merchant's or delivery boy's action straight to the
 * Backend over HTTP, and the customer screen is then refreshed until its timeline shows the
 * expected step. step reads that timeline from which label is drawn black. ordersList waits for a
 * history tab's heading count before returning that tab's list. The tests cover following an order
 * to delivery, the history tabs and details, cancelling, amounts with paise, and a cancel refused
 * after dispatch.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tormebex.kikaboni.CheckoutJobsTest.home;
import static tormebex.kikaboni.CheckoutJobsTest.lastOrder;
import static tormebex.kikaboni.CheckoutJobsTest.placeOrder;
import static tormebex.kikaboni.CheckoutJobsTest.usualCart;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Following the order just placed, the order history, cancelling. */
public class OrderJobsTest extends JobTest {

    /** The other side's move, as the merchant's or delivery boy's screen sends it (their placeholder key). */
    static void move(String endpoint, String orderId, String... more) throws Exception {
        // Every move sends the same establishment id, key and deliveryboy_id 2, followed by the
        // order id. Extra pairs are appended after it with only their values URL-encoded. For
        // example, move("deliveryboy_accept", "7") sends the base body ending in order_id=7, and
        // "delivery_type", "delivery_boy" adds &delivery_type=delivery_boy.
        StringBuilder body = new StringBuilder("establishment_id=5981a4f176089&aut_key=YOUR_AUTH_KEY&deliveryboy_id=2&order_id=" + orderId);
        for (int i = 0; i < more.length; i += 2) body.append('&').append(more[i]).append('=').append(URLEncoder.encode(more[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/api/Services/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the request body before the reply is read.
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        // getInputStream throws on an HTTP error status, so a failed request surfaces as an
        // exception, not as a failed assert.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply's "status" must be "1". When it is not, the whole reply becomes the failure
        // message.
        assertEquals(reply, "1", new org.json.JSONObject(reply).getString("status"));
    }

    /** The timeline step drawn as current (its label in black), 1-4; 0 for none. */
    static int step(Activity screen, int... labels) {
        for (int i = 0; i < labels.length; i++) {
            // The labels are checked in order, and the first one whose colour is exactly
            // Color.BLACK gives its 1-based position. If pp3 is black, for example, the result is
            // 3. Any other shade counts as not current.
            if (((TextView) screen.findViewById(labels[i])).getCurrentTextColor() == Color.BLACK) return i + 1;
        }
        return 0;
    }

    static int confirmStep(OrderConfirm confirm) {
        return step(confirm, R.id.pp1, R.id.pp2, R.id.pp3, R.id.pp4);
    }

    static void refreshUntil(OrderConfirm confirm, int wanted) {
        // Clicking the header reloads the order's state on the confirmation screen; the wait then
        // polls until the timeline reaches the wanted step.
        click(confirm, R.id.header_oc);
        waitFor("step " + wanted, () -> confirmStep(confirm) == wanted);
    }

    /** Answers "Yes" on the screen's "cancel the order?" dialog. */
    static void confirmCancel() {
        // The delete view of the latest dialog is its "Yes" button.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
    }

    static ListView ordersList(HomeActivity home, int list, String heading, String count) {
        // heading picks the count view: "Placed", "Pending" and "Delivered" map to their own ids,
        // and any other heading maps to R.id.canceled. The wait ends only when that view's text
        // equals count exactly, for example "Cancelled (1)".
        waitFor(heading, () -> count.equals(text(home, heading.equals("Placed") ? R.id.placed
                : heading.equals("Pending") ? R.id.pending : heading.equals("Delivered") ? R.id.delivered : R.id.canceled)));
        return home.findViewById(list);
    }

    @Test
    public void theOrderJustPlacedFollowsTheMerchantAndTheDeliveryBoy() throws Exception {
        HomeActivity home = home();
        usualCart();
        OrderConfirm confirm = placeOrder(home, R.id.cod_layout, OrderConfirm.class);
        String id = lastOrder().getString("order_id");
        // A freshly placed order must show step 1 before any move is made.
        waitFor("step 1", () -> confirmStep(confirm) == 1);

        move("merchant_accept", id, "delivery_type", "delivery_boy");
        refreshUntil(confirm, 2);
        assertEquals("Assigned to Ravi Kumar", text(confirm, R.id.coa_boy));
        assertEquals("Call: 9000000003", text(confirm, R.id.coa_db_call));
        // At step 2 the cancel control is still shown.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.cancelorder).getVisibility());

        move("deliveryboy_accept", id);
        refreshUntil(confirm, 3);
        assertEquals("Call Ravi Kumar 9000000003", text(confirm, R.id.cdp_db_number));
        assertFalse(text(confirm, R.id.cdp_date).isEmpty());
        // At step 3 the cancel control is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.cancelorder).getVisibility());

        move("deliveryboy_delivered", id);
        refreshUntil(confirm, 4);
        assertFalse(text(confirm, R.id.cdel_date).isEmpty());
        assertEquals("4", lastOrder().getString("status"));

        click(confirm, R.id.view_buttonss);
        ViewDetailOrder detail = follow(ViewDetailOrder.class);
        assertEquals("Order id: " + id, text(detail, R.id.ord_iid));
        assertEquals("COD", text(detail, R.id.paymodesss));
        assertEquals("Rs.364.50", text(detail, R.id.grand_totals));
        assertEquals(2, ((ListView) detail.findViewById(R.id.order_indetails)).getAdapter().getCount());
    }

    @Test
    public void theOrderJustPlacedIsCancelledBeforeDispatch() throws Exception {
        HomeActivity home = home();
        usualCart();
        OrderConfirm confirm = placeOrder(home, R.id.cod_layout, OrderConfirm.class);
        click(confirm, R.id.cancelorder);
        confirmCancel();
        HomeActivity orders = follow(HomeActivity.class);
        ListView cancelled = ordersList(orders, R.id.listview_can, "Cancelled", "Cancelled (1)");
        assertEquals(View.VISIBLE, cancelled.getVisibility());
        assertEquals("5", lastOrder().getString("status"));
    }

    @Test
    public void theHistoryCountsTheTabsAndOpensAnOrder() throws Exception {
        HomeActivity home = home();
        // getResponse("3") is the menu call that shows the customer's order history.
        home.getResponse("3");
        ListView placed = ordersList(home, R.id.listview_place, "Placed", "Placed (1)");
        assertEquals("Pending (1)", text(home, R.id.pending));
        assertEquals("Delivered (0)", text(home, R.id.delivered));
        assertEquals("Cancelled (0)", text(home, R.id.canceled));
        // settle() comes before getChildAt, because that reads the ListView's laid-out rows rather
        // than its adapter.
        settle();
        assertEquals(" 1", ((TextView) placed.getChildAt(0).findViewById(R.id.order_idss)).getText().toString());
        assertEquals("Pending", ((TextView) placed.getChildAt(0).findViewById(R.id.order_status)).getText().toString());

        click(home, R.id.pending);
        waitFor("the pending tab", () -> home.findViewById(R.id.listview_pend).getVisibility() == View.VISIBLE
                && ((ListView) home.findViewById(R.id.listview_pend)).getChildCount() == 1);
        ListView pending = home.findViewById(R.id.listview_pend);
        assertEquals(" 2", ((TextView) pending.getChildAt(0).findViewById(R.id.order_idss)).getText().toString());
        assertEquals("Accepted", ((TextView) pending.getChildAt(0).findViewById(R.id.order_status)).getText().toString());

        click(home, R.id.placed);
        waitFor("the placed tab", () -> placed.getVisibility() == View.VISIBLE && placed.getChildCount() == 1);
        placed.getChildAt(0).findViewById(R.id.order_individuals).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        assertEquals(1, step(detail, R.id.p1, R.id.p2, R.id.p3, R.id.p4));
        assertEquals(2, ((ListView) detail.findViewById(R.id.items_indetail)).getAdapter().getCount());

        click(detail, R.id.cancelorder);
        confirmCancel();
        toastSays("Order cancelled Successfully");
        HomeActivity after = follow(HomeActivity.class);
        ordersList(after, R.id.listview_can, "Cancelled", "Cancelled (1)");
        assertEquals("Placed (0)", text(after, R.id.placed));
        assertEquals("5", row("orders", "order_id", "1").getString("status"));
    }

    @Test
    public void anOrderWithPaiseShowsTwoDecimalsInItsDetail() throws Exception {
        org.json.JSONObject st = Backend.state();
        // The first item's price and the first order's totals are given paise before login, so the
        // detail must print two decimals.
        st.getJSONArray("order_items").getJSONObject(0).put("price", "120.25");
        st.getJSONArray("orders").getJSONObject(0).put("total", "170.25").put("grand_total", "200.25");
        Backend.setState(st);
        HomeActivity home = home();
        home.getResponse("3");
        ListView placed = ordersList(home, R.id.listview_place, "Placed", "Placed (1)");
        settle();
        placed.getChildAt(0).findViewById(R.id.order_individuals).performClick();
        click(follow(OrderDetailActivity.class), R.id.view_button);
        ViewDetailOrder detail = follow(ViewDetailOrder.class);
        assertEquals("Rs. 170.25", text(detail, R.id.order_sub_costs));
        settle();
        View apples = ((ListView) detail.findViewById(R.id.order_indetails)).getChildAt(0);
        assertEquals("Rs. 120.25", ((TextView) apples.findViewById(R.id.item_tot_cost)).getText().toString());
    }

    @Test
    public void aCancelRefusedAfterDispatchIsToldAndThePromptCloses() throws Exception {
        HomeActivity home = home();
        home.getResponse("3");
        ListView placed = ordersList(home, R.id.listview_place, "Placed", "Placed (1)");
        settle();
        placed.getChildAt(0).findViewById(R.id.order_individuals).performClick();
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // The merchant and the delivery boy move after the details screen is open. The cancel that
        // follows is refused even though the screen still offers it.
        move("merchant_accept", "1", "delivery_type", "delivery_boy");
        move("deliveryboy_accept", "1");
        click(detail, R.id.cancelorder);
        confirmCancel();
        toastSays("Something went wrong...!");
        // After the refusal the confirmation dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused cancel leaves the order at status "3", the status the two moves brought it
        // to.
        assertEquals("3", row("orders", "order_id", "1").getString("status"));
    }
}

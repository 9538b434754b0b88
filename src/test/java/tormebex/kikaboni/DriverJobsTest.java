/*
 * Drives the delivery boy's screens end to end through JobTest's helpers. Each test logs in with
 * staffLogin, follows to DriverHomeActivity, then clicks, taps list rows and answers dialogs. It
 * checks both what the screens show and the rows Backend holds afterwards. Several tests first
 * edit Backend.state() and write it back with setState, to move order 2 on or change a user before
 * or during the flow. Timing rests on waitFor and settle running the main looper, so replies and
 * posted work finish before each assertion.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.DeliveryBoys.CompletedFragment;
import tormebex.kikaboni.DeliveryBoys.Delivered;
import tormebex.kikaboni.DeliveryBoys.DriverChangepassword;
import tormebex.kikaboni.DeliveryBoys.DriverHistory;
import tormebex.kikaboni.DeliveryBoys.DriverHomeActivity;
import tormebex.kikaboni.DeliveryBoys.DriverHomeFragment;
import tormebex.kikaboni.DeliveryBoys.FinalDetails;
import tormebex.kikaboni.DeliveryBoys.DriverMainFragment;
import tormebex.kikaboni.DeliveryBoys.OrderFragment;
import tormebex.kikaboni.DeliveryBoys.ReceivedFragment;

/** The delivery boy's jobs, each from DriverHomeActivity as his login reaches it. */
public class DriverJobsTest extends JobTest {

    /** Logs in as the starting data's delivery boy (Ravi, id 2) and opens the home the login starts. */
    private static DriverHomeActivity driverHome() {
        // staffLogin only waits until isLogin is stored; the home itself is started by follow,
        // which takes the DriverHomeActivity intent out of the queue of started activities.
        staffLogin(R.id.login_delivery, DRIVER_MOBILE, DRIVER_PASSWORD);
        return follow(DriverHomeActivity.class);
    }

    /**
     * Navigation inside the home swaps fragments in content_frame rather than starting activities,
     * so tests tell the current screen by this fragment's class.
     */
    private static Fragment shown(DriverHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of one row of a list on the screen, joined by " | ". */
    private static String rowText(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row, so this reads the
        // bound data even when the row is not laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        collect(row, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order and appends every TextView's text, including empty ones, so
     * a row holding an order label and an address gives "Order ID: 2 | 45 Lake View Road,
     * Bengaluru"; other leaf views add nothing.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            if (out.length() > 0) out.append(" | ");
            out.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Looked up across the whole activity, so it can be null while no list fragment is shown,
     * which waitForOrders allows for.
     */
    private static ListView orders(DriverHomeActivity home) {
        return home.findViewById(R.id.framelayout);
    }

    /** Waits until the orders list shows this many rows (the status text when none). */
    private static ListView waitForOrders(DriverHomeActivity home, int count) {
        // A count of 0 only passes once an adapter is set and empty, so the list has loaded rather
        // than not yet appeared; the loop gives up after 300 rounds and fails the test.
        waitFor(count + " orders listed", () -> {
            ListView list = orders(home);
            ListAdapter a = list == null ? null : list.getAdapter();
            return a != null && a.getCount() == count;
        });
        return orders(home);
    }

    private static void tapRow(DriverHomeActivity home, int position) {
        ListView list = orders(home);
        // The freshly inflated row stands in for the clicked view, and the position is passed as
        // both position and id; settle then lets the fragment transaction the click starts run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Answers the app's yes/no dialog (R.layout.alertdialog) with yes. */
    private static void sayYes() {
        // Takes whichever dialog was shown last, so this must follow right after the click that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        settle();
    }

    @Test
    public void todaysAssignedOrderAndItsDetail() throws Exception {
        DriverHomeActivity home = driverHome();
        ListView list = waitForOrders(home, 1);
        // With the starting data, order 2 is the only order assigned to this delivery boy for
        // today, so it is the single row.
        assertEquals("Order ID: 2 | 45 Lake View Road, Bengaluru", rowText(list, 0));

        tapRow(home, 0);
        assertTrue(shown(home) instanceof OrderFragment);
        assertEquals("Order ID: 2", text(home, R.id.order));
        assertEquals("Asha Rao", text(home, R.id.cust_name));
        assertEquals("Ph no: 9000000002", text(home, R.id.cust_number));
        assertEquals("Collect from customer", text(home, R.id.paymode));
        assertTrue(text(home, R.id.assignon).startsWith("Assigned on: "));
        ListView items = home.findViewById(R.id.itemlistview);
        assertEquals("Milk | 1 | Rs. 28.00", rowText(items, 0));
        assertEquals("Bananas | 1 | Rs. 50.00", rowText(items, 1));
        assertEquals("Rs. 76.60", text(home, R.id.sub));
        assertEquals("Rs. 109.4", text(home, R.id.tot));

        // Tapping the phone number starts a dial intent whose tel: URI carries the number without
        // the "Ph no: " prefix; getNextStartedActivity removes that intent from the queue.
        home.findViewById(R.id.cust_number).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getDataString());
    }

    @Test
    public void acceptingMovesTheOrderToReceived() throws Exception {
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 1);
        tapRow(home, 0);
        home.findViewById(R.id.accept).performClick();
        sayYes();
        // The accept reply arrives asynchronously, so the test waits for DriverMainFragment before
        // checking the list.
        waitFor("the Received tab", () -> shown(home) instanceof DriverMainFragment);
        ListView list = waitForOrders(home, 1);
        assertEquals("Order ID: 2 | 45 Lake View Road, Bengaluru", rowText(list, 0));
        // The Received tab (ll2) turns red, which shows the list now showing belongs to it.
        assertEquals(RED, tabColour(home, R.id.ll2));

        // row reads the data Backend holds now: the accept set status "3" and stamped
        // deliveryboy_accept_date.
        JSONObject order = row("orders", "order_id", "2");
        assertEquals("3", order.getString("status"));
        assertFalse(order.isNull("deliveryboy_accept_date"));
    }

    @Test
    public void aReplyThatComesAfterTheOrderScreenIsLeft() throws Exception {
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 1);
        tapRow(home, 0);
        home.findViewById(R.id.accept).performClick();
        // Clicks yes directly instead of sayYes, so no settle runs before turn recreates the
        // activity while the request may still be in flight; the wait then proves the request
        // still reached the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        turn();
        waitFor("the accept to reach the server", () -> {
            try {
                return "3".equals(row("orders", "order_id", "2").getString("status"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Resetting brings order 2 back to its starting assignment, so a fresh login sees it
        // listed again.
        Backend.reset();
        DriverHomeActivity again = driverHome();
        waitForOrders(again, 1);
        tapRow(again, 0);
        again.findViewById(R.id.reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // leave stops the activity before the reject reply is handled, settle lets the reply
        // arrive while it is stopped, and comeBack resumes it; the controller moved is the one
        // follow started for again.
        leave();
        settle();
        comeBack();
        assertTrue(shown(again) instanceof DriverMainFragment);
        assertTrue(row("orders", "order_id", "2").isNull("deliveryboy_id"));
    }

    @Test
    public void rejectingGivesTheOrderBack() throws Exception {
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 1);
        tapRow(home, 0);
        home.findViewById(R.id.reject).performClick();
        sayYes();
        waitFor("the orders screen", () -> shown(home) instanceof DriverMainFragment);
        // Switches back to the first tab (ll1) to see that the rejected order is gone from it.
        click(home, R.id.ll1);
        waitForOrders(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.status).getVisibility());

        JSONObject order = row("orders", "order_id", "2");
        // Rejecting puts status back to "1" and clears deliveryboy_id.
        assertEquals("1", order.getString("status"));
        assertTrue(order.isNull("deliveryboy_id"));
    }

    @Test
    public void acceptedOrderShownAndNavigated() throws Exception {
        // Setting status "3" with an accept date before login puts order 2 on the Received tab
        // from the start.
        orderTwo("3", "deliveryboy_accept_date");
        DriverHomeActivity home = driverHome();
        click(home, R.id.ll2);
        ListView list = waitForOrders(home, 1);
        assertEquals("Order ID: 2 | 45 Lake View Road, Bengaluru", rowText(list, 0));

        tapRow(home, 0);
        assertTrue(shown(home) instanceof Delivered);
        assertEquals("Order ID: 2", text(home, R.id.order));
        assertEquals("45 Lake View Road, Bengaluru", text(home, R.id.adresssss));
        assertEquals("Collect from customer", text(home, R.id.paymode));
        assertEquals("Rs. 109.4", text(home, R.id.tot));

        // The navigate button builds an intent for the Google Maps package with a
        // google.navigation URI holding the order's coordinates.
        click(home, R.id.dnavigate);
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertEquals("google.navigation:q=12.9352,77.6245", maps.getDataString());
    }

    @Test
    public void deliveringMovesTheOrderToCompleted() throws Exception {
        orderTwo("3", "deliveryboy_accept_date");
        DriverHomeActivity home = driverHome();
        click(home, R.id.ll2);
        waitForOrders(home, 1);
        tapRow(home, 0);
        // click already settles, but the move to the Completed tab can take longer, so the test
        // waits for it.
        click(home, R.id.delivered);
        waitFor("the Completed tab", () -> shown(home) instanceof DriverMainFragment);
        ListView list = waitForOrders(home, 1);
        // The Completed tab (ll3) is highlighted once the order is delivered.
        assertEquals(RED, tabColour(home, R.id.ll3));
        assertEquals("Order ID: 2 | 45 Lake View Road, Bengaluru", rowText(list, 0));

        tapRow(home, 0);
        assertTrue(shown(home) instanceof FinalDetails);
        assertEquals("Order ID: 2", text(home, R.id.order));
        assertTrue(text(home, R.id.deliveredon).startsWith("Delivered on: "));
        JSONObject order = row("orders", "order_id", "2");
        // Delivering sets status "4" and stamps deliveryboy_delivered_date.
        assertEquals("4", order.getString("status"));
        assertFalse(order.isNull("deliveryboy_delivered_date"));
    }

    @Test
    public void pendingOrdersListEveryDate() throws Exception {
        JSONObject state = Backend.state();
        // Giving order 2 a fixed delivery date takes it out of today's list, so the home shows the
        // status text with no rows.
        JSONObject order = find(state, "2");
        order.put("order_delivery_date", "2026-01-02 12:00:00");
        order.put("payment_mode", "Online");
        Backend.setState(state);
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.status).getVisibility());

        // The pending list shows order 2 whatever its date, under the title "Pending Orders".
        click(home, R.id.pendingorderslt);
        assertTrue(shown(home) instanceof DriverHistory);
        assertEquals("Pending Orders", text(home, R.id.title));
        ListView list = waitForOrders(home, 1);
        assertEquals("Order ID: 2 | 45 Lake View Road, Bengaluru", rowText(list, 0));
        tapRow(home, 0);
        assertTrue(shown(home) instanceof OrderFragment);
        assertEquals("Order ID: 2", text(home, R.id.order));
        // The "Online" payment mode set above shows under its own label here, not as "Collect from
        // customer".
        assertEquals("PayTm", text(home, R.id.paymode));
    }

    @Test
    public void changingThePassword() throws Exception {
        DriverHomeActivity home = driverHome();
        click(home, R.id.passwordlt);
        // The change screen is a separate activity, so it is followed rather than read from the
        // home.
        DriverChangepassword screen = follow(DriverChangepassword.class);
        type(screen, R.id.your_oldepass, DRIVER_PASSWORD);
        type(screen, R.id.your_newpass, "ravi456");
        type(screen, R.id.your_confirmpass, "ravi456");
        click(screen, R.id.submit_cp);
        // A successful change returns to DriverHomeActivity, and the stored password for user 2
        // becomes the new one.
        follow(DriverHomeActivity.class);
        assertEquals("ravi456", row("users", "id", "2").getString("password"));

        // Clearing the login preferences brings isLogin back to "-1", so staffLogin's wait can
        // only pass once a login with the new password succeeds.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
        staffLogin(R.id.login_delivery, DRIVER_MOBILE, "ravi456");
        follow(DriverHomeActivity.class);
    }

    @Test
    public void passwordChecksBeforeSending() throws Exception {
        DriverHomeActivity home = driverHome();
        click(home, R.id.passwordlt);
        DriverChangepassword screen = follow(DriverChangepassword.class);
        // Each case holds the old, new and confirm fields and the toast it should raise; all
        // expected texts differ, so each toastSays proves a new toast rather than the previous
        // one.
        String[][] cases = {
                {"", "ravi456", "ravi456", "Please enter your old password"},
                {"wrong1", "ravi456", "ravi456", "Please enter valid old password"},
                {DRIVER_PASSWORD, "", "", "Please enter your new password"},
                {DRIVER_PASSWORD, "ravi", "ravi", "Password must be atleast 5 characters"},
                {DRIVER_PASSWORD, "ravi456", "", "Please enter confirm password"},
                {DRIVER_PASSWORD, "ravi456", "ravi789", "Passwords do not match. Please check and enter new password."},
                {DRIVER_PASSWORD, DRIVER_PASSWORD, DRIVER_PASSWORD, "The old and new passwords are same. Please enter a new password."},
        };
        for (String[] c : cases) {
            type(screen, R.id.your_oldepass, c[0]);
            type(screen, R.id.your_newpass, c[1]);
            type(screen, R.id.your_confirmpass, c[2]);
            click(screen, R.id.submit_cp);
            toastSays(c[3]);
        }
        // No case got past the checks to the server, so the stored password is still the starting
        // one.
        assertEquals(DRIVER_PASSWORD, row("users", "id", "2").getString("password"));
    }

    @Test
    public void loggingOutFromTheMenu() throws Exception {
        DriverHomeActivity home = driverHome();
        // The logout item asks in an AlertDialog; yes finishes the home, sets isLogin back to "-1"
        // and starts LoginActivity.
        click(home, R.id.logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, do you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.isFinishing());
        assertEquals("-1", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("isLogin", "-1"));
        follow(LoginActivity.class);
    }

    @Test
    public void exitQuestionAtTheHomeScreen() throws Exception {
        DriverHomeActivity home = driverHome();
        // Back at the home asks before exiting; yes finishes the activity, sets FilterPrefereces
        // "d" to 0 and keeps the stored isLogin value ("3" for this login).
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, you want to exit from app ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(home.isFinishing());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE)
                .getInt("d", -1));
        assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("isLogin", "-1"));
    }

    @Test
    public void theOtherOrderListsOpenWhenShown() throws Exception {
        DriverHomeActivity home = driverHome();
        // Each list fragment is shown directly in the content frame, and order 2's status is moved
        // between them, so each fragment finds exactly that order; the first uses lview as its
        // list id, the others list.
        showList(home, new DriverHomeFragment(), R.id.lview);
        orderTwo("3", "deliveryboy_accept_date");
        showList(home, new ReceivedFragment(), R.id.list);
        orderTwo("4", "deliveryboy_delivered_date");
        showList(home, new CompletedFragment(), R.id.list);
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void ordersRefusedOnceTheMerchantRemovedHim() throws Exception {
        // The first list must load while the user still exists; only then is user 2 removed, so
        // the next request from the Received tab is answered with an authentication failure.
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 1);
        JSONObject state = Backend.state();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if ("2".equals(users.getJSONObject(i).getString("id"))) users.remove(i);
        }
        Backend.setState(state);
        click(home, R.id.ll2);
        toastSays("Authentication Failed");
    }

    @Test
    public void acceptingAnOrderCancelledMeanwhileStaysOnTheOrder() throws Exception {
        DriverHomeActivity home = driverHome();
        waitForOrders(home, 1);
        tapRow(home, 0);
        JSONObject state = Backend.state();
        // The order's status changes on the server after the detail screen opens but before
        // accept, so the app must stay on OrderFragment and leave status "5" in place.
        find(state, "2").put("status", "5");
        Backend.setState(state);
        home.findViewById(R.id.accept).performClick();
        sayYes();
        settle();
        assertTrue(shown(home) instanceof OrderFragment);
        assertEquals("5", row("orders", "order_id", "2").getString("status"));
    }

    @Test
    public void passwordChangeRefusedForAnOldSession() throws Exception {
        DriverHomeActivity home = driverHome();
        JSONObject state = Backend.state();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            // Replacing user 2's aut_key makes the session's key stale. The submit then shows the
            // failure toast, logs out to LoginActivity with isLogin at "-1", and leaves the
            // password unchanged.
            if ("2".equals(users.getJSONObject(i).getString("id"))) users.getJSONObject(i).put("aut_key", "newer");
        }
        Backend.setState(state);
        click(home, R.id.passwordlt);
        DriverChangepassword screen = follow(DriverChangepassword.class);
        type(screen, R.id.your_oldepass, DRIVER_PASSWORD);
        type(screen, R.id.your_newpass, "ravi456");
        type(screen, R.id.your_confirmpass, "ravi456");
        click(screen, R.id.submit_cp);
        toastSays("Authentication Falied");
        follow(LoginActivity.class);
        assertEquals("-1", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("isLogin", "-1"));
        assertEquals(DRIVER_PASSWORD, row("users", "id", "2").getString("password"));
    }

    // ---- helpers ----

    private static final int RED = Color.parseColor("#FF0000");

    private static int tabColour(DriverHomeActivity home, int id) {
        // Assumes the tab's background is a plain ColorDrawable; any other drawable ends the test
        // with a ClassCastException.
        return ((ColorDrawable) home.findViewById(id).getBackground()).getColor();
    }

    private static JSONObject find(JSONObject state, String orderId) throws Exception {
        // Unlike JobTest.row, this works on a state object that is edited and then written back,
        // and it fails the test instead of returning null.
        JSONArray all = state.getJSONArray("orders");
        for (int i = 0; i < all.length(); i++) {
            if (orderId.equals(all.getJSONObject(i).optString("order_id"))) return all.getJSONObject(i);
        }
        throw new AssertionError("no order " + orderId);
    }

    /** Starting data with order 2 (Ravi's, due today) moved on to this status, the dates set now. */
    private static void orderTwo(String status, String... dates) throws Exception {
        JSONObject state = Backend.state();
        JSONObject order = find(state, "2");
        order.put("status", status);
        // Dates are written as strings in this pattern, taken in the JVM's default time zone, so
        // order 2 counts as touched now.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        // Every named date field gets the same timestamp; with no names, only the status changes.
        for (String d : dates) order.put(d, now);
        Backend.setState(state);
    }

    /** Shows a fragment in the home's content frame and waits for its list to show order 2. */
    private static void showList(DriverHomeActivity home, Fragment fragment, int listId) {
        // commit only schedules the replace; the wait's looper runs execute it, and getView stays
        // null until the fragment is created.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        waitFor(fragment.getClass().getSimpleName() + " listing order 2", () -> {
            ListView list = fragment.getView() == null ? null : fragment.getView().findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && rowText(list, 0).startsWith("Order ID: 2");
        });
    }
}

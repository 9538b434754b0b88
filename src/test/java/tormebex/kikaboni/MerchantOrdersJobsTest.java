/*
 * Robolectric tests that drive the merchant's screens from login onward against the Backend's JSON
 * state. Each test checks both what the screens show and what the Backend stored. Backend.state()
 * returns a JSON object that setOrder and endTheMerchantsSession edit and then write back with
 * setState. They run either before the screen's request, to shape what it sees, or between two
 * screens, to stand for a change made elsewhere meanwhile. orders and tab wait for a list to
 * settle, order finds a row by its order id, and picks ticks a row on an assignment screen. push
 * carries a message from the broadcast to the posted notification and returns the intent that
 * notification opens.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.AssignCouriercompany;
import tormebex.kikaboni.admin.AssignCouriercompany1;
import tormebex.kikaboni.admin.Assigndeliveryboyhistory;
import tormebex.kikaboni.admin.Histotorydetailsview;
import tormebex.kikaboni.admin.Notificationviewadmin;
import tormebex.kikaboni.admin.Orderdetailslist;
import tormebex.kikaboni.shoppality.AssigndeliveryBoy;

/**
 * The merchant's today's orders, their history, delivery assignment, push and logging
 * out, each from AdminHomeActivity as the merchant reaches it after logging in.
 */
public class MerchantOrdersJobsTest extends JobTest {

    /** The merchant logs in; LoginActivity opens AdminHomeActivity on today's new orders. */
    private static AdminHomeActivity home() {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        return follow(AdminHomeActivity.class);
    }

    /** The orders list of the screen once it shows {@code count} rows (none: no list, or the "No orders" text). */
    private static ListView orders(Activity screen, int count) {
        // The wait ends in one of two ways. With count 0 it ends as soon as the "No orders" status
        // view is visible. Otherwise the status view must be hidden and the adapter must hold
        // exactly count rows. && binds tighter than ||, so orders(home, 0) passes on the status
        // view alone, and orders(home, 2) keeps waiting while the adapter holds 1 row.
        waitFor(count + " orders", () -> {
            ListView list = screen.findViewById(R.id.list);
            boolean none = screen.findViewById(R.id.status).getVisibility() == View.VISIBLE;
            return count == 0 && none || !none && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        // The list is looked up again after the wait and returned, even when count is 0 and the
        // status view is what ended the wait.
        return screen.findViewById(R.id.list);
    }

    /** The row of the list that shows this order (its views as the adapter binds them). */
    private static View order(ListView list, String orderId) {
        // Rows are scanned in adapter order, and the first one whose orderid text equals orderId
        // exactly is returned. If two rows carry the same id, the later one is never reached.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter bind a fresh row for position i. The returned
            // view reflects only that position, and clicks on it reach the adapter's listeners.
            View row = list.getAdapter().getView(i, null, list);
            if (orderId.equals(((TextView) row.findViewById(R.id.orderid)).getText().toString())) return row;
        }
        // The test fails here with the missing id when the loop finds no matching row, including
        // when the adapter is empty.
        throw new AssertionError("no row for order " + orderId);
    }

    private static String text(View row, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a tab of the orders screen and waits for its list. */
    private static ListView tab(Activity screen, int tab, int count) {
        ((ListView) screen.findViewById(R.id.list)).setAdapter(null);
        // The old adapter is dropped (the line above) and the status view is hidden before the
        // click. Without this, orders() could pass at once on the previous tab's list or its "No
        // orders" text, before the new tab's reply arrives. For example, going from a one-row tab
        // to another one-row tab would otherwise pass at once.
        screen.findViewById(R.id.status).setVisibility(View.GONE);
        click(screen, tab);
        return orders(screen, count);
    }

    /** Today's list: the order's row tapped, its details opened. */
    private static Orderdetailslist details(ListView list, String orderId) {
        // The click goes to the row's lt child, not to the row or the ListView item, because that
        // child is what opens the details screen.
        order(list, orderId).findViewById(R.id.lt).performClick();
        return follow(Orderdetailslist.class);
    }

    private static void clickInDialog(int id) {
        // The latest dialog must already be showing, so this only works right after the click that
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // settle() runs after the click so the next step sees whatever the dialog's button
        // started.
        settle();
    }

    private static void picks(Activity assign, int row) {
        ListView boys = assign.findViewById(R.id.boyslist);
        // getCount() > row needs at least row + 1 entries. Picking row 1, for example, waits until
        // two rows exist.
        waitFor("the list to pick from", () -> boys.getAdapter() != null && boys.getAdapter().getCount() > row);
        // The tick is clicked on a freshly bound row, so the pick is read back from what the
        // adapter keeps for that position, not from this view.
        boys.getAdapter().getView(row, null, boys).findViewById(R.id.checklt).performClick();
    }

    private static JSONObject storedOrder(String id) throws Exception {
        // Reads the order's current row from the Backend's "orders" table by its order_id.
        return row("orders", "order_id", id);
    }

    /** Changes starting orders before the merchant logs in (field, value pairs). */
    private static void setOrder(String id, String... fieldsAndValues) throws Exception {
        // Arguments come as field, value pairs, so the count must be even or fieldsAndValues[f +
        // 1] throws. Every order with this id is changed, each value is stored as a string, and
        // nothing changes if the id matches no order.
        JSONObject state = Backend.state();
        for (int i = 0; i < state.getJSONArray("orders").length(); i++) {
            JSONObject o = state.getJSONArray("orders").getJSONObject(i);
            if (!o.getString("order_id").equals(id)) continue;
            for (int f = 0; f < fieldsAndValues.length; f += 2) o.put(fieldsAndValues[f], fieldsAndValues[f + 1]);
        }
        // The edited copy only takes effect once written back. A screen request already made
        // before this line does not see the change.
        Backend.setState(state);
    }

    /** The server forgets the merchant's key, as when his session ends elsewhere. */
    private static void endTheMerchantsSession() throws Exception {
        JSONObject state = Backend.state();
        for (int i = 0; i < state.getJSONArray("users").length(); i++) {
            // Only the user row with this id is changed. The logout test checks the same row, and
            // its key is blanked to "" rather than removed.
            if (state.getJSONArray("users").getJSONObject(i).getString("id").equals("5981a4f176089")) {
                state.getJSONArray("users").getJSONObject(i).put("aut_key", "");
            }
        }
        Backend.setState(state);
    }

    @Test
    public void todaysOrdersInTheirTabsAndOneOrdersDetails() throws Exception {
        // The instruction fields are set before home() so that the first orders request already
        // carries them.
        setOrder("1", "instruction", "Leave at the door", "instruction_image", "door.jpg");
        AdminHomeActivity home = home();
        View fresh = order(orders(home, 1), "1");
        assertEquals("Asha Rao", text(fresh, R.id.custname));
        assertEquals("Rs. 200", text(fresh, R.id.amount));
        // The item count is expected with a leading space, exactly as the adapter writes it.
        assertEquals(" 2", text(fresh, R.id.items));
        // New orders hide the reassign control, while the assigned order on the pending tab shows
        // it (checked below).
        assertEquals(View.GONE, fresh.findViewById(R.id.reassign).getVisibility());

        View assigned = order(tab(home, R.id.penlt, 1), "2");
        assertEquals("Assigned", text(assigned, R.id.order_status));
        assertEquals("Ravi Kumar", text(assigned, R.id.delboy));
        assertEquals(View.VISIBLE, assigned.findViewById(R.id.reassign).getVisibility());
        // The delivered and cancelled tabs start empty, so they pass on the "No orders" text.
        tab(home, R.id.dellt, 0);
        tab(home, R.id.cancellt, 0);

        // Coming back to the new-orders tab refetches its single row before the details are
        // opened.
        Orderdetailslist details = details(tab(home, R.id.newlt, 1), "1");
        assertEquals("Order ID 1", text(details, R.id.header));
        assertEquals("Rs. 170", text(details, R.id.sub_new));
        assertEquals("Rs. 30", text(details, R.id.del_new));
        assertEquals("Rs. 200", text(details, R.id.total_new));
        assertEquals("45 Lake View Road, Bengaluru", text(details, R.id.address));
        assertEquals("Leave at the door", text(details, R.id.insttxt));
        assertEquals(2, ((ListView) details.findViewById(R.id.cart_list)).getAdapter().getCount());
        // The map is checked only by the latitude of its camera target, within 1e-6.
        assertEquals(12.9352, ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.maps))
                .getMap().getCameraPosition().target.latitude, 1e-6);

        click(details, R.id.ltcall);
        // The call control does not place a call; it starts ACTION_DIAL with the customer's tel:
        // URI.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getDataString());
        click(details, R.id.navigate);
        assertEquals("google.navigation:q=12.9352,77.6245", shadowOf(details).getNextStartedActivity().getDataString());

        click(details, R.id.instimg);
        // The instruction image opens a dialog whose pager holds one page for the single
        // instruction_image.
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void acceptingANewOrderAssignsItToADeliveryBoy() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        // The footer opens a choice dialog. In that dialog, login leads to delivery boys and
        // register leads to courier companies.
        click(details, R.id.footer);
        clickInDialog(R.id.login);
        AssigndeliveryBoy assign = follow(AssigndeliveryBoy.class);
        picks(assign, 0);
        click(assign, R.id.btn_loginn);

        // Back on the home screen, two orders are expected: order 1, now assigned, and order 2,
        // which was already assigned.
        View row = order(orders(follow(AdminHomeActivity.class), 2), "1");
        assertEquals("Ravi Kumar", text(row, R.id.delboy));
        JSONObject o = storedOrder("1");
        assertEquals("2", o.getString("status"));
        assertEquals("delivery_boy", o.getString("delivery_by"));
        // deliveryboy_id "2" is the first row picked by picks(assign, 0).
        assertEquals("2", o.getString("deliveryboy_id"));
    }

    @Test
    public void acceptingANewOrderToDeliverItHimself() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        click(details, R.id.footer);
        clickInDialog(R.id.login);
        AssigndeliveryBoy assign = follow(AssigndeliveryBoy.class);
        // Ticking check means the merchant delivers the order himself instead of picking a row.
        // The row then shows the store's name, and deliveryboy_id stays null.
        click(assign, R.id.check);
        click(assign, R.id.btn_loginn);

        AdminHomeActivity pending = follow(AdminHomeActivity.class);
        assertEquals("KIKABONI STORE", text(order(orders(pending, 2), "1"), R.id.delboy));
        JSONObject o = storedOrder("1");
        assertEquals("2", o.getString("status"));
        assertEquals("self", o.getString("merchant_accept_id"));
        assertTrue(o.isNull("deliveryboy_id"));
    }

    @Test
    public void anOrderCancelledMeanwhileIsNotAssignedAndHeIsTold() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        click(details, R.id.footer);
        clickInDialog(R.id.login);
        AssigndeliveryBoy assign = follow(AssigndeliveryBoy.class);
        picks(assign, 0);
        // The order's status is changed after the pick but before the submit, to stand for a
        // cancel made elsewhere in between.
        setOrder("1", "status", "5");
        click(assign, R.id.btn_loginn);
        toastSays("Please try again");
        // The stored status stays "5", so the refused assignment wrote nothing.
        assertEquals("5", storedOrder("1").getString("status"));
    }

    @Test
    public void acceptingANewOrderForACourierCompanyWithItsTrackingNumber() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        click(details, R.id.footer);
        // Choosing register in the dialog leads to AssignCouriercompany1, the courier-company
        // list.
        clickInDialog(R.id.register);
        AssignCouriercompany1 assign = follow(AssignCouriercompany1.class);
        picks(assign, 0);
        click(assign, R.id.btn_loginn);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tack)).setText("SW123");
        // The tracking number typed into the tack field is sent when the dialog's delete button is
        // clicked, and ends up in tracking_number.
        clickInDialog(R.id.delete);

        assertEquals("Swift Couriers", text(order(orders(follow(AdminHomeActivity.class), 2), "1"), R.id.delboy));
        JSONObject o = storedOrder("1");
        assertEquals("2", o.getString("status"));
        assertEquals("courier_company", o.getString("delivery_by"));
        assertEquals("1", o.getString("deliveryboy_id"));
        assertEquals("SW123", o.getString("tracking_number"));
    }

    @Test
    public void assigningWithoutAPickAsksForOne() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        click(details, R.id.footer);
        clickInDialog(R.id.login);
        AssigndeliveryBoy assign = follow(AssigndeliveryBoy.class);
        picks(assign, 0);
        // The first screen is finished and a new one is started with the same intent, with no pick
        // made on it.
        assign.finish();
        // A pick made on an earlier visit is not carried over.
        assign = start(AssigndeliveryBoy.class, assign.getIntent());
        click(assign, R.id.btn_loginn);
        // Submitting with nothing picked stays on the screen and only shows a toast.
        toastSays("Please select delivery boy");

        click(details, R.id.footer);
        clickInDialog(R.id.register);
        AssignCouriercompany1 courier = follow(AssignCouriercompany1.class);
        picks(courier, 0);
        // The same check is repeated for the courier list. Its own message differs from the
        // delivery-boy one.
        courier = start(AssignCouriercompany1.class, courier.getIntent());
        click(courier, R.id.btn_loginn);
        toastSays("Please select atleast one courier company");
        // Neither refused submit changed the order; it is still at its starting status "1".
        assertEquals("1", storedOrder("1").getString("status"));
    }

    @Test
    public void reassigningAnAssignedOrderFromTodaysList() throws Exception {
        View row = order(tab(home(), R.id.penlt, 1), "2");
        // Reassigning starts from the pending tab's row itself, without opening the details
        // screen.
        row.findViewById(R.id.reassign).performClick();
        AssigndeliveryBoy assign = follow(AssigndeliveryBoy.class);
        click(assign, R.id.check);
        click(assign, R.id.btn_loginn);

        follow(AdminHomeActivity.class);
        JSONObject o = storedOrder("2");
        assertEquals("2", o.getString("status"));
        assertEquals("self", o.getString("merchant_accept_id"));
        assertTrue(o.isNull("deliveryboy_id"));
    }

    @Test
    public void rejectingANewOrder() throws Exception {
        Orderdetailslist details = details(orders(home(), 1), "1");
        click(details, R.id.reject);

        AdminHomeActivity cancelled = follow(AdminHomeActivity.class);
        // A rejection lands on the home screen with its cancelled tab shown, listing the rejected
        // order.
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancelview).getVisibility());
        assertEquals("Asha Rao", text(order(orders(cancelled, 1), "1"), R.id.custname));
        assertEquals("5", storedOrder("1").getString("status"));
    }

    @Test
    public void markingAnOrderHeDeliversHimselfDelivered() throws Exception {
        // With merchant_accept_id "self" and an empty deliveryboy_id, the details footer reads
        // "Deliver" and the reject control is hidden.
        setOrder("2", "merchant_accept_id", "self", "deliveryboy_id", "");
        Orderdetailslist details = details(tab(home(), R.id.penlt, 1), "2");
        assertEquals("Deliver", text(details, R.id.footer));
        assertEquals(View.GONE, details.findViewById(R.id.reject).getVisibility());
        click(details, R.id.footer);

        AdminHomeActivity delivered = follow(AdminHomeActivity.class);
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.delivview).getVisibility());
        order(orders(delivered, 1), "2");
        assertEquals("4", storedOrder("2").getString("status"));
    }

    @Test
    public void anOrderCancelledMeanwhileIsNotMarkedDeliveredAndHeIsTold() throws Exception {
        setOrder("2", "merchant_accept_id", "self", "deliveryboy_id", "");
        Orderdetailslist details = details(tab(home(), R.id.penlt, 1), "2");
        // The order is cancelled after the details screen loaded, so the footer still offers
        // "Deliver" when clicked.
        setOrder("2", "status", "5");
        click(details, R.id.footer);
        toastSays("Could not update the order");
        // The refused delivery leaves status "5" in place.
        assertEquals("5", storedOrder("2").getString("status"));
    }

    /** Menu "Order History", as the menu fragment reports it. */
    private static AdminHomeActivity history() {
        AdminHomeActivity home = home();
        // Today's single order must be listed first, so the home screen's own request has finished
        // before the history replaces it.
        orders(home, 1);
        // getResponse("2") is the call the menu fragment makes for the "Order History" entry.
        home.getResponse("2");
        // The fragment switch is run synchronously, so the history's list is in place before
        // anything looks for it.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    private static Histotorydetailsview historyDetails(ListView list, String orderId) {
        order(list, orderId).findViewById(R.id.lt).performClick();
        return follow(Histotorydetailsview.class);
    }

    @Test
    public void historyListsEveryDayAndAcceptsFromThere() throws Exception {
        // This moves order 1 out of today's list, which orders(home, 0) confirms, while the
        // history still lists it.
        setOrder("1", "order_delivery_date", "2026-01-10 18:00:00");
        AdminHomeActivity home = home();
        orders(home, 0);
        // This is the same menu call and fragment flush as in history(), done by hand because
        // today's list is expected empty here.
        home.getResponse("2");
        home.getSupportFragmentManager().executePendingTransactions();
        Histotorydetailsview details = historyDetails(orders(home, 1), "1");
        assertEquals("Order ID 1", text(details, R.id.header));
        click(details, R.id.footer);
        clickInDialog(R.id.login);
        Assigndeliveryboyhistory assign = follow(Assigndeliveryboyhistory.class);
        picks(assign, 0);
        click(assign, R.id.btn_loginn);

        AdminHomeActivity pending = follow(AdminHomeActivity.class);
        // An assignment made from the history lands on the home screen with the pending tab shown.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.pendview).getVisibility());
        orders(pending, 2);
        assertEquals("2", storedOrder("1").getString("deliveryboy_id"));
    }

    @Test
    public void theTickFollowsThePickAmongDeliveryBoys() throws Exception {
        // A second delivery boy is added by copying user 2's row through toString(). This way the
        // put calls change only the copy, under id "6" with its own name and number.
        JSONObject state = Backend.state();
        state.getJSONArray("users").put(new JSONObject(row("users", "id", "2").toString())
                .put("id", "6").put("username", "Mohan Das").put("mobilenumber", "9000000006"));
        Backend.setState(state);
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        // The history assignment screen is started directly after login, with no order chosen.
        Assigndeliveryboyhistory assign = start(Assigndeliveryboyhistory.class);
        // picks(assign, 1) picks the second delivery boy, the one just added.
        picks(assign, 1);
        ListView boys = assign.findViewById(R.id.boyslist);
        // His row shown again on a view that showed another row, as when the list scrolls.
        assertEquals(R.drawable.checkimg, tick(boys.getAdapter().getView(1, boys.getAdapter().getView(0, null, boys), boys)));
        // Ticking check (self-delivery) clears the delivery-boy pick, so row 1 then draws the
        // empty tick.
        click(assign, R.id.check);
        assertEquals(R.drawable.emptycheck, tick(boys.getAdapter().getView(1, null, boys)));
    }

    private static int tick(View row) {
        // Returns the resource id that the check view's background drawable was created from,
        // which is either the ticked or the empty image.
        return shadowOf(row.findViewById(R.id.check).getBackground()).getCreatedFromResId();
    }

    @Test
    public void reassigningFromTheHistoryToACourierCompany() throws Exception {
        // The order is set to a courier company before login, so the history's pending row shows
        // the company's name.
        setOrder("2", "delivery_by", "courier_company", "deliveryboy_id", "1");
        View row = order(tab(history(), R.id.penlt, 1), "2");
        assertEquals("Swift Couriers", text(row, R.id.delboy));
        row.findViewById(R.id.reassign).performClick();
        // Reassigning from the history opens AssignCouriercompany, not the AssignCouriercompany1
        // used from today's details.
        AssignCouriercompany assign = follow(AssignCouriercompany.class);
        picks(assign, 0);
        click(assign, R.id.btn_loginn);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tack)).setText("SW9");
        clickInDialog(R.id.delete);

        follow(AdminHomeActivity.class);
        assertEquals("SW9", storedOrder("2").getString("tracking_number"));
    }

    @Test
    public void rejectingFromTheHistory() throws Exception {
        Histotorydetailsview details = historyDetails(orders(history(), 1), "1");
        click(details, R.id.reject);
        AdminHomeActivity cancelled = follow(AdminHomeActivity.class);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancelview).getVisibility());
        orders(cancelled, 1);
        assertEquals("5", storedOrder("1").getString("status"));
    }

    @Test
    public void deliveringFromTheHistory() throws Exception {
        setOrder("2", "merchant_accept_id", "self", "deliveryboy_id", "");
        Histotorydetailsview details = historyDetails(tab(history(), R.id.penlt, 1), "2");
        assertEquals("Deliver", text(details, R.id.footer));
        click(details, R.id.footer);
        AdminHomeActivity delivered = follow(AdminHomeActivity.class);
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.delivview).getVisibility());
        orders(delivered, 1);
        assertEquals("4", storedOrder("2").getString("status"));
    }

    @Test
    public void loggingOutFromTheMenu() throws Exception {
        AdminHomeActivity home = home();
        orders(home, 1);
        click(home, R.id.logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The logout confirmation is the latest AlertDialog; its positive button starts the
        // logout.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        follow(LoginActivity.class);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("auth_key", ""));
        // The logout clears both the key kept on the device and the merchant's aut_key on the
        // Backend.
        assertEquals("", row("users", "id", "5981a4f176089").getString("aut_key"));
    }

    @Test
    public void loggingOutAndLeavingBeforeTheReply() throws Exception {
        ActivityController<AdminHomeActivity> screen = Robolectric.buildActivity(AdminHomeActivity.class,
                home().getIntent()).setup();
        // A second screen is built from the same intent, and its today's list must have loaded
        // before logging out.
        orders(screen.get(), 1);
        click(screen.get(), R.id.logout);
        List<Runnable> requests = new ArrayList<>();
        // From here on, AsyncTask work is collected in requests instead of being run, so the
        // logout request is held back.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The screen is destroyed while its logout request is still held, before any reply.
        screen.pause().stop().destroy();
        // Passing null resets the override, so later tasks run normally again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held requests now run on the shared pool, so the reply reaches a destroyed screen.
        // The test expects the login screen and a cleared key all the same.
        requests.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        follow(LoginActivity.class);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("auth_key", ""));
    }

    /** A push as the GCM stand-in delivers it: the RECEIVE broadcast, then the push service started
     *  with it; returns the activity the notification it posts opens. */
    private static Intent push(String json) {
        Context app = RuntimeEnvironment.getApplication();
        // The message is sent as the "message" extra of a RECEIVE broadcast.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json));
        settle();
        Intent started = shadowOf((Application) app).getNextStartedService();
        // The receiver must have started GCMIntentService with that intent, or the test fails
        // here.
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The service is built with the started intent and its handleIntent runs at once, on the
        // test thread.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist; a second one posted earlier in the test would fail
        // this.
        assertEquals("no notification", 1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The regex keeps only the description's value. For example, "description":"Order 3 was
        // placed" gives "Order 3 was placed", which must be the notification's text.
        assertEquals(json.replaceAll(".*\"description\":\"([^\"]*)\".*", "$1"),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The returned intent is the one saved in the notification's content PendingIntent, so the
        // test can start that screen itself.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushAboutACancelledOrderOpensTheCancelledTab() throws Exception {
        // The order is cancelled before login, so today's list is empty and the cancelled tab
        // holds it.
        setOrder("1", "status", "5");
        orders(home(), 0);
        Intent opens = push("{\"type\":\"buyer\",\"title\":\"Order 1\",\"description\":\"Order 1 was cancelled by the customer\"}");
        AdminHomeActivity cancelled = start(AdminHomeActivity.class, opens);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancelview).getVisibility());
        order(orders(cancelled, 1), "1");
    }

    @Test
    public void anyOtherPushOpensTheNotification() throws Exception {
        orders(home(), 1);
        Intent opens = push("{\"type\":\"buyer\",\"title\":\"New order\",\"description\":\"Order 3 was placed\"}");
        Notificationviewadmin shown = start(Notificationviewadmin.class, opens);
        assertEquals("New order", text(shown, R.id.nitifyheading));
        assertEquals("Order 3 was placed", text(shown, R.id.message));
        click(shown, R.id.back_innoti);
        // Going back from the notification screen starts another screen with extra "from" set to
        // "Notifications".
        assertEquals("Notifications", shadowOf(shown).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void anEndedSessionSendsTheMerchantToTheLogin() throws Exception {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        // The key is blanked after login but before the home screen's first request, so that
        // request is refused.
        endTheMerchantsSession();
        follow(AdminHomeActivity.class);
        follow(LoginActivity.class);
    }

    @Test
    public void theScreenTurnedBeforeATabsOrdersCome() throws Exception {
        AdminHomeActivity home = home();
        orders(home, 1);
        endTheMerchantsSession();
        // The tab is clicked after the key is blanked, so the tab's request is refused.
        home.findViewById(R.id.penlt).performClick();
        // The screen is turned while that request is still out. The refused reply must still lead
        // to the login screen.
        turn();
        follow(LoginActivity.class);
    }
}

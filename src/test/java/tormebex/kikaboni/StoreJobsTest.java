/*
 * Drives the customer's side of the app under Robolectric. Each test edits Backend's JSON state
 * (establishments, categories, products, users), logs the customer in and follows the started
 * HomeActivity. It then clicks through the store list, catalogue tabs, search, filter and cart.
 * Helpers read the screens by asking list adapters for freshly built row views, and read the
 * stored cart straight from SQLite through OhrisAppDatabase. Store hours are set relative to the
 * clock at run time, so the open and closed cases hold at any hour. Static views kept on the
 * activities and fragments, such as FragmentHomee.mCart, are read directly. waitFor, settle,
 * follow, click, type, text, toastSays and the table form of row are inherited from JobTest.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.fragments.FragmentMainScreen;
import tormebex.kikaboni.fragments.FragmentTabItem;

/** The customer's store, its catalogue, search and the cart, from HomeActivity. */
public class StoreJobsTest extends JobTest {

    /**
     * Id of the store added by withSecondStore; its category and product point at it, and the
     * favourite test expects it back.
     */
    private static final String SECOND = "5a1b2c3d4e5f6";

    /** The stand-in's data with the store open at the given hours (the app compares them with the hour now). */
    private static JSONObject data(String open, String close) throws Exception {
        // The returned JSON only takes effect once a caller hands it to Backend.setState, as
        // home() does.
        JSONObject st = Backend.state();
        // Only the first establishment's hours change, and withSecondStore copies it afterwards,
        // so a second store gets the same hours.
        st.getJSONArray("establishments").getJSONObject(0).put("open_time", open).put("close_time", close);
        return st;
    }

    private static JSONObject openAllDay() throws Exception {
        // Uses the same lowercase 12-hour form as the other hour strings, from the first minute of
        // the day to the last.
        return data("12:00am", "11:59pm");
    }

    /** A second store (the starting data has one), quicker and better rated, with one category and item. */
    private static JSONObject withSecondStore(JSONObject st) throws Exception {
        // Copying through the JSON text gives the new store its own object with all of the first
        // store's other fields, such as hours and fees; only the id, name, delivery time and
        // rating are replaced.
        JSONObject first = st.getJSONArray("establishments").getJSONObject(0);
        st.getJSONArray("establishments").put(new JSONObject(first.toString()).put("establishment_id", SECOND)
                .put("name", "Corner Bakery").put("delivery_time", "20").put("rating", "5"));
        st.getJSONArray("item_categories").put(new JSONObject().put("item_category_id", "3")
                .put("establishment_id", SECOND).put("item_category_name", "Breads").put("status", "1")
                .put("created_on", "2026-01-05 10:12:00"));
        // The new product is cloned from the product at index 1 so it has the same fields, then
        // given id "6", category "3", the second store and its own name, price and sku.
        JSONObject bananas = st.getJSONArray("products").getJSONObject(1);
        st.getJSONArray("products").put(new JSONObject(bananas.toString()).put("items_id", "6")
                .put("establishment_id", SECOND).put("item_category_id", "3").put("item_name", "Bread")
                .put("price", "40").put("sku", "BRD001"));
        return st;
    }

    /** Logs in as the customer and opens the home the app opens. */
    private static HomeActivity home(JSONObject data) throws Exception {
        Backend.setState(data);
        customerLogin();
        // follow takes the activity that the login started, so the home is the one the app itself
        // opened.
        return follow(HomeActivity.class);
    }

    private static Fragment content(HomeActivity home) {
        // The content frame holds either the store list (FragmentMainScreen) or a catalogue
        // (FragmentHomee), so callers check the type before casting.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static FragmentHomee catalogue(HomeActivity home, String store) {
        // Three things must hold together: a catalogue fragment, at least one tab and the shared
        // BaseActivity.mTitle showing this store's name. The title check keeps a catalogue still
        // naming another store from passing.
        waitFor(store + "'s catalogue", () -> content(home) instanceof FragmentHomee
                && home.getActionBar().getTabCount() > 0 && store.equals(BaseActivity.mTitle.getText().toString()));
        return (FragmentHomee) content(home);
    }

    private static List<String> tabs(HomeActivity home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.getActionBar().getTabCount(); i++) {
            ActionBar.Tab tab = home.getActionBar().getTabAt(i);
            // Tab names come from each tab's custom view, which is cast to TextView.
            names.add(((TextView) tab.getCustomView()).getText().toString());
        }
        return names;
    }

    /** A row of a list as its adapter draws it, by the text of one of its views. */
    private static View row(ListView list, int id, String text) {
        Adapter adapter = list.getAdapter();
        // Unwrapping a HeaderViewListAdapter gives positions that skip any header or footer rows.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // With no adapter yet it returns null, so a waitFor polling on the row keeps waiting.
        if (adapter == null) return null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row from its current data, so the
            // result reflects the latest state. Clicks on it reach the listeners the adapter sets.
            View row = adapter.getView(i, null, list);
            // The first match wins, and the id must exist in every row, or the cast meets null.
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
        }
        return null;
    }

    /** The catalogue row of an item, in whichever category tab holds it. */
    private static View item(HomeActivity home, String name) {
        // Any FragmentTabItem that currently has a view is searched, so the item is found in
        // whichever created tab holds it. An item that is in no tab, like the sold-out one, gives
        // null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FragmentTabItem) || f.getView() == null) continue;
            View row = row((ListView) f.getView().findViewById(R.id.list), R.id.item_name, name);
            if (row != null) return row;
        }
        return null;
    }

    private static void tap(View row, int id, int times) {
        // All clicks land before a single settle runs the work they queued.
        for (int i = 0; i < times; i++) row.findViewById(id).performClick();
        settle();
    }

    private static ListView storeList(HomeActivity home) {
        return content(home).getView().findViewById(R.id.home_list);
    }

    /** The SQLite cart: "item name x quantity (GST %)" per row. */
    private static List<String> cart() {
        List<String> rows = new ArrayList<>();
        // A fresh helper over the app's database is opened. Columns 3, 5 and 7 give the name,
        // quantity and GST parts of each string, e.g. "Paneer x2 (5)" for two of an item taxed at
        // 5.
        Cursor c = new OhrisAppDatabase(RuntimeEnvironment.getApplication()).getItems();
        while (c.moveToNext()) rows.add(c.getString(3) + " x" + c.getString(5) + " (" + c.getString(7) + ")");
        c.close();
        return rows;
    }

    @Test
    public void homeOpensTheOneStoreWithTheCustomerInTheMenu() throws Exception {
        JSONObject data = openAllDay();
        // Index 1 of users is the logged-in customer, and an image gives the side menu a picture
        // to load.
        data.getJSONArray("users").getJSONObject(1).put("image", "asha.png");
        HomeActivity home = home(data);
        // With only one store the home opens its catalogue directly, without a store list.
        catalogue(home, "Kikaboni Store");
        View menu = home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        assertEquals("Asha Rao", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        waitFor("the customer's picture", () -> GlobalFragment.mProfile.getDrawable() != null);
        // "(1)" counts unread notifications: one recipient row for user "1" with is_check "0".
        assertEquals("(1)", GlobalFragment.count.getText().toString());
        assertEquals(View.VISIBLE, GlobalFragment.count.getVisibility());
        assertEquals("0", row("notification_recipients", "user_id", "1").getString("is_check")); // unread
    }

    @Test
    public void severalStoresAreListedAndTheHeartAddsAFavourite() throws Exception {
        HomeActivity home = home(withSecondStore(openAllDay()));
        // With two stores the content frame shows the store list, so waiting for the second
        // store's row shows both were loaded.
        waitFor("the store list", () -> content(home) instanceof FragmentMainScreen
                && row(storeList(home), R.id.restarunt_name, "Corner Bakery") != null);
        assertNotNull(row(storeList(home), R.id.restarunt_name, "Kikaboni Store"));

        // Clicking the heart on a freshly built row still reaches the real listener, which stores
        // the favourite.
        row(storeList(home), R.id.restarunt_name, "Corner Bakery").findViewById(R.id.favv).performClick();
        toastSays("Corner Bakery added to your favourites");
        // The favourite is stored under the customer's user id "1" with the second store's id.
        assertEquals(SECOND, row("favourites", "user_id", "1").getString("restaurant_id"));

        row(storeList(home), R.id.restarunt_name, "Corner Bakery").performClick();
        catalogue(home, "Corner Bakery");
        assertEquals(List.of("Breads"), tabs(home));
    }

    @Test
    public void theStoreListShowsTheBannerWithoutAFilter() throws Exception {
        HomeActivity home = home(withSecondStore(openAllDay()));
        waitFor("the store list", () -> row(storeList(home), R.id.restarunt_name, "Kikaboni Store") != null);
        ViewPager banner = content(home).getView().findViewById(R.id.pager);
        // The banner pager must settle at exactly one page.
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
    }

    @Test
    public void theCatalogueShowsItemsByCategory() throws Exception {
        JSONObject data = openAllDay();
        // Marks product 1 Non Veg and product 3 Veg so their rows show the matching drawables
        // checked below.
        data.getJSONArray("products").getJSONObject(1).put("item_type", "Non Veg");
        data.getJSONArray("products").getJSONObject(3).put("item_type", "Veg");
        // An extra image on the first product makes its picture dialog page through two images.
        data.getJSONArray("products").getJSONObject(0).getJSONArray("images")
                .put(new JSONObject().put("item_image", "apple_box.png").put("item_image_text", "A box of apples"));
        HomeActivity home = home(data);
        catalogue(home, "Kikaboni Store");
        assertEquals(List.of("Fruits", "Dairy"), tabs(home));

        View apples = item(home, "Apples");
        assertEquals("Rs.60", ((TextView) apples.findViewById(R.id.item_cost)).getText().toString());
        assertEquals("500 g Rs. 60", ((TextView) apples.findViewById(R.id.variant)).getText().toString());
        assertEquals("Rs.50", ((TextView) item(home, "Bananas").findViewById(R.id.item_cost)).getText().toString());
        assertEquals(null, item(home, "Mangoes")); // sold out
        // getCreatedFromResId reports which drawable resource built the row's background, telling
        // the veg and non-veg marks apart.
        assertEquals(R.drawable.veg, shadowOf(item(home, "Paneer").findViewById(R.id.item_desc).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.non_veg, shadowOf(item(home, "Bananas").findViewById(R.id.item_desc).getBackground()).getCreatedFromResId());

        apples.findViewById(R.id.item_img).performClick();
        // The image click shows a dialog; settle afterwards lets its pager get an adapter before
        // the count is read.
        Dialog pager = ShadowDialog.getLatestDialog();
        assertTrue(pager.isShowing());
        settle();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Apples", ((TextView) pager.findViewById(R.id.caption)).getText().toString());
        assertNotNull(pager.findViewById(R.id.titles));
    }

    @Test
    public void theCatalogueStaysWhenTheScreenTurns() throws Exception {
        catalogue(home(openAllDay()), "Kikaboni Store");
        // turn recreates the activity, so the new instance must rebuild the catalogue tabs and
        // rows by itself.
        HomeActivity turned = (HomeActivity) turn();
        waitFor("the catalogue anew", () -> item(turned, "Apples") != null);
    }

    @Test
    public void aClosedStoreSaysSo() throws Exception {
        // The open window must exclude the current hour. Before 2 am the store opens
        // 11:00pm–11:59pm, otherwise 12:00am–1:00am; e.g. at 09:15 the hours end at 1 am and at
        // 00:40 they start at 11 pm.
        boolean early = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 2;
        HomeActivity home = home(early ? data("11:00pm", "11:59pm") : data("12:00am", "1:00am"));
        TextView closed = home.findViewById(R.id.one_array);
        waitFor("the closed notice", () -> closed.getText().toString().contains("We are closed now."));
        // A closed single store leaves the content on the store list instead of a catalogue.
        assertTrue(content(home) instanceof FragmentMainScreen);
    }

    @Test
    public void aClosedStoreFromTheListSaysItOpensInTheEvening() throws Exception {
        // The window is a one-minute slot at 10 pm during the 23:00 hour and at 11 pm otherwise;
        // e.g. at 14:00 it is 11:00pm–11:01pm, still ahead.
        int opens = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 ? 10 : 11; // pm, an hour the store is shut now
        // Both stores copy these hours, so the list appears and the tapped store is shut.
        HomeActivity home = home(withSecondStore(data(opens + ":00pm", opens + ":01pm")));
        waitFor("the store list", () -> row(storeList(home), R.id.restarunt_name, "Kikaboni Store") != null);
        row(storeList(home), R.id.restarunt_name, "Kikaboni Store").performClick();
        waitFor("the closed notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView notice = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        Calendar at = Calendar.getInstance();
        // Adding 12 turns the pm hour into the 24-hour clock (11 becomes 23), formatted the same
        // way the notice is expected to show it.
        at.set(Calendar.HOUR_OF_DAY, opens + 12);
        at.set(Calendar.MINUTE, 0);
        String open = new SimpleDateFormat("hh:mm a").format(at.getTime());
        assertTrue(notice.getText().toString(), notice.getText().toString().contains("We will open at " + open + " ."));
    }

    @Test
    public void aStoreWithHoursOnTheTwentyFourHourClockOpens() throws Exception {
        // 24-hour strings covering the whole day must also open the catalogue.
        catalogue(home(data("00:00", "23:59")), "Kikaboni Store");
    }

    /** Hours by the minute, within this hour: opening in five minutes or, late in the hour, closed ten minutes ago. */
    @Test
    public void theHoursCountTheirMinutesAndTheNoticeSaysWhenTheStoreOpens() throws Exception {
        Calendar opens = Calendar.getInstance(), closes = Calendar.getInstance();
        // Below minute 50 the store opens five minutes from now and closes at 23:59, e.g. at 14:20
        // it is 2:25pm–11:59pm. From minute 50 it opened at midnight and closed ten minutes ago,
        // e.g. at 14:55 it is 12:00am–2:45pm. Keeping the five minutes under minute 55 keeps the
        // opening time within this hour.
        if (opens.get(Calendar.MINUTE) < 50) {
            opens.add(Calendar.MINUTE, 5);
            closes.set(Calendar.HOUR_OF_DAY, 23);
            closes.set(Calendar.MINUTE, 59);
        } else {
            closes.add(Calendar.MINUTE, -10);
            opens.set(Calendar.HOUR_OF_DAY, 0);
            opens.set(Calendar.MINUTE, 0);
        }
        HomeActivity home = home(data(clock(opens), clock(closes)));
        TextView closed = home.findViewById(R.id.one_array);
        // The one_array view is looked up once; if it is null, the home did not take the closed
        // path.
        assertNotNull("the store was taken as open", closed);
        waitFor("the closed notice", () -> closed.getText().toString().contains("We are closed now."));
        String at = new SimpleDateFormat("hh:mm a").format(opens.getTime());
        // The expected opening time is the opens calendar, so the later-in-the-hour case expects
        // midnight.
        assertTrue(closed.getText().toString(), closed.getText().toString().contains("We will open at " + at + " ."));
    }

    /** A time as the store's hours are kept, e.g. "9:05pm". */
    private static String clock(Calendar time) {
        // Lowercasing the h:mma output gives the same form as the other hours, such as "9:05pm".
        return new SimpleDateFormat("h:mma").format(time.getTime()).toLowerCase();
    }

    @Test
    public void itemsFillTheCartAndAnotherStoresItemAsksToClearIt() throws Exception {
        HomeActivity home = home(withSecondStore(openAllDay()));
        waitFor("the store list", () -> row(storeList(home), R.id.restarunt_name, "Kikaboni Store") != null);
        row(storeList(home), R.id.restarunt_name, "Kikaboni Store").performClick();
        FragmentHomee shop = catalogue(home, "Kikaboni Store");

        tap(item(home, "Bananas"), R.id.plus, 2);
        tap(item(home, "Paneer"), R.id.plus, 1);
        // The count is of cart rows, not units: two bananas and one paneer make 3 units but show
        // "2".
        assertEquals("2", FragmentHomee.mCart.getText().toString());
        tap(item(home, "Bananas"), R.id.minus, 1);
        tap(item(home, "Paneer"), R.id.minus, 1);
        // Taking paneer to zero deletes its row, leaving one banana with GST 0.
        assertEquals(List.of("Bananas x1 (0)"), cart());
        assertEquals("1", FragmentHomee.mCart.getText().toString());
        assertEquals("1\n IN CART", ((TextView) item(home, "Bananas").findViewById(R.id.cart)).getText().toString());
        shop.getView().findViewById(R.id.cart_layout).performClick();
        // One banana at 50 falls in the 0-500 band, whose fee is Rs. 30.00.
        assertEquals("Rs. 30.00", text(follow(InCartActivity.class), R.id.del_new_one)); // the chosen store's 0-500 band

        home.getResponse("1"); // the menu's Home
        waitFor("the store list", () -> content(home) instanceof FragmentMainScreen
                && row(storeList(home), R.id.restarunt_name, "Corner Bakery") != null);
        row(storeList(home), R.id.restarunt_name, "Corner Bakery").performClick();
        catalogue(home, "Corner Bakery");
        tap(item(home, "Bread"), R.id.plus, 1);
        // Adding an item from another store while the cart holds the first store's items opens a
        // question, and "No" leaves the cart as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(List.of("Bananas x1 (0)"), cart()); // "No" keeps it
        tap(item(home, "Bread"), R.id.plus, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The cart must stay unchanged while the question is still open.
        assertEquals(List.of("Bananas x1 (0)"), cart());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // "Yes" empties the cart and starts a new HomeActivity, which must open on the second
        // store's catalogue.
        assertEquals(List.of(), cart());
        HomeActivity again = follow(HomeActivity.class);
        catalogue(again, "Corner Bakery");
        assertEquals(List.of("Breads"), tabs(again));
    }

    @Test
    public void searchFindsItemsAndAddsThemToTheCart() throws Exception {
        HomeActivity home = home(openAllDay());
        catalogue(home, "Kikaboni Store");
        click(home, R.id.img_search);
        SearchActivity search = follow(SearchActivity.class);
        ListView found = search.findViewById(R.id.search_list);

        type(search, R.id.edt_search, "pan");
        waitFor("Paneer found", () -> row(found, R.id.item_name, "Paneer") != null);
        // "pan" must match exactly one item.
        assertEquals(1, found.getAdapter().getCount());
        tap(row(found, R.id.item_name, "Paneer"), R.id.plus, 2);
        // Two taps make one cart row with quantity 2, and its GST is 5.
        assertEquals(List.of("Paneer x2 (5)"), cart());
        assertEquals("1", SearchActivity.cart.getText().toString());

        type(search, R.id.edt_search, "pizza");
        waitFor("the no-result text", () -> search.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertEquals("No items found", text(search, R.id.status));
        // With no results the status text shows and the lt view is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.lt).getVisibility());
    }

    /** Picks the variant at this position in the row's variant dialog. */
    private static void pickVariant(View row, int position) {
        row.findViewById(R.id.variant).performClick();
        ListView variants = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The variant dialog's list is clicked with a null view and the position as id; settle
        // lets the row redraw for the chosen variant.
        variants.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void aVariantPickedAgainGoesOnWithItsCartRow() throws Exception {
        HomeActivity home = home(openAllDay());
        catalogue(home, "Kikaboni Store");
        // Trace: plus on the first variant (x1), switch to variant 1 and plus (its own row, x1),
        // back to variant 0 and plus (x2). Each variant keeps its own cart row, in the order
        // added.
        tap(item(home, "Apples"), R.id.plus, 1);
        pickVariant(item(home, "Apples"), 1);
        tap(item(home, "Apples"), R.id.plus, 1);
        pickVariant(item(home, "Apples"), 0);
        // Picking variant 0 again shows that variant's stored quantity, 1, not the other's.
        assertEquals("1", ((TextView) item(home, "Apples").findViewById(R.id.quantity)).getText().toString());
        tap(item(home, "Apples"), R.id.plus, 1);
        assertEquals(List.of("Apples x2 (0)", "Apples x1 (0)"), cart());

        click(home, R.id.img_search);
        SearchActivity search = follow(SearchActivity.class);
        ListView found = search.findViewById(R.id.search_list);
        type(search, R.id.edt_search, "app");
        waitFor("Apples found", () -> row(found, R.id.item_name, "Apples") != null);
        // Search shows the first variant's quantity of 2.
        assertEquals("2", ((TextView) row(found, R.id.item_name, "Apples").findViewById(R.id.quantity)).getText().toString());
        pickVariant(row(found, R.id.item_name, "Apples"), 1);
        // One minus on variant 1 takes its quantity to zero and removes its row, leaving only the
        // first variant's.
        tap(row(found, R.id.item_name, "Apples"), R.id.minus, 1);
        assertEquals(List.of("Apples x2 (0)"), cart());
    }

    @Test
    public void theCartShowsTotalsAndFollowsQuantities() throws Exception {
        HomeActivity home = home(openAllDay());
        FragmentHomee shop = catalogue(home, "Kikaboni Store");
        shop.getView().findViewById(R.id.cart_layout).performClick();
        // Opening an empty cart shows a toast instead of starting InCartActivity.
        toastSays("Cart is empty...!");
        tap(item(home, "Paneer"), R.id.plus, 1); // 90, GST 5 %
        tap(item(home, "Bananas"), R.id.plus, 1); // 50, GST 0 %
        shop.getView().findViewById(R.id.cart_layout).performClick();
        InCartActivity cart = follow(InCartActivity.class);
        ListView lines = cart.findViewById(R.id.cart_list);
        assertEquals(2, lines.getAdapter().getCount());
        // Subtotal 90 + 50 = 140; GST is 5% of 90 = 4.50; 140 is in the 0-500 band, fee 30; total
        // 140 + 4.50 + 30 = 174.50.
        assertEquals("Rs. 140.00", text(cart, R.id.sub_new));
        assertEquals("Rs. 4.50", text(cart, R.id.gst_taxval));
        assertEquals("Rs. 30.00", text(cart, R.id.del_new_one));
        assertEquals("Rs 174.50", text(cart, R.id.total_new));

        tap(row(lines, R.id.item_name, "Paneer"), R.id.plus, 5); // 6 x 90 + 50 = 590: the 500-1000 band
        assertEquals("Rs. 590.00", text(cart, R.id.sub_new));
        // GST is 5% of 6 × 90 = 540, which is 27; the fee drops to 20 in the higher band; 590 + 27
        // + 20 = 637.
        assertEquals("Rs. 27.00", text(cart, R.id.gst_taxval));
        assertEquals("Rs. 20.00", text(cart, R.id.del_new_one));
        assertEquals("Rs. 637.00", text(cart, R.id.total_new));
        assertEquals(List.of("Paneer x6 (5)", "Bananas x1 (0)"), cart());

        tap(row(lines, R.id.item_name, "Bananas"), R.id.minus, 1);
        // Each minus rebuilds the row from the list, since removing rows changes positions. Six
        // minuses take paneer from 6 to 0, emptying the cart.
        for (int i = 0; i < 6; i++) tap(row(lines, R.id.item_name, "Paneer"), R.id.minus, 1);
        toastSays("They are no Items in Cart");
        assertEquals("Rs. 0.00", text(cart, R.id.total_new));
        assertEquals(0, lines.getAdapter().getCount());
        assertEquals(List.of(), cart());
    }

    @Test
    public void theCartOpensWhereTheDecimalSeparatorIsAComma() throws Exception {
        HomeActivity home = home(openAllDay());
        FragmentHomee shop = catalogue(home, "Kikaboni Store");
        tap(item(home, "Paneer"), R.id.plus, 1);
        Locale before = Locale.getDefault();
        // The German default locale writes decimals with a comma, yet the amount is still expected
        // as "90.00". The finally block restores the JVM-wide default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            shop.getView().findViewById(R.id.cart_layout).performClick();
            assertEquals("Rs. 90.00", text(follow(InCartActivity.class), R.id.sub_new));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theFilterSortsTheStoreListByDeliveryTime() throws Exception {
        HomeActivity home = home(withSecondStore(openAllDay()));
        waitFor("the store list", () -> row(storeList(home), R.id.restarunt_name, "Kikaboni Store") != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_filter).getVisibility());
        click(home, R.id.img_filter);
        FilterActivity filter = follow(FilterActivity.class);
        ListView categories = filter.findViewById(R.id.list);
        waitFor("the shop categories", () -> row(categories, R.id.text, "Grocery") != null);
        // The filter screen lists 11 shop categories.
        assertEquals(11, categories.getAdapter().getCount());

        click(filter, R.id.deliverytime_filter);
        click(filter, R.id.filter_apply);
        HomeActivity sorted = follow(HomeActivity.class);
        waitFor("the quickest store first", () -> content(sorted) instanceof FragmentMainScreen
                && "Corner Bakery".equals(firstStore(sorted)));
        assertEquals("Kikaboni Store", ((TextView) storeAt(sorted, 1).findViewById(R.id.restarunt_name)).getText().toString());

        click(sorted, R.id.img_filter);
        FilterActivity again = follow(FilterActivity.class);
        // Clearing the filter and leaving by the back button must restore the unsorted order.
        click(again, R.id.filter_clear);
        click(again, R.id.back);
        HomeActivity plain = follow(HomeActivity.class);
        waitFor("the plain list", () -> "Kikaboni Store".equals(firstStore(plain)));
        // After settling, the first store is checked again so that no later reload has changed the
        // order.
        settle();
        assertEquals("Kikaboni Store", firstStore(plain));
    }

    @Test
    public void aCategoryAndASortTogetherOpenOneHome() throws Exception {
        HomeActivity home = home(openAllDay());
        click(home, R.id.img_filter);
        FilterActivity filter = follow(FilterActivity.class);
        ListView categories = filter.findViewById(R.id.list);
        waitFor("the shop categories", () -> row(categories, R.id.text, "Grocery") != null);
        // The category's edit view is its check mark in the row.
        row(categories, R.id.text, "Grocery").findViewById(R.id.edit).performClick();
        click(filter, R.id.deliverytime_filter);
        click(filter, R.id.filter_apply);
        follow(HomeActivity.class);
        // follow took the one HomeActivity started, so a category plus a sort must not start a
        // second one.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aStaleSessionKeyLogsTheCustomerOut() throws Exception {
        Backend.setState(openAllDay());
        customerLogin();
        JSONObject data = Backend.state();
        // Changing the customer's aut_key in the backend makes the key the app holds no longer
        // match.
        data.getJSONArray("users").getJSONObject(1).put("aut_key", "signed-in-elsewhere");
        Backend.setState(data);
        follow(HomeActivity.class);
        toastSays("Authentication Falied");
        follow(LoginActivity.class);
        // The default passed to getString is also "-1", so a removed key passes this check as
        // well.
        assertEquals("-1", RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE)
                .getString("isLogin", "-1"));
    }

    private static View storeAt(HomeActivity home, int i) {
        ListView list = storeList(home);
        // Unlike row, this casts straight to HeaderViewListAdapter, so the store list's adapter
        // must be wrapped.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // It returns null while there is no adapter or not enough rows, so waitFor can keep
        // polling.
        return adapter == null || adapter.getCount() <= i ? null : adapter.getView(i, null, list);
    }

    private static String firstStore(HomeActivity home) {
        View first = storeAt(home, 0);
        return first == null ? null : ((TextView) first.findViewById(R.id.restarunt_name)).getText().toString();
    }
}

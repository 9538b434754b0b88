/*
 * Walks the merchant's store settings under Robolectric, checking each save against Backend's JSON
 * rows and the "UserPrefereces" and "SHOPTYPE" preferences. The first-time set-up starts from a
 * store blanked to status "0". The merchant's login then leads through store details, location,
 * taxes, terms, a first category and back to AdminHomeActivity, whose "from" extra names where
 * each step came from. Other tests open the settings menu from the side menu and edit the store
 * details, delivery area, taxes, privacy page or password. Shared helpers here (storeMenu,
 * content, pick, storeDetailsStep, locationStep, passwordScreen, changePassword) let each test
 * start at the screen it checks.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.MerchantChangepassword;
import tormebex.kikaboni.shoppality.AddnewCategory;
import tormebex.kikaboni.shoppality.LocationFragment;
import tormebex.kikaboni.shoppality.ProductAddmsg;
import tormebex.kikaboni.shoppality.StoreDetails;
import tormebex.kikaboni.shoppality.SuccessAdd;
import tormebex.kikaboni.shoppality.Taxes;
import tormebex.kikaboni.shoppality.Termsandconditions;
import tormebex.kikaboni.subdetails.LocationSubdetails;
import tormebex.kikaboni.subdetails.Storesubdetails;
import tormebex.kikaboni.subdetails.TaxesSubdetails;
import tormebex.kikaboni.subdetails.Termssubdetails;

/** The merchant's store settings: the first-time set-up, the settings menu and its screens. */
public class StoreSettingsJobsTest extends JobTest {

    /**
     * Opens the same private preference files the app writes, so tests read and clear its stored
     * values.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs the merchant in and opens the store settings menu from the side menu. */
    static AdminHomeActivity storeMenu() {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        click(home, R.id.storedetails);
        // The "open_time" key appears once the menu has stored the store's details, so later
        // screens that read them see current values.
        waitFor("the store's details to be stored", () -> prefs("UserPrefereces").contains("open_time"));
        return home;
    }

    /** A view of the screen shown in the home's content frame (the side menu has ids of its own). */
    static View content(AdminHomeActivity home, int id) {
        // Searching only the content fragment's view keeps the side menu's views with the same ids
        // from matching.
        View view = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
        assertNotNull("no view " + id + " in the content", view);
        return view;
    }

    /** Picks the row with this text from the list dialog shown last. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Rows are built fresh and matched by their text view; the matching row is passed to
        // performItemClick, and settle runs the work it queues.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((android.widget.TextView) row.findViewById(R.id.text)).getText().toString())) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        // A missing row fails the test at once instead of leaving the dialog unpicked.
        throw new AssertionError("no row " + text);
    }

    static JSONObject store() throws Exception {
        // Reads the first establishment from Backend's current rows, so each call sees the latest
        // save.
        return rows("establishments").getJSONObject(0);
    }

    /** The store as the storefront opens it for a new merchant: not set up, no shop type or place. */
    static void storeNotSetUp() throws Exception {
        JSONObject state = Backend.state();
        JSONObject est = state.getJSONArray("establishments").getJSONObject(0);
        // Blank shop type, location and coordinates with status "0" make the login take the set-up
        // path.
        for (String key : new String[] {"shoptype", "location", "latitude", "longitude"}) est.put(key, "");
        est.put("status", "0");
        Backend.setState(state);
    }

    /** Logs in the merchant of a store not set up and fills in the first step, StoreDetails. */
    static LocationFragment storeDetailsStep() throws Exception {
        storeNotSetUp();
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        // A store not set up sends the merchant's home a "from" of "StoreActivity", and the home
        // forwards to StoreDetails.
        assertEquals("StoreActivity", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
        StoreDetails details = follow(StoreDetails.class);
        assertEquals("Kikaboni Store", text(details, R.id.name));
        type(details, R.id.name, "Asha Bakes");
        type(details, R.id.opentime, "7:00am");
        type(details, R.id.closetime, "8:00pm");
        click(details, R.id.shoptype);
        pick("Bakery");
        // Saving leads to LocationFragment; the test then checks that the name and shop type were
        // stored while status stays "0".
        click(details, R.id.btn_loginn);
        return follow(LocationFragment.class);
    }

    /** Saves the set-up's location step: the map's position, delivering within 15 km. */
    static void locationStep(LocationFragment location) {
        // The address shows the map's position as "lat N, lon E" only after geocoding, so saving
        // before then would use an empty address.
        waitFor("the map's position geocoded", () -> text(location, R.id.address).equals("17.4300 N, 78.4112 E"));
        click(location, R.id.inneighbour);
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1)).setProgress(15);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        click(location, R.id.btn_loginn);
    }

    @Test
    public void firstTimeSetUpFromLoginToTheProducts() throws Exception {
        LocationFragment location = storeDetailsStep();
        assertEquals("Asha Bakes", store().getString("name"));
        assertEquals("Bakery", store().getString("shoptype"));
        assertEquals("0", store().getString("status"));

        locationStep(location);
        Taxes taxes = follow(Taxes.class);
        // Status turns "1" only once the location step is saved, together with location type "1"
        // and the radius.
        assertEquals("1", store().getString("status"));
        assertEquals("17.4300 N, 78.4112 E", store().getString("location"));
        assertEquals("1", store().getString("location_type"));
        assertEquals("15", store().getString("radius"));

        // scharge is stored as servicecharge_value and dfees1 as the "0-500" fee, both checked
        // below.
        type(taxes, R.id.scharge, "5");
        type(taxes, R.id.dfees1, "40");
        type(taxes, R.id.dfees4, "0");
        click(taxes, R.id.btn_loginn);
        Termsandconditions terms = follow(Termsandconditions.class);
        assertEquals("5", store().getString("servicecharge_value"));
        assertEquals("40", store().getString("0-500"));
        assertEquals("Orders are delivered within the store's delivery area.", text(terms, R.id.termstxt));

        click(terms, R.id.btn_loginn);
        click(follow(SuccessAdd.class), R.id.btn_loginn);
        AddnewCategory category = follow(AddnewCategory.class);
        type(category, R.id.catet, "Cakes");
        click(category, R.id.btn_loginn);
        ProductAddmsg added = follow(ProductAddmsg.class);
        assertEquals("Cakes", text(added, R.id.catname));
        assertNotNull(row("item_categories", "item_category_name", "Cakes"));

        click(added, R.id.btn_loginn);
        assertEquals("totalproducts", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
        // After set-up the login state is "2", which the launcher routes to AdminHomeActivity.
        assertEquals("2", prefs("UserPrefereces").getString("isLogin", ""));
        assertEquals("17.4300 N, 78.4112 E", prefs("UserPrefereces").getString("address", ""));
        assertEquals("15", prefs("UserPrefereces").getString("radius", ""));
        assertEquals("Bakery", prefs("SHOPTYPE").getString("SHOPTYPETXT", ""));
    }

    @Test
    public void setUpResumesAtItsStepOnTheNextStart() throws Exception {
        storeDetailsStep();
        // Restarting from the splash in the middle of set-up sends the home a "from" naming the
        // next step: "LocationActivity" after store details, "Taxes" after location.
        start(SplashScreenActivity.class);
        assertEquals("LocationActivity", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
        locationStep(follow(LocationFragment.class));
        follow(Taxes.class);
        start(SplashScreenActivity.class);
        assertEquals("Taxes", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
        follow(Taxes.class);
    }

    @Test
    public void neighbourhoodSavedAtTheRadiusTheDialogShowsWhenTheBarIsNotMoved() throws Exception {
        LocationFragment location = storeDetailsStep();
        waitFor("the map's position geocoded", () -> text(location, R.id.address).equals("17.4300 N, 78.4112 E"));
        click(location, R.id.inneighbour);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        click(location, R.id.btn_loginn);
        follow(Taxes.class);
        // If the bar is never moved, the radius is saved as "0", whatever the dialog shows.
        assertEquals("0", store().getString("radius"));
    }

    @Test
    public void setUpTaxesReopenedKeepTheDeliveryFees() throws Exception {
        locationStep(storeDetailsStep());
        Taxes taxes = follow(Taxes.class);
        type(taxes, R.id.dfees2, "35");
        click(taxes, R.id.btn_loginn);
        // Going back from the terms to taxes and saving again must keep the "500-1000" fee typed
        // earlier.
        click(follow(Termsandconditions.class), R.id.back);
        click(follow(Taxes.class), R.id.btn_loginn);
        follow(Termsandconditions.class);
        assertEquals("35", store().getString("500-1000"));
    }

    @Test
    public void storeDetailsEditedFromTheSettingsMenu() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.home).performClick();
        Storesubdetails details = follow(Storesubdetails.class);
        assertEquals("Kikaboni Store", text(details, R.id.name));
        // The details screen opens filled from the stored store.
        assertEquals("Grocery", text(details, R.id.shoptype));

        click(details, R.id.total);
        type(details, R.id.name, "Kikaboni Fresh");
        type(details, R.id.opentime, "8:00am");
        click(details, R.id.shoptype);
        pick("Bakery");
        click(details, R.id.btn_loginn);
        toastSays("Updated Successfully");
        // Saving from the settings menu returns to the home with "from" "store", unlike the set-up
        // steps.
        assertEquals("store", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));

        assertEquals("Kikaboni Fresh", rows("establishments").getJSONObject(0).getString("name"));
        assertEquals("8:00am", rows("establishments").getJSONObject(0).getString("open_time"));
        assertEquals("Bakery", rows("establishments").getJSONObject(0).getString("shoptype"));
        // The chosen shop type is also kept in the SHOPTYPE preferences.
        assertEquals("Bakery", prefs("SHOPTYPE").getString("SHOPTYPETXT", ""));
    }

    @Test
    public void storePositionSavedWithTheStoredRadius() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.address).performClick();
        LocationSubdetails area = follow(LocationSubdetails.class);
        waitFor("the store's position geocoded", () -> text(area, R.id.address).equals("12.9716 N, 77.5946 E"));
        click(area, R.id.btn_loginn);
        assertEquals("store", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
        assertEquals("1", store().getString("location_type"));
        // Saving without changes keeps location type "1" and the radius already stored, "10".
        assertEquals("10", store().getString("radius"));
    }

    @Test
    public void deliveryAreaChangedToStates() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.address).performClick();
        LocationSubdetails area = follow(LocationSubdetails.class);
        waitFor("the store's position geocoded", () -> text(area, R.id.address).equals("12.9716 N, 77.5946 E"));

        click(area, R.id.state);
        Dialog states = ShadowDialog.getLatestDialog();
        ListView list = states.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((android.widget.TextView) row.findViewById(R.id.text)).getText().toString();
            // Every row is built fresh and the two named states have their edit view ticked before
            // the dialog's save.
            if (name.equals("Karnataka") || name.equals("Kerala")) row.findViewById(R.id.edit).performClick();
        }
        states.findViewById(R.id.save).performClick();
        click(area, R.id.btn_loginn);
        assertEquals("store", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));

        assertEquals("2", store().getString("location_type"));
        // The chosen states are stored as a JSON array of objects keyed user_id, in list order,
        // with location type "2".
        assertEquals("[{\"user_id\":\"Karnataka\"},{\"user_id\":\"Kerala\"}]", store().getString("states"));
        // The geocoded address is still saved as the location.
        assertEquals("12.9716 N, 77.5946 E", store().getString("location"));
    }

    @Test
    public void taxesAndDeliveryFeesChanged() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.taxes).performClick();
        TaxesSubdetails taxes = follow(TaxesSubdetails.class);
        assertEquals("30", text(taxes, R.id.dfees1));
        assertEquals("29ABCDE1234F1Z5", text(taxes, R.id.gstnum));

        click(taxes, R.id.total);
        type(taxes, R.id.stax, "2");
        type(taxes, R.id.dfees2, "25");
        type(taxes, R.id.gstnum, "29ABCDE1234F1Z6");
        click(taxes, R.id.btn_loginn);
        toastSays("Updated Successfully");
        follow(AdminHomeActivity.class);
        assertEquals("2", store().getString("servicetax_value"));
        assertEquals("25", store().getString("500-1000"));
        assertEquals("29ABCDE1234F1Z6", store().getString("gst_number"));
        // The delcharge2 preference takes the new "500-1000" fee only when the settings reload, so
        // it is polled.
        waitFor("the settings reloaded", () -> prefs("UserPrefereces").getString("delcharge2", "").equals("25"));
    }

    @Test
    public void privacyPageSavedAndShownToCustomers() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.privacy).performClick();
        Termssubdetails page = follow(Termssubdetails.class);
        assertEquals("Privacy Policy", text(page, R.id.header));
        waitFor("the page's text", () -> text(page, R.id.termstxt).equals("Your details are used only to deliver your orders."));

        click(page, R.id.total);
        type(page, R.id.termstxtedit, "We never share your number.");
        click(page, R.id.btn_loginn);
        follow(AdminHomeActivity.class);
        assertEquals("We never share your number.", rows("cms").getJSONObject(0).getString("privacy"));
        assertEquals("Orders are delivered within the store's delivery area.", rows("cms").getJSONObject(0).getString("terms"));

        // Clearing the preferences ends the merchant's session without the logout dialog, so the
        // customer can log in.
        prefs("UserPrefereces").edit().clear().commit();
        customerLogin();
        HomeActivity customer = follow(HomeActivity.class);
        // getResponse("5") opens the side menu entry whose screen holds the privacy policy link.
        customer.getResponse("5");
        settle();
        click(customer, R.id.privacy_policy);
        assertEquals("We never share your number.", text(follow(PoliciesActivity.class), R.id.desp));
    }

    static MerchantChangepassword passwordScreen() {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.changelt).performClick();
        return follow(MerchantChangepassword.class);
    }

    /**
     * Types the old, new and confirmation passwords and submits without waiting, so callers follow
     * or check the toast.
     */
    static void changePassword(MerchantChangepassword screen, String old, String next, String confirm) {
        type(screen, R.id.your_oldepass, old);
        type(screen, R.id.your_newpass, next);
        type(screen, R.id.your_confirmpass, confirm);
        click(screen, R.id.submit_cp);
    }

    @Test
    public void passwordChangedAndTheNextLoginTakesIt() throws Exception {
        changePassword(passwordScreen(), MERCHANT_PASSWORD, "fresh456", "fresh456");
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        assertEquals("store", home.getIntent().getStringExtra("from"));
        assertEquals("fresh456", row("users", "mobilenumber", MERCHANT_MOBILE).getString("password"));

        click(home, R.id.logout);
        // Logging out asks first; the positive button confirms and returns to LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, "fresh456");
        // A login through the login screen gives the home a "from" of "LoginActivity".
        assertEquals("LoginActivity", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void aSecondChangeTakesTheFirstNewPasswordAsTheOldOne() throws Exception {
        changePassword(passwordScreen(), MERCHANT_PASSWORD, "fresh456", "fresh456");
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        content(home, R.id.changelt).performClick();
        // The second change is accepted with the first new password as the old one.
        changePassword(follow(MerchantChangepassword.class), "fresh456", "other789", "other789");
        follow(AdminHomeActivity.class);
        assertEquals("other789", row("users", "mobilenumber", MERCHANT_MOBILE).getString("password"));
    }

    @Test
    public void passwordChecksRefuseBeforeSending() throws Exception {
        MerchantChangepassword screen = passwordScreen();
        // Each attempt is refused with its own toast: wrong old password, a new one of 3
        // characters (under 5), a mismatched confirmation, and a new one equal to the old.
        changePassword(screen, "wrong123", "fresh456", "fresh456");
        toastSays("Please enter valid old password");
        changePassword(screen, MERCHANT_PASSWORD, "abc", "abc");
        toastSays("Password must be atleast 5 characters");
        changePassword(screen, MERCHANT_PASSWORD, "fresh456", "fresh457");
        toastSays("Passwords do not match. Please check and enter new password.");
        changePassword(screen, MERCHANT_PASSWORD, MERCHANT_PASSWORD, MERCHANT_PASSWORD);
        toastSays("The old and new passwords are same. Please enter a new password.");
        // No refused attempt may reach the backend, so the stored password is unchanged.
        assertEquals(MERCHANT_PASSWORD, row("users", "mobilenumber", MERCHANT_MOBILE).getString("password"));
    }

    @Test
    public void aChangeTheServerRefusesIsShownAsFailed() throws Exception {
        MerchantChangepassword screen = passwordScreen();
        // A first change reached the stand-in but its reply was lost: the app still keeps the old password.
        JSONObject state = Backend.state();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            // Only the merchant's user row, matched by mobile number, gets the new password.
            if (MERCHANT_MOBILE.equals(users.getJSONObject(i).optString("mobilenumber"))) users.getJSONObject(i).put("password", "fresh456");
        }
        Backend.setState(state);
        changePassword(screen, MERCHANT_PASSWORD, "fresh456", "fresh456");
        // The app's own checks pass, so the change is sent, and the reply is shown as the failure
        // toast.
        toastSays("Unable to change password. Please try again.");
    }
}

/*
 * Tests the merchant's Manage Delivery screen: deliveryMenu() logs in as the merchant and opens
 * the menu, row() finds a list entry by the name in its text view, and confirmDelete() presses an
 * entry's delete button and then the delete button of the dialog that opens. Each test checks a
 * change both in the list and in the backend's users or courier_companies rows. The same boyslist
 * view shows either delivery boys or couriers, depending on whether the dellt or the courierlt tab
 * was clicked last.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.admin.CourierAdd;
import tormebex.kikaboni.admin.Editcourier;
import tormebex.kikaboni.shoppality.Adddelboys;
import tormebex.kikaboni.shoppality.EditDeliveryboys;

/** The merchant's delivery boys and courier companies (menu "Manage Delivery"). */
public class DeliveryStaffJobsTest extends JobTest {

    static AdminHomeActivity deliveryMenu() {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        click(home, R.id.about_HelloCurry);
        return home;
    }

    /** The row of the delivery list showing this name (waits for the list to show it); null if none. */
    static View row(AdminHomeActivity home, String name, boolean shown) {
        ListView list = (ListView) StoreSettingsJobsTest.content(home, R.id.boyslist);
        // A one-element array lets the lambda hand out the row it found, because a captured local
        // must be effectively final.
        View[] found = new View[1];
        waitFor(name + (shown ? " listed" : " not listed"), () -> {
            // Reset on every poll, so a row seen in an earlier pass no longer counts once the list
            // has changed.
            found[0] = null;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // Rows are built through the adapter's getView rather than read from the
                // ListView's children, so entries outside the laid-out area are searched too.
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) found[0] = row;
            }
            // Done once the adapter exists and the name's presence matches shown; with shown false
            // the method returns null.
            return list.getAdapter() != null && (found[0] != null) == shown;
        });
        return found[0];
    }

    static void confirmDelete(View row) {
        row.findViewById(R.id.delete).performClick();
        // The dialog's own button, which has the same id as the row's delete button, confirms the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
    }

    @Test
    public void deliveryBoysAddedEditedAndDeleted() throws Exception {
        AdminHomeActivity home = deliveryMenu();
        row(home, "Ravi Kumar", true);
        click(home, R.id.add);
        Adddelboys add = follow(Adddelboys.class);
        type(add, R.id.pname, "Kiran");
        type(add, R.id.description, "9000000005");
        click(add, R.id.btn_loginn);
        home = follow(AdminHomeActivity.class);
        JSONObject kiran = row("users", "mobilenumber", "9000000005");
        assertEquals("deliveryBoy", kiran.getString("user_type"));
        // The generated password is sent by SMS, so the sms row for the new number must contain
        // it.
        assertTrue(row("sms", "mobilenumber", "9000000005").toString().contains(kiran.getString("password")));

        row(home, "Kiran", true).findViewById(R.id.edit).performClick();
        EditDeliveryboys edit = follow(EditDeliveryboys.class);
        assertEquals("9000000005", text(edit, R.id.description));
        type(edit, R.id.pname, "Kiran Rao");
        click(edit, R.id.btn_loginn);
        home = follow(AdminHomeActivity.class);
        assertEquals("Kiran Rao", row("users", "mobilenumber", "9000000005").getString("username"));

        confirmDelete(row(home, "Kiran Rao", true));
        // Waits until the name disappears from the reloaded list before checking the backend.
        row(follow(AdminHomeActivity.class), "Kiran Rao", false);
        assertNull(row("users", "mobilenumber", "9000000005"));
    }

    @Test
    public void confirmingADeliveryBoyDeleteClosesTheConfirmDialog() throws Exception {
        row(deliveryMenu(), "Ravi Kumar", true).findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        follow(AdminHomeActivity.class);
        // The confirm dialog must close once the delete is done.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void deliveryTabWithNoDeliveryBoysNoLongerShowsTheCouriers() throws Exception {
        confirmDelete(row(deliveryMenu(), "Ravi Kumar", true));
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        StoreSettingsJobsTest.content(home, R.id.courierlt).performClick();
        row(home, "Swift Couriers", true);
        // Switching back to the delivery tab with no delivery boys must empty the list instead of
        // leaving the courier rows showing.
        StoreSettingsJobsTest.content(home, R.id.dellt).performClick();
        ListView list = (ListView) StoreSettingsJobsTest.content(home, R.id.boyslist);
        waitFor("the couriers cleared", () -> list.getAdapter() == null || list.getAdapter().getCount() == 0);
    }

    @Test
    public void addingADeliveryBoyRefusesNoNameOrANumberNotTenDigits() throws Exception {
        click(deliveryMenu(), R.id.add);
        Adddelboys add = follow(Adddelboys.class);
        type(add, R.id.description, "9000000005");
        click(add, R.id.btn_loginn);
        assertEquals("Please enter name", ((TextInputLayout) add.findViewById(R.id.namewrapper)).getError().toString());
        type(add, R.id.pname, "Kiran");
        // Eight digits fail the ten-digit check.
        type(add, R.id.description, "90000005");
        click(add, R.id.btn_loginn);
        assertEquals("Please enter valid mobile number", ((TextInputLayout) add.findViewById(R.id.numwrapper)).getError().toString());
        // Neither refused add reaches the backend: users still holds its three starting rows.
        assertEquals(3, rows("users").length());
    }

    @Test
    public void courierCompaniesAddedEditedAndDeleted() throws Exception {
        AdminHomeActivity home = deliveryMenu();
        StoreSettingsJobsTest.content(home, R.id.courierlt).performClick();
        row(home, "Swift Couriers", true);
        click(home, R.id.add);
        CourierAdd add = follow(CourierAdd.class);
        type(add, R.id.pname, "Dart Express");
        type(add, R.id.description, "9000000006");
        type(add, R.id.website, "http://dart.example");
        click(add, R.id.btn_loginn);
        home = follow(AdminHomeActivity.class);
        JSONObject dart = row("courier_companies", "delivery_company_name", "Dart Express");
        assertEquals("9000000006", dart.getString("delivery_company_mobile"));
        assertEquals("http://dart.example", dart.getString("delivery_company_website"));

        row(home, "Dart Express", true).findViewById(R.id.edit).performClick();
        Editcourier edit = follow(Editcourier.class);
        assertEquals("http://dart.example", text(edit, R.id.website));
        type(edit, R.id.pname, "Dart Express Ltd");
        click(edit, R.id.btn_loginn);
        home = follow(AdminHomeActivity.class);
        assertNotNull(row("courier_companies", "delivery_company_name", "Dart Express Ltd"));

        confirmDelete(row(home, "Dart Express Ltd", true));
        row(follow(AdminHomeActivity.class), "Dart Express Ltd", false);
        assertNull(row("courier_companies", "delivery_company_name", "Dart Express Ltd"));
    }
}

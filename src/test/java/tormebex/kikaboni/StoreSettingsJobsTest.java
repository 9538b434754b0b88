package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.subdetails.Storesubdetails;

/** The merchant's store settings: the first-time set-up, the settings menu and its screens. */
public class StoreSettingsJobsTest extends JobTest {

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs the merchant in and opens the store settings menu from the side menu. */
    static AdminHomeActivity storeMenu() {
        staffLogin(R.id.login_merchant, MERCHANT_MOBILE, MERCHANT_PASSWORD);
        AdminHomeActivity home = follow(AdminHomeActivity.class);
        click(home, R.id.storedetails);
        waitFor("the store's details to be stored", () -> prefs("UserPrefereces").contains("open_time"));
        return home;
    }

    /** A view of the screen shown in the home's content frame (the side menu has ids of its own). */
    static View content(AdminHomeActivity home, int id) {
        View view = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
        assertNotNull("no view " + id + " in the content", view);
        return view;
    }

    /** Picks the row with this text from the list dialog shown last. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((android.widget.TextView) row.findViewById(R.id.text)).getText().toString())) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void storeDetailsEditedFromTheSettingsMenu() throws Exception {
        AdminHomeActivity home = storeMenu();
        content(home, R.id.home).performClick();
        Storesubdetails details = follow(Storesubdetails.class);
        assertEquals("Kikaboni Store", text(details, R.id.name));
        assertEquals("Grocery", text(details, R.id.shoptype));

        click(details, R.id.total);
        type(details, R.id.name, "Kikaboni Fresh");
        type(details, R.id.opentime, "8:00am");
        click(details, R.id.shoptype);
        pick("Bakery");
        click(details, R.id.btn_loginn);
        toastSays("Updated Successfully");
        assertEquals("store", follow(AdminHomeActivity.class).getIntent().getStringExtra("from"));

        assertEquals("Kikaboni Fresh", rows("establishments").getJSONObject(0).getString("name"));
        assertEquals("8:00am", rows("establishments").getJSONObject(0).getString("open_time"));
        assertEquals("Bakery", rows("establishments").getJSONObject(0).getString("shoptype"));
        assertEquals("Bakery", prefs("SHOPTYPE").getString("SHOPTYPETXT", ""));
    }
}

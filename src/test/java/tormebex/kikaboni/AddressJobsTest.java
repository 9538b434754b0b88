/*
 * Robolectric job tests of the delivery address screens, run against the test backend through
 * JobTest's helpers. Each test logs in through CheckoutJobsTest.home and opens the address list.
 * Adding or editing a row goes through the LocationActivity map and the AddAddressActivity form.
 * The activity results are passed back with ShadowActivity.receiveResult, and the list's reload is
 * then awaited. What was saved is checked in the backend's "addresses" table, whose starting data
 * holds one address.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tormebex.kikaboni.CheckoutJobsTest.home;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The customer's delivery addresses (list, adding one on the map, editing one). */
public class AddressJobsTest extends JobTest {

    /** The customer's phone knows where it is (GPS fix at a spot near the store). */
    static void deviceAt(double lat, double lng) {
        // Without both grants, reading the last known location throws SecurityException, which
        // leaves a reader such as GPSTracker at 0.0, 0.0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // A current fix time lets this fix win a newest-fix comparison against other providers.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Home, then the menu's "Your Addresses" entry; waits for the list to hold that many rows. */
    static ListView addresses(HomeActivity home, int count) {
        home.getResponse("2");
        return listed(home, count);
    }

    static ListView listed(HomeActivity home, int count) {
        // The list's reload is asynchronous, so the adapter is polled until it holds exactly count
        // rows; settle runs before the view is read again.
        waitFor(count + " addresses", () -> {
            ListView list = home.findViewById(R.id.lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        settle();
        return home.findViewById(R.id.lv);
    }

    /** On the map: waits for the camera's spot to be turned into an address, then goes on to the form. */
    static AddAddressActivity toForm(LocationActivity map, String address) {
        // Matching the title shows that the spot's lookup has finished before the next button is
        // pressed.
        waitFor("the address of the map's spot", () -> address.equals(text(map, R.id.title)));
        click(map, R.id.nextlayout);
        return follow(AddAddressActivity.class);
    }

    /** Saves the form, then hands its result back as Android would: form → map → address list. */
    static void save(HomeActivity home, LocationActivity map, AddAddressActivity form, String toast) {
        click(form, R.id.footer);
        toastSays(toast);
        ShadowActivity formShadow = shadowOf(form);
        waitFor("the form to close", form::isFinishing);
        shadowOf(map).receiveResult(form.getIntent(), formShadow.getResultCode(), formShadow.getResultIntent());
        // The map is expected to finish on getting the form's result; only then does its own
        // result exist to hand on to the home screen.
        assertEquals(true, map.isFinishing());
        shadowOf(home).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    static String row(ListView list, int position, int id) {
        // getChildAt counts laid-out children, so the position is only valid while that row is on
        // screen.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void anAddressIsAddedWhereTheMapPoints() throws Exception {
        // The map's spot is expected as this fix written to four decimals, "12.9300 N, 77.6200 E".
        deviceAt(12.93, 77.62);
        HomeActivity home = home();
        ListView list = addresses(home, 1);
        assertEquals("Home", row(list, 0, R.id.address_tag));
        assertEquals("45 Lake View Road, Bengaluru", row(list, 0, R.id.adress));

        click(home, R.id.add_new_address);
        LocationActivity map = follow(LocationActivity.class);
        AddAddressActivity form = toForm(map, "12.9300 N, 77.6200 E");
        assertEquals("12.9300 N, 77.6200 E", text(form, R.id.edt_address));
        type(form, R.id.namereceiver, "Asha Rao");
        type(form, R.id.edit_mobility, "9000000012");
        type(form, R.id.edt_landmark, "Opposite the school");
        type(form, R.id.edt_dno, "12B");
        type(form, R.id.edt_area, "Koramangala");
        ((Spinner) form.findViewById(R.id.spn_mark)).setSelection(1);
        save(home, map, form, "Address added successfully");

        listed(home, 2);
        // The starting data has one address, so the new row gets id 2.
        JSONObject added = row("addresses", "id", "2");
        assertEquals("12.9300 N, 77.6200 E", added.getString("address"));
        // Latitude and longitude are stored as text with four decimals, as shown on the map.
        assertEquals("12.9300", added.getString("latitude"));
        assertEquals("77.6200", added.getString("longitude"));
        assertEquals("Office", added.getString("address_tag"));
        assertEquals("9000000012", added.getString("receiver_number"));
        assertEquals("12B", added.getString("flat_no"));
    }

    @Test
    public void anAddressIsEditedFromItsRow() throws Exception {
        // No deviceAt call is made here; the map is expected to show the edited row's own spot,
        // and its latitude stays 12.9352.
        HomeActivity home = home();
        ListView list = addresses(home, 1);
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        LocationActivity map = follow(LocationActivity.class);
        AddAddressActivity form = toForm(map, "12.9352 N, 77.6245 E");
        assertEquals("Asha Rao", text(form, R.id.namereceiver));
        assertEquals("Near the park", text(form, R.id.edt_landmark));
        // Only the flat number is changed; the tag and latitude asserts show the other fields are
        // kept.
        type(form, R.id.edt_dno, "46");
        save(home, map, form, "Address updated Successfully");

        listed(home, 1);
        JSONObject edited = row("addresses", "id", "1");
        assertEquals("46", edited.getString("flat_no"));
        assertEquals("Home", edited.getString("address_tag"));
        assertEquals("12.9352", edited.getString("latitude"));
    }

    @Test
    public void theFormStopsAMissingNameAWrongMobileAndAMissingLandmark() throws Exception {
        deviceAt(12.93, 77.62);
        HomeActivity home = home();
        addresses(home, 1);
        click(home, R.id.add_new_address);
        AddAddressActivity form = toForm(follow(LocationActivity.class), "12.9300 N, 77.6200 E");
        // The checks run in this order: name, then mobile, then landmark. Each toast shows that
        // the fields before it passed. The nine-digit "900000001" is refused, while the ten-digit
        // number passes.
        click(form, R.id.footer);
        toastSays("Please enter receiver name");
        type(form, R.id.namereceiver, "Asha Rao");
        type(form, R.id.edit_mobility, "900000001");
        click(form, R.id.footer);
        toastSays("Please enter valid receiver mobile number");
        type(form, R.id.edit_mobility, "9000000012");
        click(form, R.id.footer);
        toastSays("Please enter landmark");
        // Refused forms add nothing, so only the starting row remains.
        assertEquals(1, rows("addresses").length());
    }
}

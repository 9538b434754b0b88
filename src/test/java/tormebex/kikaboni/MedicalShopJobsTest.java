/*
 * Tests the medical-shop side of the app against the Backend's data. Each test first turns the
 * first establishment into a medical shop and logs a new customer in with the OTP to reach the
 * medical home. From there they cover the standard delivery time and a chosen slot, the search,
 * and sending a prescription picture. The picture comes from either a camera answer or a gallery
 * answer, and the gallery is a content provider registered under the media store's authority.
 * Results between screens are passed back by hand with receiveResult. The Backend's prescriptions,
 * orders and addresses tables, along with its uploaded file, are checked at the end.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.fragments.Standarddeliverytime;
import tormebex.kikaboni.medicalshop.Medicalshopaddadress;
import tormebex.kikaboni.medicalshop.Prescriptiondetails;
import tormebex.kikaboni.medicalshop.Prescriptionpreview;

/** The medical shop's delivery time, search and prescriptions, from its home. */
public class MedicalShopJobsTest extends JobTest {

    /**
     * A number other than the login tests' one, unregistered until medicalHome registers it.
     */
    private static final String NEW_MOBILE = "9000000077";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The store as a medical shop (shoptype "Medical ", with the space the app compares) with this
     *  standard delivery time; a new customer logs in with the OTP and lands on the medical home. */
    private static HomeActivity medicalHome(String standardTime) throws Exception {
        JSONObject state = Backend.state();
        // Sets the shop type and the standard delivery time in one chain, so both reach the
        // Backend with a single setState.
        state.getJSONArray("establishments").getJSONObject(0).put("shoptype", "Medical ")
                .put("standard_delivery_time", standardTime);
        Backend.setState(state);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_customer);
        type(login, R.id.login_mobileNo, NEW_MOBILE);
        click(login, R.id.btn_login);
        waitFor("the password field", () -> login.findViewById(R.id.login_password).getVisibility() == View.VISIBLE);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.btn_login);
        LoginVerificationActivity otp = follow(LoginVerificationActivity.class);
        // Reads the code from the verification screen's "code" extra instead of from the SMS.
        String code = otp.getIntent().getStringExtra("code");
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < 6; i++) type(otp, boxes[i], code.substring(i, i + 1));
        click(otp, R.id.verify);
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("medicalShop", home.getIntent().getStringExtra("from"));
        return home;
    }

    /** A delivery address of the new customer, as the stand-in keeps them. */
    private static void hasAddress() throws Exception {
        JSONObject state = Backend.state();
        // The first address is copied through its JSON text, so the new entry is a separate object
        // and the original row is left as it was.
        JSONObject address = new JSONObject(state.getJSONArray("addresses").getJSONObject(0).toString())
                .put("id", "2").put("user_id", row("users", "mobilenumber", NEW_MOBILE).getString("id"))
                .put("address_tag", "Home").put("receiver_name", "Ravi Kumar").put("flat_no", "7")
                .put("area", "Indiranagar").put("address", "3 Temple Street, Bengaluru");
        state.getJSONArray("addresses").put(address);
        Backend.setState(state);
    }

    /** A small picture the phone holds. */
    private static File picture() throws Exception {
        File file = File.createTempFile("prescription", ".png");
        file.deleteOnExit();
        // An 8 by 8 RGB image, all pixels zero, written as PNG to a temporary file removed when
        // the JVM exits.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** "Upload Prescription", the dialog's choice, and the camera's or gallery's answer; the preview it opens. */
    private static Prescriptionpreview preview(HomeActivity home, int choice, Intent answer) {
        home.findViewById(R.id.uploadlt).performClick();
        // As the tests use it, item 0 of the dialog leads to the camera and item 1 to the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("nothing asked for a picture", asked);
        // The request is answered with RESULT_OK and the given intent, as the camera or gallery
        // would answer it.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        return follow(Prescriptionpreview.class);
    }

    /** The phone's gallery (the media store) holding one picture: its DATA column names the file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider instance.
         */
        static String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row with the set path in the DATA column, whatever the URI,
            // projection or selection.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            rows.addRow(new Object[] {file});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery's answer: the picture's row in the media store. */
    private static Intent galleryAnswer(File file) {
        Gallery.file = file.getPath();
        // Registering under the media store's authority makes every media content URI the app
        // resolves reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The id 1 only gives a well-formed row URI; any id would return the same row.
        return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
    }

    /** The camera's answer without EXTRA_OUTPUT: the picture as a bitmap in "data". */
    private static Intent cameraAnswer(File file) {
        // With no EXTRA_OUTPUT the camera returns its picture only as a bitmap in the "data"
        // extra.
        return new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()));
    }

    private static ListView addresses(Medicalshopaddadress screen, int count) {
        ListView list = screen.findViewById(R.id.list);
        // Waits until the list has an adapter holding exactly count addresses.
        waitFor(count + " addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void theMedicalHomeShowsTheStandardTimeAndAChosenSlot() throws Exception {
        HomeActivity home = medicalHome("2"); // 1-5 days: "days"
        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DATE, 2);
        // With "2" the expected date is today plus two days, written dd-MM-yyyy.
        assertEquals("STANDARD DELIVERY TIME : " + new SimpleDateFormat("dd-MM-yyyy").format(inTwoDays.getTime())
                + " (change time)", text(home, R.id.stimetv));

        click(home, R.id.stimetv);
        Standarddeliverytime slots = follow(Standarddeliverytime.class);
        assertEquals("MEDICAL", slots.getIntent().getStringExtra("FROM"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        click(slots, R.id.datetxt);
        // The date is picked in the dialog and confirmed with its positive button.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The chosen day shows as dd-MMM-yyyy, with the month as text, unlike the home screen's
        // first date.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
        assertEquals(date, text(slots, R.id.datetxt));
        click(slots, R.id.timetxt);
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.timelistview);
        assertEquals(24, times.getAdapter().getCount()); // the whole day, an hour each
        // Position 10 of the 24 hourly slots is the hour starting at 10:00 AM.
        shadowOf(times).performItemClick(10);
        assertEquals("10:00 AM - 11:00 AM", text(slots, R.id.timetxt));
        click(slots, R.id.continue_layout);

        HomeActivity again = follow(HomeActivity.class);
        assertEquals("medicalShop", again.getIntent().getStringExtra("from"));
        // After a slot is chosen, the home screen shows the picked date and slot in place of the
        // standard time.
        assertEquals("DELIVERY DATE & TIME" + date + " 10:00 AM - 11:00 AM (change time)", text(again, R.id.stimetv));
    }

    /** The clock time in some minutes, as the screens write it ("hh:mm aa"), either side of a minute's turn. */
    private static List<String> clockIn(int minutes, String pattern) {
        List<String> times = new ArrayList<>();
        // Gives the time in minutes and one minute less, so the check holds even if a minute ends
        // between the app's reading of the clock and the test's. At 10:30:00, for example, 30
        // minutes gives "11:00 AM" and also "10:59 AM", the value the app would show had it read
        // the clock at 10:29:59.
        for (int late = 0; late < 2; late++) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, minutes - late);
            times.add(new SimpleDateFormat(pattern).format(at.getTime()));
        }
        return times;
    }

    /** The time the medical home shows after the given words. */
    private static String shownTime(HomeActivity home, String words) {
        String shown = text(home, R.id.stimetv);
        assertTrue(shown, shown.startsWith(words) && shown.endsWith(" (change time)"));
        // Strips the given words and " (change time)". "STANDARD DELIVERY TIME : 11:00 AM (change
        // time)" with the words "STANDARD DELIVERY TIME : " gives "11:00 AM".
        return shown.substring(words.length(), shown.length() - " (change time)".length());
    }

    @Test
    public void inMinutesAndWithoutASlotTheTimeIsAClockTime() throws Exception {
        HomeActivity home = medicalHome("30"); // not 1-5 or 10: minutes
        assertTrue(clockIn(30, "hh:mm aa").contains(shownTime(home, "STANDARD DELIVERY TIME : ")));

        click(home, R.id.stimetv);
        Standarddeliverytime slots = follow(Standarddeliverytime.class);
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
        assertEquals(today, text(slots, R.id.datetxt));
        // Continuing without a slot keeps today's date and the current clock time.
        click(slots, R.id.continue_layout); // no slot chosen: the earliest that day, no check by the store
        assertTrue(clockIn(0, "hh:mm a").contains(shownTime(follow(HomeActivity.class), "DELIVERY DATE & TIME" + today + " ")));
    }

    @Test
    public void searchFromTheMedicalHome() throws Exception {
        HomeActivity home = medicalHome("30");
        click(home, R.id.searchlt);
        HomeActivity shop = follow(HomeActivity.class);
        assertEquals("SearchActivity", shop.getIntent().getStringExtra("from"));
        // The store's categories arrive after the screen starts; two tabs mean they have loaded.
        waitFor("the store's categories", () -> shop.getActionBar().getTabCount() == 2);
        assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentHomee);
        assertEquals("Kikaboni Store", BaseActivity.mTitle.getText().toString());

        click(shop, R.id.img_search);
        SearchActivity search = follow(SearchActivity.class);
        ListView found = search.findViewById(R.id.search_list);
        type(search, R.id.edt_search, "pan");
        // Waits until "pan" matches exactly one product, which must be Paneer.
        waitFor("Paneer found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Paneer", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void aPrescriptionIsSentWithItsNotesToANewAddress() throws Exception {
        // Location permissions and a simulated GPS fix are set before the login, so the map screen
        // can turn the spot into "12.9700 N, 77.6400 E".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.64);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        HomeActivity home = medicalHome("30");
        File picture = picture();
        Prescriptionpreview preview = preview(home, 1, galleryAnswer(picture));
        // The FILEPATH extra is the path read from Gallery's DATA column.
        assertEquals(picture.getPath(), preview.getIntent().getStringExtra("FILEPATH"));
        assertNotNull(((ImageView) preview.findViewById(R.id.image)).getDrawable());
        type(preview, R.id.notes, "twice a day");
        click(preview, R.id.btn_loginn);

        Medicalshopaddadress where = follow(Medicalshopaddadress.class);
        // A visible status view means the customer has no address yet.
        waitFor("no address yet", () -> where.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        click(where, R.id.btn_loginn);
        toastSays("Please select a delivery address");
        click(where, R.id.add_new_address);
        LocationActivity map = follow(LocationActivity.class);
        waitFor("the map's spot as an address", () -> "12.9700 N, 77.6400 E".equals(text(map, R.id.title)));
        click(map, R.id.nextlayout);
        AddAddressActivity form = follow(AddAddressActivity.class);
        type(form, R.id.namereceiver, "Ravi Kumar");
        type(form, R.id.edit_mobility, NEW_MOBILE);
        type(form, R.id.edt_landmark, "Near the temple");
        type(form, R.id.edt_dno, "7");
        type(form, R.id.edt_area, "Indiranagar");
        click(form, R.id.footer);
        toastSays("Address added successfully");
        // The form closes after saving, and its result is handed back by hand. It goes first to
        // the map screen, which then finishes, and the map's result goes on to the address list.
        waitFor("the form to close", form::isFinishing);
        shadowOf(map).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(map.isFinishing());
        shadowOf(where).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        ListView list = addresses(where, 1);
        // Each list entry reads tag, then receiver, flat number and area, then the map's address,
        // on three lines.
        assertEquals("Home\nRavi Kumar, 7, Indiranagar\n12.9700 N, 77.6400 E", list.getAdapter().getItem(0).toString());
        click(where, R.id.btn_loginn);
        toastSays("Your prescription has been sent to the store");
        assertEquals("medicalShop", follow(HomeActivity.class).getIntent().getStringExtra("from"));

        JSONObject sent = rows("prescriptions").getJSONObject(0);
        // The notes reach the Backend in upper case: "twice a day" is kept as "TWICE A DAY".
        assertEquals("TWICE A DAY", sent.getString("notes"));
        JSONObject order = row("orders", "order_id", sent.getString("order_id"));
        assertEquals("prescription", order.getString("order_type"));
        assertEquals("2", order.getString("address_id"));
        assertEquals("Ravi Kumar", row("addresses", "id", "2").getString("receiver_name"));
        // The uploaded file is fetched back from the upload folder under the prescription's stored
        // name and must match the picture byte for byte.
        try (InputStream stored = new URL("http://apps.medstore.example/uploads/prescriptions/"
                + sent.getString("prescription")).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.readAllBytes());
        }
    }

    @Test
    public void offlineThePrescriptionStaysOnThePreview() throws Exception {
        HomeActivity home = medicalHome("30");
        Prescriptionpreview preview = preview(home, 0, cameraAnswer(picture()));
        // Drains the started-activity queue so the assertion below sees only what the offline
        // click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        // No active network makes the send fail on the connectivity check before any request.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(preview, R.id.btn_loginn);
        toastSays("Please Check Internet Connection");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, rows("prescriptions").length());
    }

    @Test
    public void aMedicalPushOpensThePrescription() throws Exception {
        HomeActivity home = medicalHome("30");
        hasAddress();
        Prescriptionpreview preview = preview(home, 0, cameraAnswer(picture()));
        type(preview, R.id.notes, "after food");
        click(preview, R.id.btn_loginn);
        Medicalshopaddadress where = follow(Medicalshopaddadress.class);
        addresses(where, 1);
        click(where, R.id.btn_loginn);
        follow(HomeActivity.class);
        String orderId = rows("prescriptions").getJSONObject(0).getString("order_id");

        // The push arrives as a broadcast whose "message" extra is JSON of type "medical" carrying
        // the new order's id.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
                "{\"type\":\"medical\",\"title\":\"Prescription\",\"description\":\"Your medicines are ready\",\"order_id\":\""
                        + orderId + "\"}"));
        settle();
        // The receiver only hands the push on to GCMIntentService; the test then runs that service
        // on the same intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your medicines are ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The prescription screen is started with the intent saved in the notification's pending
        // intent, as a tap on the notification would start it.
        Prescriptiondetails details = start(Prescriptiondetails.class, shadowOf(n.contentIntent).getSavedIntent());
        // The notes and picture load after start, so both are awaited.
        waitFor("the notes", () -> "AFTER FOOD".equals(text(details, R.id.notes)));
        ImageView image = details.findViewById(R.id.image);
        waitFor("the picture", () -> image.getDrawable() != null);
    }
}

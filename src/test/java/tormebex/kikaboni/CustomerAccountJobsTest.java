/*
 * Drives the customer side of the app end to end under Robolectric. Each test logs the customer in
 * through home(), moves between screens by clicking view ids and following the activity that
 * starts, and then checks both what the screens show and what the backend rows hold afterwards.
 * Tests that need a different starting world read Backend.state(), edit it and write it back with
 * Backend.setState before logging in, so the app sees the changed data from its first request. The
 * OTP tests read the code the backend generated from its otps or sms rows instead of knowing it in
 * advance. push() carries a broadcast through the receiver and the intent service by hand.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentAboutUs;
import tormebex.kikaboni.fragments.FragmentHomee;
import tormebex.kikaboni.fragments.FragmentMyProfile;
import tormebex.kikaboni.fragments.FragmentNotifications;
import tormebex.kikaboni.fragments.FragmentPreviousOrders;
import tormebex.kikaboni.fragments.LoginVerificationEdit;

/** The customer's profile, password, notifications, pushes, the store's pages, logging out. */
public class CustomerAccountJobsTest extends JobTest {

    /** The customer logged in, on the home screen the app opens. */
    private static HomeActivity home() {
        customerLogin();
        HomeActivity home = follow(HomeActivity.class);
        // Runs before returning so callers can look up the content fragment straight away.
        settle();
        return home;
    }

    /**
     * Tests compare the type of this fragment to learn which menu page the home screen is showing;
     * findFragmentById gives null if nothing has been placed in content_frame.
     */
    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void profileChangesMobileNumberAndPictureWithOtp() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        assertTrue(content(home) instanceof FragmentMyProfile);
        assertEquals("Asha Rao", text(home, R.id.profile_name));
        assertEquals(CUSTOMER_MOBILE, text(home, R.id.profile_mobile));

        // A new picture picked in a gallery app.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A real 4x4 PNG is written so the upload has a known length, which the last assertion
        // compares with the size of the file the server stored.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The cursor answers the app's lookup of the picked Uri with the file's path;
        // getColumnIndexOrThrow asserts that the app asks for MediaStore.Images.Media.DATA, and
        // column 0 is the only column it serves.
        shadowOf(home.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) {
                assertEquals(MediaStore.Images.Media.DATA, column);
                return 0;
            }
            @Override public boolean moveToFirst() {
                return true;
            }
            @Override public String getString(int column) {
                return photo.getPath();
            }
            @Override public void close() {
            }
        });
        // The stream is registered as well as the cursor, so the picked Uri can also be opened
        // through the content resolver.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        click(home, R.id.profile_image);
        // Clicking the picture starts an activity for result; that Intent is answered with
        // RESULT_OK and the picked Uri, as a gallery would answer it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // A number that differs from the stored one leads through the OTP screen, unlike
        // profileWithUnchangedNumberSavesWithoutOtp.
        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        type(number, R.id.email_forgot, "9000000009");
        click(number, R.id.btn_login);
        toastSays("OTP sent to 9000000009");
        LoginVerificationEdit otp = follow(LoginVerificationEdit.class);
        assertEquals("9000000009", text(otp, R.id.phone_otp));
        // The code is read from the backend's otps row for the new number because it is generated
        // when the OTP is requested.
        String code = row("otps", "mobilenumber", "9000000009").getString("code");
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        // Each box takes one character: code.substring(i, i + 1) gives edt1 the first digit and
        // edt6 the sixth.
        for (int i = 0; i < 6; i++) type(otp, boxes[i], code.substring(i, i + 1));
        click(otp, R.id.verify);
        toastSays("  Profile successfully changed");
        // A successful number change ends on LoginActivity, while the unchanged-number path
        // returns to HomeActivity.
        follow(LoginActivity.class);

        JSONObject me = row("users", "id", "1");
        assertEquals("9000000009", me.getString("mobilenumber"));
        // The file is found under the backend's user uploads by the image name stored for user 1,
        // and its length must equal the PNG's.
        assertEquals(photo.length(), new File("target/backend/work/uploads/users", me.getString("image")).length());
    }

    /** The profile's "change password" screen, reached from the menu. */
    private static ChangePassword changePassword() {
        HomeActivity home = home();
        click(home, R.id.profile);
        click(home, R.id.profile_change_password);
        return follow(ChangePassword.class);
    }

    /**
     * Fills the old, new and confirm fields in that order and then presses submit.
     */
    private static void submitPassword(ChangePassword screen, String old, String fresh, String confirm) {
        type(screen, R.id.your_oldepass, old);
        type(screen, R.id.your_newpass, fresh);
        type(screen, R.id.your_confirmpass, confirm);
        click(screen, R.id.submit_cp);
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        submitPassword(changePassword(), CUSTOMER_PASSWORD, "asha4567", "asha4567");
        // On success the app returns to HomeActivity with the catalogue fragment.
        HomeActivity catalogue = follow(HomeActivity.class);
        assertTrue(content(catalogue) instanceof FragmentHomee);
        JSONObject me = row("users", "id", "1");
        assertEquals("asha4567", me.getString("password"));
        // The mobile number is checked to show that the password change left the other fields
        // alone.
        assertEquals(CUSTOMER_MOBILE, me.getString("mobilenumber"));
    }

    @Test
    public void theChangedPasswordIsTheOldOneOfTheNextChange() throws Exception {
        submitPassword(changePassword(), CUSTOMER_PASSWORD, "asha4567", "asha4567");
        HomeActivity catalogue = follow(HomeActivity.class);
        click(catalogue, R.id.profile);
        click(catalogue, R.id.profile_change_password);
        // The first change's new password is given as the old one here, so this submit succeeds
        // only if the app checks against the updated password.
        submitPassword(follow(ChangePassword.class), "asha4567", "asha8910", "asha8910");
        follow(HomeActivity.class);
        assertEquals("asha8910", row("users", "id", "1").getString("password"));
    }

    @Test
    public void changePasswordChecksOldPasswordLengthAndConfirmation() throws Exception {
        ChangePassword screen = changePassword();
        // Every bad submit is made on the same screen and identified by its toast: empty old
        // password, wrong old password, short new password, mismatch, unchanged.
        submitPassword(screen, "", "asha4567", "asha4567");
        toastSays("Please enter your old password");
        submitPassword(screen, "wrong1", "asha4567", "asha4567");
        toastSays("Please enter valid old password");
        // Four characters is below the five-character minimum that the toast names.
        submitPassword(screen, CUSTOMER_PASSWORD, "asha", "asha");
        toastSays("Password must be atleast 5 characters");
        submitPassword(screen, CUSTOMER_PASSWORD, "asha4567", "asha4568");
        toastSays("Passwords do not match. Please check and enter new password.");
        submitPassword(screen, CUSTOMER_PASSWORD, CUSTOMER_PASSWORD, CUSTOMER_PASSWORD);
        toastSays("The old and new passwords are same. Please enter a new password.");
        // None of the five refused attempts may change the stored password.
        assertEquals(CUSTOMER_PASSWORD, row("users", "id", "1").getString("password"));
    }

    @Test
    public void changePasswordWithAnEndedSessionLogsOut() throws Exception {
        ChangePassword screen = changePassword();
        JSONObject state = Backend.state();
        // Replacing the customer's aut_key on the backend makes the key the app still holds stop
        // matching, which the app only learns on its next request.
        state.getJSONArray("users").getJSONObject(1).put("aut_key", "ended"); // the customer
        Backend.setState(state);
        submitPassword(screen, CUSTOMER_PASSWORD, "asha4567", "asha4567");
        toastSays("Authentication Falied");
        follow(LoginActivity.class);
        // The failed authentication must also empty the UserPrefereces store.
        assertTrue(screen.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(CUSTOMER_PASSWORD, row("users", "id", "1").getString("password"));
    }

    @Test
    public void profileWithUnchangedNumberSavesWithoutOtp() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        type(home, R.id.profile_name, "Asha R");
        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        // Retyping the current number skips the OTP step, so the changed name is saved at once and
        // the app goes back to HomeActivity.
        type(number, R.id.email_forgot, CUSTOMER_MOBILE);
        click(number, R.id.btn_login);
        toastSays("  Profile successfully changed");
        follow(HomeActivity.class);
        assertEquals("Asha R", row("users", "id", "1").getString("username"));
    }

    @Test
    public void ownNumberTypedAgainAfterTheOtpScreenStaysTheNumber() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        type(number, R.id.email_forgot, "9000000009");
        click(number, R.id.btn_login);
        // notnumber leads back to number entry; the number entered there must replace the one
        // typed first.
        click(follow(LoginVerificationEdit.class), R.id.notnumber);
        MobileNumberEdit again = follow(MobileNumberEdit.class);
        type(again, R.id.email_forgot, CUSTOMER_MOBILE);
        click(again, R.id.btn_login);
        toastSays("  Profile successfully changed");
        assertEquals(CUSTOMER_MOBILE, row("users", "id", "1").getString("mobilenumber"));
    }

    @Test
    public void wrongOtpKeepsTheNumber() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        type(number, R.id.email_forgot, "9000000009");
        click(number, R.id.btn_login);
        LoginVerificationEdit otp = follow(LoginVerificationEdit.class);
        // Verifying with every box empty gives a different toast from a wrong code.
        click(otp, R.id.verify);
        toastSays("Please Enter Valid OTP");
        String code = row("otps", "mobilenumber", "9000000009").getString("code");
        // The wrong code differs from the real one whatever that is: 111111, or 222222 if the real
        // code happens to be 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        int[] boxes = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        for (int i = 0; i < 6; i++) type(otp, boxes[i], wrong.substring(i, i + 1));
        click(otp, R.id.verify);
        toastSays("Invalid OTP");
        // A rejected code clears the boxes.
        assertEquals("", text(otp, R.id.edt1));
        assertEquals(CUSTOMER_MOBILE, row("users", "id", "1").getString("mobilenumber"));
    }

    @Test
    public void otpFromTheSmsFillsTheBoxes() throws Exception {
        HomeActivity home = home();
        click(home, R.id.profile);
        click(home, R.id.profile_update);
        MobileNumberEdit number = follow(MobileNumberEdit.class);
        type(number, R.id.email_forgot, "9000000009");
        click(number, R.id.btn_login);
        LoginVerificationEdit otp = follow(LoginVerificationEdit.class);
        // The text the backend sent to the new number is packed into a PDU and broadcast the way
        // an incoming message arrives.
        String sms = row("sms", "mobilenumber", "9000000009").getString("message");
        // SMS-DELIVER from 9000000001, GSM 7-bit text.
        byte[] head = {0x00, 0x04, 0x0A, (byte) 0x81, (byte) 0x09, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00,
            0x62, 0x21, 0x71, 0x50, 0x00, 0x00, 0x00, (byte) sms.length()};
        // Leaves room for sms.length() characters of 7 bits each, rounded up to whole bytes; a
        // 6-character message needs (42 + 7) / 8 = 6 bytes.
        byte[] pdu = Arrays.copyOf(head, head.length + (sms.length() * 7 + 7) / 8);
        for (int i = 0, bit = 0; i < sms.length(); i++, bit += 7) {
            // Character i starts at bit 7 * i: it is ORed into byte bit / 8, shifted left by bit %
            // 8.
            pdu[head.length + bit / 8] |= (byte) (sms.charAt(i) << (bit % 8));
            // When bit % 8 is 2 or more the seven bits overflow the byte; for i = 2, bit = 14, the
            // shift of 6 keeps two bits in byte 1, and char >> 2 puts the other five in byte 2.
            if (bit % 8 > 1) pdu[head.length + bit / 8 + 1] |= (byte) (sms.charAt(i) >> (8 - bit % 8));
        }
        otp.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        settle();
        assertEquals(sms.substring(5, 6), text(otp, R.id.edt6));
        // Verifying without typing anything shows that the boxes were filled from the message.
        click(otp, R.id.verify);
        toastSays("  Profile successfully changed");
        assertEquals("9000000009", row("users", "id", "1").getString("mobilenumber"));
    }

    @Test
    public void notificationsShowUnreadCountAndOpeningOneMarksItRead() throws Exception {
        // The merchant sent a second notification to all customers.
        JSONObject state = Backend.state();
        // A second notification sent to all customers, so the list shows two unread items.
        state.getJSONArray("notifications").put(new JSONObject().put("id", "2").put("establishment_id", "5981a4f176089")
                .put("title", "Weekend offer").put("description", "10% off on Sunday.").put("notification_type", "all")
                .put("created_on", "2026-01-08 10:00:00").put("merchant_check", "1"));
        Backend.setState(state);
        HomeActivity home = home();
        click(home, R.id.notifications);
        assertTrue(content(home) instanceof FragmentNotifications);
        ListView list = home.findViewById(R.id.notifylist);
        // The list fills asynchronously, so the test waits until the adapter exists and both rows
        // are laid out.
        waitFor("the notifications", () -> list.getAdapter() != null && list.getChildCount() == 2);
        // GlobalFragment.count is a static view that shows the unread count in brackets.
        assertEquals("(2)", GlobalFragment.count.getText().toString());
        View first = list.getChildAt(0);
        assertEquals("Weekend offer", ((TextView) first.findViewById(R.id.headinss)).getText().toString());

        first.performClick();
        NotificationActivity open = follow(NotificationActivity.class);
        assertEquals("Weekend offer", text(open, R.id.nitifyheading));
        assertEquals("10% off on Sunday.", text(open, R.id.message));
        // Opening the notification lowers the count from (2) to (1); only notification 2's
        // recipient row becomes checked.
        assertEquals("(1)", GlobalFragment.count.getText().toString());
        assertEquals("1", row("notification_recipients", "notification_id", "2").getString("is_check"));
        assertEquals("0", row("notification_recipients", "notification_id", "1").getString("is_check"));
    }

    /** A push from the stand-in push service, as GCMBroadcastReceiver and GCMIntentService take it. */
    private static Notification push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count taken before the broadcast lets the method check that exactly one notification
        // was posted.
        int before = shadowOf(manager).getAllNotifications().size();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", message).putExtra("title", "Kikaboni Store"));
        // Idling the main looper delivers the broadcast, so the receiver can start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric records a started service without running it, so the service is built from
        // the captured Intent and handleIntent is called directly.
        Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
        assertEquals(before + 1, shadowOf(manager).getAllNotifications().size());
        // Each test here calls push once, so the first posted notification is the one just
        // created.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessageOpensTheNotification() throws Exception {
        home();
        // The message is a JSON string; the notification's title and text come from its title and
        // description.
        Notification n = push("{\"type\":\"user\",\"title\":\"Weekend offer\",\"description\":\"10% off on Sunday.\"}");
        assertEquals("Weekend offer", shadowOf(n).getContentTitle().toString());
        assertEquals("10% off on Sunday.", shadowOf(n).getContentText().toString());
        // getSavedIntent recovers the Intent inside the PendingIntent, so the test can start the
        // screen the notification would open.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
        NotificationActivity screen = start(NotificationActivity.class, opens);
        assertEquals("Weekend offer", text(screen, R.id.nitifyheading));
        assertEquals("10% off on Sunday.", text(screen, R.id.message));
    }

    @Test
    public void pushAboutACancelledOrderOpensTheCancelledOrders() throws Exception {
        JSONObject state = Backend.state();
        state.getJSONArray("orders").getJSONObject(0).put("status", "5");
        Backend.setState(state);
        home();
        Notification n = push("{\"type\":\"user\",\"title\":\"Order 1\",\"description\":\"Your order 1 has been cancelled\"}");
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        // A push whose description reports a cancelled order opens HomeActivity instead of
        // NotificationActivity, landing on FragmentPreviousOrders.
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        HomeActivity orders = start(HomeActivity.class, opens);
        assertTrue(content(orders) instanceof FragmentPreviousOrders);
        ListView cancelled = orders.findViewById(R.id.listview_can);
        waitFor("the cancelled orders", () -> cancelled.getAdapter() != null);
        assertEquals(1, cancelled.getAdapter().getCount());
        assertEquals("Cancelled (1)", text(orders, R.id.canceled));
    }

    @Test
    public void storePagesFromTheMenu() throws Exception {
        HomeActivity home = home();
        click(home, R.id.about_HelloCurry);
        assertTrue(content(home) instanceof FragmentAboutUs);
        assertEquals("Kikaboni Store", text(home, R.id.title_store));
        JSONObject cms = rows("cms").getJSONObject(0);
        // FragmentAboutUs.abtus is a static field set when the pages arrive; once it equals the
        // cms row's aboutus text, the fetch is done.
        waitFor("the pages", () -> cms.optString("aboutus").equals(FragmentAboutUs.abtus));
        // The three arrays line up by index: the link, the title its page shows, and the cms
        // column its text comes from; the terms link is titled FAQ's.
        int[] links = {R.id.about_us, R.id.terms_policy, R.id.privacy_policy, R.id.return_policy};
        String[] titles = {"About Us", "FAQ's", "Privacy Policy", "Return Policy"};
        String[] texts = {"aboutus", "terms", "privacy", "return_policy"};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            PoliciesActivity page = follow(PoliciesActivity.class);
            assertEquals(titles[i], text(page, R.id.headerpolicy));
            assertEquals(cms.getString(texts[i]), text(page, R.id.desp));
        }
    }

    @Test
    public void storePagesNotWrittenYet() throws Exception {
        JSONObject state = Backend.state();
        for (String page : new String[] {"terms", "aboutus", "privacy", "return_policy"}) {
            // Empty texts for every page make the app show its placeholder instead.
            state.getJSONArray("cms").getJSONObject(0).put(page, "");
        }
        Backend.setState(state);
        HomeActivity home = home();
        click(home, R.id.about_HelloCurry);
        waitFor("the pages", () -> "No data entered".equals(FragmentAboutUs.abtus));
        click(home, R.id.return_policy);
        assertEquals("No data entered", text(follow(PoliciesActivity.class), R.id.desp));
    }

    @Test
    public void logoutClearsEverythingAndShowsLogin() throws Exception {
        HomeActivity home = home();
        click(home, R.id.logout);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, do you want to logout?", shadowOf(confirm).getMessage().toString());
        // Only the positive button of the confirmation carries out the logout.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
        assertTrue(home.isFinishing());
        // All four preference files must be emptied and the customer's aut_key on the backend
        // cleared.
        for (String file : new String[] {"UserPrefereces", "CartPreference", "SlotPrefereces", "HardwarePreferences"}) {
            assertTrue(file, home.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().isEmpty());
        }
        assertEquals("", row("users", "id", "1").getString("aut_key"));
    }

    @Test
    public void menuCallsTheStoreAndInvitesAFriend() throws Exception {
        HomeActivity home = home();
        click(home, R.id.call_Hellocurry);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the contact_number of the first establishment row.
        assertEquals("tel:" + rows("establishments").getJSONObject(0).getString("contact_number"), dial.getDataString());

        click(home, R.id.inviteFriend);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND Intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kikaboni Store"));
    }

    @Test
    public void screensNothingOpensStartFromAnIntent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No menu path reaches these screens, so each one must at least resolve from an explicit
        // Intent, and then some of them are started directly.
        Class<?>[] screens = {OrderSuccessActivity.class, MapRestaurantActivity.class, UserLocationActivity.class,
                LocationErrorActivity.class, Searchdetailview.class, RestarunatActivity.class, PayTm.class};
        for (Class<?> screen : screens) {
            assertTrue(screen.getSimpleName(), app.getPackageManager().resolveActivity(new Intent(app, screen), 0) != null);
        }
        // OrderSuccessActivity reads its total and order id from CartPreference, so these are
        // written first; a total of 200 shows as Rs.200.00.
        app.getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit()
                .putString("GrandTotal", "200").putString("OrderId", "12").commit();
        OrderSuccessActivity success = start(OrderSuccessActivity.class);
        assertEquals("Rs.200.00", text(success, R.id.total));
        assertEquals("12", text(success, R.id.orderno2));
        // The total and the order id must still show after turn().
        success = (OrderSuccessActivity) turn();
        assertEquals("Rs.200.00", text(success, R.id.total));
        assertEquals("12", text(success, R.id.orderno2));
        click(success, R.id.map_restaurant);
        MapRestaurantActivity map = follow(MapRestaurantActivity.class);
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.maps) != null);

        click(start(UserLocationActivity.class), R.id.footer);
        HomeActivity home = follow(HomeActivity.class);
        waitFor("the store's catalogue", () -> content(home) instanceof FragmentHomee);

        LocationErrorActivity error = start(LocationErrorActivity.class);
        click(error, R.id.tv2);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(error).getNextStartedActivity().getAction());

        Searchdetailview item = start(Searchdetailview.class, new Intent(app, Searchdetailview.class)
                .putExtra("NAME", "Apples").putExtra("PRICE", "120").putExtra("ITEMID", "1").putExtra("CATID", "1"));
        assertEquals("Apples", text(item, R.id.item_name));
        click(item, R.id.plus);
        assertEquals("1", text(item, R.id.quantity));
        // One plus puts one item in the local cart database.
        assertEquals(1, new OhrisAppDatabase(app).getItems().getCount());
        item = (Searchdetailview) turn();
        assertEquals("1", text(item, R.id.quantity));
        assertEquals(View.VISIBLE, item.findViewById(R.id.minus).getVisibility());
        click(item, R.id.plus);
        // A second plus on the recreated screen still leaves a single row in the database.
        assertEquals(1, new OhrisAppDatabase(app).getItems().getCount());

        RestarunatActivity store = start(RestarunatActivity.class);
        assertTrue(store.findViewById(R.id.pager) != null);

        PayTm paytm = start(PayTm.class, new Intent(app, PayTm.class).putExtra("ordid", "12"));
        assertEquals("Your order is 12", text(paytm, R.id.dummy_oid));
    }
}
